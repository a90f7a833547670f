/*
 * Shows the result screen for the most recently finished game. onCreate loads the game in
 * State_Finished from DBHelper, then marks it State_Old and saves it, so a later visit finds no
 * finished game and is sent back to WerWoWasMain. A SoundPool load starts in the same step, and
 * only when that load completes does playSoundAfterLoad play the sound and fill in the winner,
 * score and score table. The SoundServiceConnection is recreated in onStart and disconnected in
 * onStop, while the database and SoundPool are released in onDestroy.
 */
package de.fenlatia.werwowas;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import de.fenlatia.util.SoundServiceConnection;
import de.fenlatia.werwowas.datastruct.GameData;

import java.util.ArrayList;

public class GameOverActivity extends AppCompatActivity {
	private Menu menuBarMenu=null;
	private SoundServiceConnection ssc=null;
	protected DBHelper mDb=null;
	private GameData mGameData=null;
	private SoundPool mSoundPool=null;
	private int mSoundIDTrommelwirbel;
    private MenuItem mSoundItem;
    private AdView advertiseBannerView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate and setContentView for it to take effect.
		setTheme(R.style.AppTheme_NoActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_over);
		ssc = new SoundServiceConnection(this, ConstantValues.PREREF);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Needs the layout set above, because the helper looks up R.id.adView in it.
		advertiseBannerView = ConstantValues.addMobileAds(this);

		mDb=DBHelper.createDBHelper(getApplicationContext());
		mDb.open();
		mGameData=mDb.getGameFromState(GameData.State_Finished);
		
		// With no finished game stored there is nothing to show, so the main screen is started and
		// this activity closes.
		if(mGameData==null){
        	Intent i = new Intent(this,WerWoWasMain.class);
			i.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			startActivity(i);
			finish();
    	} else {
			loadAndPlaySound();
    		// The status change only touches the stored record; playSoundAfterLoad later reads the
    		// in-memory mGameData.
    		mGameData.setStatus(GameData.State_Old);
    		mDb.updateGame(mGameData);
    	}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.instruction, menu);
		mSoundItem=menu.findItem(R.id.soundOnOff);
        // Binds the sound toggle to the current connection when one exists; onStart does the same
        // if the menu was already built.
        if(ssc!=null) ssc.initSound(mSoundItem);
		menuBarMenu = menu;
		return result;
	}

	
	@Override
    protected void onStart() {
        super.onStart();
        // Replaces the connection made in onCreate or dropped in onStop, and resumeSound runs only
        // once the menu item exists.
        ssc = new SoundServiceConnection(this,ConstantValues.PREREF);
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
	protected void onResume() {
		super.onResume();
	}    
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.soundOnOff: {
				// initSound is called again with the clicked item before switchSound, so the
				// toggle acts on this item.
				ssc.initSound(item);
				ssc.switchSound();
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mDb!=null) mDb.close();
        if(ssc!=null) {
            ssc.disconnect();
            ssc=null;
        }
        // Frees the native sample memory held by the pool.
        if(mSoundPool!=null) mSoundPool.release();
    	mSoundPool=null;
        mSoundItem=null;
	}

	
	/**
	 * Creates the pool only once, with room for one stream at a time, so a second call while
	 * mSoundPool exists does nothing. load returns the sample id at once but the data arrives
	 * asynchronously, and the listener set beforehand then calls playSoundAfterLoad with that id.
	 */
	public void loadAndPlaySound() {
		if (mSoundPool == null) {
			mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			mSoundPool
					.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
						@Override
						public void onLoadComplete(SoundPool soundPool,
								int sampleId, int status) {
							playSoundAfterLoad(mSoundIDTrommelwirbel);
						}
					});
			mSoundIDTrommelwirbel = mSoundPool.load(this, R.raw.trommelwirbel,
					1);
		}
	}
	

	/**
	 * Runs from the load callback. It plays only when a connection exists and reports sound on,
	 * but it fills the views in either case.
	 */
	private void playSoundAfterLoad(int sound) {
		if(ssc!=null && ssc.isSoundOn()==true){
	        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Scales playback to the current music volume, e.g. stream volume 6 of a maximum of 15
	        // plays at 0.4 on both channels.
	        float volume = actualVolume / maxVolume;
	        //Play the sound with the correct volume
	        mSoundPool.play(sound, volume, volume, 10, 0, 1f);
		}
		TextView tv1 = (TextView)findViewById(R.id.Winner);
	    TextView tv2 = (TextView)findViewById(R.id.Punkte);
	    TextView tv3 = (TextView)findViewById(R.id.HallOfFamePlatz);
	    ArrayList<Pair<String, Pair<Integer, Integer>>> BestPlayer = mGameData.getBestPlayer();
	    String Winner="";
	    // Joins all best players' names with line breaks, so two tied players A and B appear on
	    // two lines.
	    for(int i = 0; i < BestPlayer.size();i++){
	    	Winner += BestPlayer.get(i).first;
	    	if(i+1<BestPlayer.size()) Winner += "\n";
	    }
		final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.hyperspace_jump);
		tv1.startAnimation(myAnim);
	    tv1.setText(Winner);
	    // Points and hall-of-fame place come from the first best player only, so getBestPlayer
	    // must return at least one entry.
	    tv2.setText(BestPlayer.get(0).second.first.toString());
	    tv3.setText(BestPlayer.get(0).second.second.toString());
	    fillScoreTable();
	}
	
	/**
	 * Row 0 of the table is left untouched. Rows 1 and 2 always take players 1 and 2, and rows 3
	 * and 4 are filled only when the game has more than two or three players.
	 */
	protected void fillScoreTable() {
		if(mGameData!=null){
			int countPlayer = mGameData.countPlayer();
			TableLayout table = (TableLayout)findViewById(R.id.ActScoreTable);
			TableRow row=(TableRow) table.getChildAt(1);
			TextView cell=(TextView)row.getChildAt(0);
			cell.setText(mGameData.getPlayer1());
			cell=(TextView)row.getChildAt(1);
			cell.setText(""+mGameData.getPlayerScore1());
			row=(TableRow) table.getChildAt(2);
			cell=(TextView)row.getChildAt(0);
			cell.setText(mGameData.getPlayer2());
			cell=(TextView)row.getChildAt(1);
			cell.setText(""+mGameData.getPlayerScore2());
			if(countPlayer>2){
				row=(TableRow) table.getChildAt(3);
				cell=(TextView)row.getChildAt(0);
				cell.setText(mGameData.getPlayer3());
				cell=(TextView)row.getChildAt(1);
				cell.setText(""+mGameData.getPlayerScore3());
			}
			if(countPlayer>3){
				row=(TableRow) table.getChildAt(4);
				cell=(TextView)row.getChildAt(0);
				cell.setText(mGameData.getPlayer4());
				cell=(TextView)row.getChildAt(1);
				cell.setText(""+mGameData.getPlayerScore4());
			}
		}
	}
}
