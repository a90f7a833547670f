package de.fenlatia.werwowas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.Uri;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts each test as a fresh install: a new database, and SoundService bound and able to play
 * its title, as the system does for the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final Uri TITLE = Uri.parse("android.resource://de.fenlatia.werwowas/raw/singvoegel_zwitschern");
    protected Application app;
    protected SoundService soundService;

    @Before
    public void freshInstall() {
        // DBHelper keeps its instance in a static field, which outlives Robolectric's application
        ReflectionHelpers.setStaticField(DBHelper.class, "mDbHelper", null);
        app = RuntimeEnvironment.getApplication();
        soundService = Robolectric.buildService(SoundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SoundService.class), soundService.onBind(null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, TITLE), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The app's database helper, opened as the screens open it. */
    protected DBHelper database() {
        DBHelper db = DBHelper.createDBHelper(app);
        db.open();
        return db;
    }
}
