/*
 * Shows the splash layout while a background thread adds 100 ms to ms every 100 ms until
 * splashTime (1000 ms, about ten steps) or splashActive ends it; the finally block then starts
 * WerWoWasMain, even after an interrupt.
 */
package de.fenlatia.werwowas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Splash extends Activity {
	private long ms = 0;
	private long splashTime = 1000; // 1 sec
	private boolean splashActive = true;
	private boolean paused = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		Thread mythread = new Thread(){
			public void run() {
				try {
					while (splashActive && ms < splashTime) {
						if(!paused)
							ms=ms+100;
						sleep(100);
					}
				}catch(Exception e){}
				finally{
					 
					Intent intent = new Intent(Splash.this,WerWoWasMain.class);
					startActivity(intent);
				}
			}
		};
		mythread.start();
	}           
}
