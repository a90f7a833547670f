package de.fenlatia.werwowas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start job: the launcher opens Splash, which opens the main screen after about a second.
 */
public class SplashTest extends AppTest {

    @Test
    public void splashOpensMainScreenAfterAboutASecond() throws Exception {
        long start = System.currentTimeMillis();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = null;
        while (next == null && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        long waited = System.currentTimeMillis() - start;
        assertNotNull("Splash opened nothing", next);
        assertEquals(WerWoWasMain.class.getName(), next.getComponent().getClassName());
        assertTrue("opened after " + waited + " ms", waited >= 900);

        WerWoWasMain main = Robolectric.buildActivity(WerWoWasMain.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.StartGameButton));
        System.out.println("Splash -> " + main.getClass().getSimpleName() + " after " + waited + " ms");
    }
}
