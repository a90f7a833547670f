/*
 * Main menu: onCreate sets the theme before super.onCreate, installs the toolbar and ad banner,
 * and wires three buttons to the game, the settings list and the hall of fame. A
 * SoundServiceConnection exists only between onStart and onStop, and a new one is made on each
 * start. The menu's sound item reaches the connection from whichever of onCreateOptionsMenu or
 * onStart finds the other already done.
 */
package de.fenlatia.werwowas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdView;

import de.fenlatia.util.SoundServiceConnection;
import de.fenlatia.werwowas.config.ConfigGameListActivity;

/**
 * The main screen: opens the game, the settings and the hall of fame.
 */
public class WerWoWasMain extends AppCompatActivity {
    SoundServiceConnection ssc=null;
    private MenuItem mSoundItem;
    private AdView advertiseBannerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so the views inflated next use it.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wer_wo_was_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        advertiseBannerView = ConstantValues.addMobileAds(this);
        openOnClick(R.id.StartGameButton, GameStartActivity.class);
        openOnClick(R.id.SettingsButton, ConfigGameListActivity.class);
        openOnClick(R.id.HallOfFameButton, HallOfFameActivity.class);
    }

    /**
     * The target class is captured by the listener, so each button starts its own activity on top
     * of this one.
     */
    private void openOnClick(int buttonId, final Class<?> activity) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WerWoWasMain.this, activity));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.wer_wo_was_main, menu);
        mSoundItem=menu.findItem(R.id.soundOnOff);
        // Either path hands the item to the connection: here when onStart ran first, in onStart
        // when the menu already exists from before a restart.
        if(ssc!=null) ssc.initSound(mSoundItem);
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.soundOnOff: {
                ssc.switchSound();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop disconnects and drops the old connection, so each start needs a new one.
        ssc = new SoundServiceConnection(this,ConstantValues.PREREF);
        // mSoundItem stays null until the menu is built, so the item is set and the sound resumed
        // here only once that has happened.
        if(mSoundItem!=null){
            ssc.initSound(mSoundItem);
            ssc.resumeSound();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(ssc!=null) {
            ssc.disconnect();
            ssc=null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop normally cleared ssc already, and the null check keeps a second disconnect from
        // running.
        if(ssc!=null) {
            ssc.disconnect();
            ssc=null;
        }
    }
}
