/*
 * Plays one looping media URI through a single MediaPlayer, bound by clients in the same process
 * and gated on audio focus. A client calls startSound, which records the wish to play in
 * hasToPlay, asks for focus if it is not held, and hands the URI to startSoundInside. That method
 * resets the player and sets a new data source only when the URI differs from lastTitleUri, then
 * prepares asynchronously once both focus and hasToPlay hold. onPrepared starts playback and makes
 * the service foreground with a notification, and stopSoundInside reverses both. Focus callbacks
 * flip haveAudioFucus: a gain restarts lastTitleUri while hasToPlay is set, and each loss case
 * stops playback without clearing hasToPlay.
 */
package de.fenlatia.werwowas;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;

public class SoundService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Id passed to startForeground, so each successful prepare replaces the same notification
     * instead of adding one.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * Returns the running service itself, so a bound client calls startSound and stopSound on it
     * directly.
     */
    public class LocalBinder extends Binder {
        public SoundService getService() {
            return SoundService.this;
        }
    }

    /**
     * Created in onCreate and released and set to null in onDestroy.
     */
    private MediaPlayer mediaPlayer = null;

    private final IBinder myBinder = new SoundService.LocalBinder();

    /**
     * URI currently loaded as data source; comparing against it lets a repeated start skip reset,
     * and onError clears it to force a reload.
     */
    private Uri lastTitleUri = null;

    private boolean   haveAudioFucus = false;
    /**
     * Changed only by startSound and stopSound, so it survives a focus loss and lets a later focus
     * gain resume.
     */
    private boolean   hasToPlay = false;

    public SoundService() {
    }

    @Override
    public void onCreate() {
        mediaPlayer = new MediaPlayer();
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested at creation, and again by startSound while it is not held.
        // Otherwise haveAudioFucus changes only through onAudioFocusChange.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            haveAudioFucus = true;
        }
    }

    /**
     * reset returns the player to the Idle state that setDataSource requires; it is called only
     * before a new data source is loaded.
     */
    public void initialMediaplayer() {
        mediaPlayer.reset();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setLooping(true);
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    }


    public void startSound(Uri titleUri) {
        hasToPlay = true;
        if (!haveAudioFucus) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            haveAudioFucus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        startSoundInside(titleUri);
    }
    private void startSoundInside(Uri titleUri) {
        // While the player is playing, the call does nothing, even for another URI: playing A and
        // calling startSound(B) keeps A.
        if (!mediaPlayer.isPlaying()) {
            try {
                // Same URI as before: the player keeps its source, and after stop it sits in the
                // Stopped state, from which prepareAsync is allowed again.
                if (   lastTitleUri == null
                    || !(titleUri.equals(lastTitleUri)) ) {
                    initialMediaplayer();
                    mediaPlayer.setDataSource(getApplicationContext(), titleUri);
                    lastTitleUri = titleUri;
                }
                // Without focus the source is loaded but not prepared; a later AUDIOFOCUS_GAIN
                // calls startSound again and reaches this point with focus held.
                if (   haveAudioFucus
                    && hasToPlay) {
                    mediaPlayer.prepareAsync(); // prepare async to not block main thread
                }
            } catch (IllegalArgumentException e) {
                // Failures are only logged; if setDataSource throws, lastTitleUri is not updated,
                // so the next call retries the reset and load.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopSound() {
        hasToPlay = false;
        stopSoundInside();
    }
    /**
     * stopForeground(true) also removes the notification, and runs even when nothing was playing.
     */
    private void stopSoundInside() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        stopForeground(true);
    }



    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int i) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.e("SoudnService", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.e("SoudnService", "MEDIA_ERROR_UNKNOWN");
                break;
            default:
                Log.e("SoudnService", "Error: " + what + ", extra " + extra);
        }
        // reset leaves the player Idle with no source, so lastTitleUri is cleared to make the next
        // start load the source again instead of preparing an empty player.
        mp.reset();
        lastTitleUri = null;
        return false; // true if the method handled the error, false if it didn't.
                        // Returning false, or not having an OnErrorListener at all,
                        // will cause the OnCompletionListener to be called.
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback begins here, not in startSoundInside, because prepareAsync only finishes later
        // on this callback.
        mp.start();
        initNotification();
    }

    /**
     * Also reached after onError returns false; nothing is done there.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onDestroy() {
        // Abandoning focus stops further onAudioFocusChange calls before the player is released.
        super.onDestroy();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * Tapping the notification opens WerWoWasMain; FLAG_UPDATE_CURRENT updates the existing
     * PendingIntent with request code 0 instead of creating another one.
     */
    private void initNotification() {
        Intent notifyIntent =
                new Intent(getApplicationContext(), WerWoWasMain.class);
        PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Build notification
        android.support.v4.app.NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.media_start)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name));
        Notification notification = notifyBuilder.build();
        notification.contentIntent = pi;
        startForeground(NOTIFICATION_ID, notification);
    }

    // Audiofocus stuff
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                haveAudioFucus = true;
                if (hasToPlay) {
                    // The URI equals lastTitleUri, so startSoundInside skips the reset and only
                    // prepares again.
                    startSound(lastTitleUri);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time:
                // stop playback
                haveAudioFucus = false;
                // The null check covers calls after onDestroy has released the player; hasToPlay
                // is kept so the next gain resumes.
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                {
                    stopSoundInside();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: stop playback
                haveAudioFucus = false;
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                {
                    stopSoundInside();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                haveAudioFucus = false;
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                {
                    stopSoundInside();
                }
                break;
        }
    }
}
