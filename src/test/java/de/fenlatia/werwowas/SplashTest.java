/*
 * Checks how the app starts up, measured in real wall-clock time. Splash is driven through its
 * lifecycle while the test polls every 50 ms, for at most 5 seconds, for the activity it starts.
 * The result must target WerWoWasMain and come at least 900 ms after onCreate ended. The main
 * screen is then built from that very intent, to show the intent is usable.
 */
package de.fenlatia.werwowas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starting the app: the launcher opens Splash, which opens the main screen after about a second.
 */
public class SplashTest extends AppTest {

    @Test
    public void splashOpensMainScreenAfterAboutASecond() throws Exception {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class);
        // Splash starts counting at the end of onCreate
        Splash splash = controller.create().get();
        long start = System.currentTimeMillis();
        controller.start().postCreate(null).resume().visible();
        Intent next = null;
        // The test sleeps in real time and never idles the main looper. The 5000 ms cap makes it
        // fail instead of hanging when nothing is started.
        while (next == null && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        long waited = System.currentTimeMillis() - start;
        assertNotNull("Splash opened nothing", next);
        assertEquals(WerWoWasMain.class.getName(), next.getComponent().getClassName());
        // The 900 ms lower bound leaves some slack below the one-second delay, for timer jitter.
        assertTrue("opened after " + waited + " ms", waited >= 900);

        WerWoWasMain main = Robolectric.buildActivity(WerWoWasMain.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.StartGameButton));
        System.out.println("Splash -> " + main.getClass().getSimpleName() + " after " + waited + " ms");
    }
}
