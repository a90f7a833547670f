/*
 * Hosts one ConfigGameDetailFragment for the config entry whose id arrives in the intent, and
 * closes itself when the toolbar's up arrow is pressed.
 */
package de.fenlatia.werwowas.config;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import de.fenlatia.werwowas.R;

/**
 * On handsets, shows the detail of the config button that ConfigGameListActivity passes under
 * ARG_ITEM_ID.
 */
public class ConfigGameDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configgameactivity_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment manager restores the fragment itself after a recreation.
        if (savedInstanceState == null) {
            // Without the extra, the entry R.id.gamesettings is shown.
            ConfigGameDetailFragment fragment = ConfigGameDetailFragment.newInstance(
                    getIntent().getIntExtra(ConfigGameDetailFragment.ARG_ITEM_ID, R.id.gamesettings));
            getFragmentManager().beginTransaction()
                    .add(R.id.configgameactivity_detail_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity rather than starting a parent, so the screen below it in the
        // task comes back as it was.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
