package de.fenlatia.werwowas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import de.fenlatia.werwowas.config.ConfigGameListActivity;

public class WerWoWasMainTest extends AppTest {

    @Test
    public void eachButtonOpensItsScreen() {
        WerWoWasMain main = Robolectric.buildActivity(WerWoWasMain.class).setup().get();
        int[] buttons = {R.id.StartGameButton, R.id.SettingsButton, R.id.HallOfFameButton};
        Class<?>[] screens = {GameStartActivity.class, ConfigGameListActivity.class, HallOfFameActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void soundItemSwitchesThePreference() {
        WerWoWasMain main = Robolectric.buildActivity(WerWoWasMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem sound = new RoboMenuItem(R.id.soundOnOff);
        main.onOptionsItemSelected(sound);
        assertFalse(main.getSharedPreferences(ConstantValues.PREREF, Context.MODE_PRIVATE)
                .getBoolean(ConstantValues.SOUND_ON, true));
    }
}
