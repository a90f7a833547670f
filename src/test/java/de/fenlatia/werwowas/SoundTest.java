/*
 * Robolectric tests for the background music. The sound menu item switches playback, its own title
 * and icon, the foreground notification and the stored SOUND_ON setting. The service has to follow
 * start and stop calls, gains and losses of audio focus, and a MediaPlayer error. Both helpers
 * read private fields by reflection, so renaming "mediaPlayer" or "mSoundItem" breaks these tests.
 * soundService, app and TITLE come from AppTest.
 */
package de.fenlatia.werwowas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class SoundTest extends AppTest {

    /**
     * The main looper is idled before the player is read, so work the service posted there has
     * already run and the answer reflects the settled state.
     */
    private boolean playing() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((MediaPlayer) ReflectionHelpers.getField(soundService, "mediaPlayer")).isPlaying();
    }

    /**
     * Idling first lets any work posted while the activity was set up finish before mSoundItem is
     * read.
     */
    private MenuItem soundItem(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return ReflectionHelpers.getField(activity, "mSoundItem");
    }

    @Test
    public void soundItemSwitchesTheMusic() {
        HallOfFameActivity hall = Robolectric.buildActivity(HallOfFameActivity.class).setup().get();
        MenuItem item = soundItem(hall);
        assertTrue("no stored setting: the music starts", playing());
        assertEquals(hall.getString(R.string.SoundOn), item.getTitle());
        assertEquals(R.drawable.soundon, shadowOf(item.getIcon()).getCreatedFromResId());
        assertNotNull(shadowOf(soundService).getLastForegroundNotification());

        // One selection must flip all four effects together: playback, title, icon and the
        // foreground state.
        hall.onOptionsItemSelected(item);
        assertFalse(playing());
        assertEquals(hall.getString(R.string.SoundOff), item.getTitle());
        assertEquals(R.drawable.soundoff, shadowOf(item.getIcon()).getCreatedFromResId());
        assertTrue(shadowOf(soundService).isForegroundStopped());
        // The default is true, so this assertion passes only if false was actually written, not
        // merely if the key is absent.
        assertFalse(app.getSharedPreferences(ConstantValues.PREREF, Context.MODE_PRIVATE)
                .getBoolean(ConstantValues.SOUND_ON, true));

        // Opening a different activity afterwards shows that the setting is read back from
        // storage: its item already says off, and the music stays off.
        WerWoWasMain next = Robolectric.buildActivity(WerWoWasMain.class).setup().get();
        assertEquals(next.getString(R.string.SoundOff), soundItem(next).getTitle());
        assertFalse(playing());
    }

    @Test
    public void serviceFollowsStartStopAndAudioFocus() {
        soundService.startSound(TITLE);
        assertTrue(playing());
        assertEquals(SoundService.NOTIFICATION_ID, shadowOf(soundService).getLastForegroundNotificationId());

        soundService.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(playing());
        soundService.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue("focus back: the music goes on", playing());

        // After stopSound, a later focus gain must not resume playback, so the service must tell a
        // user stop apart from a pause caused by focus loss.
        soundService.stopSound();
        assertFalse(playing());
        soundService.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse("stopped by the user: focus does not restart it", playing());
    }

    @Test
    public void serviceWaitsForFocusAndRecoversFromErrors() {
        AudioManager audio = (AudioManager) soundService.getSystemService(Context.AUDIO_SERVICE);
        soundService.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Focus is lost and the next focus request is made to fail, so startSound must hold back
        // until the GAIN callback arrives.
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        soundService.startSound(TITLE);
        assertFalse("another app holds the focus", playing());
        soundService.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(playing());

        MediaPlayer player = ReflectionHelpers.getField(soundService, "mediaPlayer");
        // as on a device, a call in the wrong state throws
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // With EMULATE set, a call in the error state throws, so the following startSound passes
        // only if the service's error handling leaves a player that can start again.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        soundService.startSound(TITLE);
        assertTrue("after an error the same title plays again", playing());

        soundService.onDestroy();
        // assertSame checks identity: onDestroy must abandon focus with the service itself as the
        // listener.
        assertSame(soundService, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
