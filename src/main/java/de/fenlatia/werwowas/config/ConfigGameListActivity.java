package de.fenlatia.werwowas.config;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import de.fenlatia.util.SoundServiceConnection;
import de.fenlatia.werwowas.R;

/**
 * An activity representing a list of config buttons. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link ConfigGameDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 * <p>
 * This activity also implements the required
 * {@link ConfigGameListFragment.OnButtonPressed} interface
 * to listen for item selections.
 */
public class ConfigGameListActivity extends AppCompatActivity implements ConfigGameListFragment.OnButtonPressed {
    private Integer lastPressedId = null;
    private Menu menuBarMenu; // the options menu


    /**
     * Whether or not the activity is in two-pane mode, i.e. running on a tablet
     * device.
     */
    private boolean mTwoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to the views created there.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);

        mTwoPane = false;

        setContentView(R.layout.activity_configgameactivity_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only the large-screen layout contains this container, so its presence decides two-pane
        // mode.
        if (findViewById(R.id.configgameactivity_detail_container) != null) {
            // The detail container view will be present only in the
            // large-screen layouts.
            // If this view is present, then the activity should be
            // in two-pane mode.
            mTwoPane = true;

            // The field starts as null on every new activity, so two-pane mode starts with the
            // game settings. After a recreation the fragment manager brings back the shown detail.
            if (lastPressedId == null && savedInstanceState == null) {
                onButtonPressed(R.id.gamesettings);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean b = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.wer_wo_was_main, menu);
        mSoundItem = menu.findItem(R.id.soundOnOff);
        // The sound connection is created in onStart, and the menu may be built before or after
        // that. Whichever comes second calls initSound.
        if (ssc != null) {
            ssc.initSound(mSoundItem);
        }
        menuBarMenu = menu;
        return b;
    }

    private MenuItem mSoundItem; // contains reference to the sound item

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.soundOnOff:
                ssc.switchSound();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onButtonPressed(Integer id) {
        if (mTwoPane) {
            if (id != lastPressedId) {
                lastPressedId = id;
                // In two-pane mode, show the detail view in this activity by
                // adding or replacing the detail fragment using a
                // fragment transaction.
                ConfigGameDetailFragment fragment = ConfigGameDetailFragment.newInstance(lastPressedId);
                if (fragment != null) {
                    fragment.setConfigButtonValue(lastPressedId);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.configgameactivity_detail_container, fragment);
                    ft.commit();
                }
            }
        } else {
            // On handsets the detail runs in its own activity; the button id travels under
            // ARG_ITEM_ID.
            Intent detailIntent = new Intent(this, ConfigGameDetailActivity.class);
            detailIntent.putExtra(ConfigGameDetailFragment.ARG_ITEM_ID, id);
            startActivity(detailIntent);
        }
    }
    /* **************   Sound Connection  ********************************
     * Connection to the sound service, handled in onStart, onStop and onDestroy
     */
    SoundServiceConnection ssc = null;

    @Override
    protected void onStart() {
        super.onStart();
        // A new connection is made on every start and released in onStop.
        ssc = new SoundServiceConnection(this, "WerWoWasPref");
        if (mSoundItem != null) {
            ssc.initSound(mSoundItem);
            ssc.resumeSound();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (ssc != null) {
            ssc.disconnect();
            ssc = null;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection if onStop has not already done so.
        if (ssc != null) {
            ssc.disconnect();
            ssc = null;
        }
    }


}
