/*
 * Checks that the main screen's toolbar background is dark enough for its white title, and that
 * each of the three buttons starts its own screen. The buttons and screens arrays are paired by
 * index, so both must keep the same order and length.
 */
package de.fenlatia.werwowas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;

import de.fenlatia.werwowas.config.ConfigGameListActivity;

public class WerWoWasMainTest extends AppTest {

    @Test
    public void eachButtonOpensItsScreen() {
        WerWoWasMain main = Robolectric.buildActivity(WerWoWasMain.class).setup().get();
        // the toolbar's white title needs a dark bar
        int bar = ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor();
        assertTrue(Color.luminance(bar) < 0.18f);
        int[] buttons = {R.id.StartGameButton, R.id.SettingsButton, R.id.HallOfFameButton};
        Class<?>[] screens = {GameStartActivity.class, ConfigGameListActivity.class, HallOfFameActivity.class};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the intent
        // started by its own click.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
