/*
 * Binds to SoundService on construction and keeps a sound on/off switch in step with a menu item,
 * the stored "SoundOn" preference and the service. soundOn starts false; initSound attaches the
 * menu item, and resumeSound flips the switch when the preference (default on) differs.
 * switchSound updates the item, starts or stops playback and saves the new state. Playback only
 * reaches the service once it is bound, so onServiceConnected replays the current state;
 * disconnect unbinds.
 */
package de.fenlatia.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.view.MenuItem;
import android.widget.Toast;

import de.fenlatia.werwowas.R;
import de.fenlatia.werwowas.SoundService;

public class SoundServiceConnection { 

	private SoundService myService = null;

	private boolean serviceIsBound=false;

	private boolean bindingRegistered=false;
	
	private Context mContext = null;
	
	private String prerefencesString=null;
	
	private boolean soundOn=false;
	
	private MenuItem sound=null;
	
	public SoundServiceConnection(Context context, String preferencesString) {
		mContext=context;
		prerefencesString=preferencesString;
		// Always true on construction, so the constructor always binds; BIND_AUTO_CREATE starts
		// the service if it is not running.
		if(!serviceIsBound) {
			Intent serviceIntent = new Intent(mContext, SoundService.class);
			mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
			bindingRegistered=true;
		}
	}

	/**
	 * Unbinds while the binding is registered, also before the service has connected or after
	 * it has disconnected, so repeated calls are harmless.
	 */
	public void disconnect(){
		if(bindingRegistered) {
			mContext.unbindService(mConnection);
			bindingRegistered=false;
			serviceIsBound=false;			
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Unbinds if the owner never called disconnect.
		this.disconnect();
		mContext=null;
		prerefencesString=null;
		super.finalize();
	}
	

	public void initSound(MenuItem sound) {
		this.sound=sound; 
		resumeSound();
	}

	
	public void resumeSound() {
		// Without a menu item nothing is loaded, so the switch stays off until initSound is
		// called.
		if(sound!=null) {
			// Load the sound setting from the shared preferences
			SharedPreferences mPrefs = mContext.getSharedPreferences(prerefencesString,
					Context.MODE_PRIVATE);
			//is it on or off?
			boolean sOn = mPrefs.getBoolean("SoundOn", true);
			// Flipping through switchSound keeps the menu item, playback and preference together;
			// when they already agree, nothing happens.
			if (sOn != soundOn) {
				switchSound();
			}
		}
	}
	
	public boolean isSoundOn() {
		return soundOn;
	}
	
	public void switchSound() {
		if (soundOn) {
			if(sound!=null) {
				sound.setTitle(mContext.getResources().getString(
						R.string.SoundOff));
				sound.setIcon(mContext.getResources().getDrawable(
						R.drawable.soundoff));
			}
			soundOn=false;
			stopSound();
		} else {
			if(sound!=null) {
				sound.setTitle(mContext.getResources()
						.getString(R.string.SoundOn));
				sound.setIcon(mContext.getResources().getDrawable(
						R.drawable.soundon));				
			}
			soundOn = true;
			startSound();
		}
		SharedPreferences settings = mContext.getSharedPreferences(prerefencesString,
				Context.MODE_PRIVATE);

	    SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean("SoundOn", soundOn);
	    // commit writes synchronously, so resumeSound reads the new value straight after.
	    editor.commit();

	}

	
	
	protected void startSound() {
		try {
			String mFileURL = "android.resource://de.fenlatia.werwowas/raw/singvoegel_zwitschern";
			Uri mUri = Uri.parse(mFileURL);
			// Before the service is bound nothing plays. onServiceConnected calls startSound
			// again, because switchSound has already set soundOn.
			if (serviceIsBound) {
				myService.startSound(mUri);
				soundOn = true;
			}
		} catch (Exception e) {
			// Any failure from the service is shown as a long Toast with the exception class and
			// message instead of being thrown.
			e.printStackTrace();
			Context context = mContext.getApplicationContext();
			CharSequence text = e.getClass().getName() + " "
					+ e.getMessage();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}

	}

	protected void stopSound() {
		try {
			soundOn = false;
			if (serviceIsBound) {
				myService.stopSound();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Context context = mContext.getApplicationContext();
			CharSequence text = e.getClass().getName() + " "
					+ e.getMessage();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}

	}


	private ServiceConnection mConnection = new ServiceConnection() { 

		@Override 
		public void onServiceDisconnected(ComponentName name) { 
			serviceIsBound=false;
		} 

		@Override 
		public void onServiceConnected(ComponentName name, 
				IBinder boundService) { 
			SoundService.LocalBinder b = (SoundService.LocalBinder) boundService; 
			myService = b.getService(); 
			serviceIsBound = true; 
			// Applies the switch state chosen before the binding finished.
			if (soundOn) {
				startSound();
			} else {
				stopSound();
			}
		} 
	};
}
