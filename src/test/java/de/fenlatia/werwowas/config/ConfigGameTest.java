/*
 * Tests for the configuration screens. Game settings go to the "WerWoWasPref" SharedPreferences
 * under the keys COP, DOR, COR and SelCat, which must match the keys the app writes. Player names
 * are saved through DBHelper. On a large screen, one list activity hosts both panes. openDetail
 * follows the phone flow: click a button on a freshly built list, check the started intent, then
 * build the detail activity from that intent.
 */
package de.fenlatia.werwowas.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.fenlatia.werwowas.AppTest;
import de.fenlatia.werwowas.DBHelper;
import de.fenlatia.werwowas.R;

public class ConfigGameTest extends AppTest {

    /** Presses a button of the list and opens the detail screen it asks for, as on a phone. */
    private Activity openDetail(int button) {
        // A new list is built on every call, so preferences written just before, such as
        // adult_pack, are read when the screens are created.
        ConfigGameListActivity list = Robolectric.buildActivity(ConfigGameListActivity.class).setup().get();
        list.findViewById(button).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ConfigGameDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ConfigGameDetailActivity.class, detail).setup().get();
        // Idling here lets posted setup work run before the caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private SharedPreferences preferences() {
        // The file name is hard-coded and must equal the name the app uses, or every read below
        // sees only defaults.
        return app.getSharedPreferences("WerWoWasPref", Context.MODE_PRIVATE);
    }

    /**
     * Items are compared with equals, so spinner entries must be Strings equal to the resource
     * text. A name that matches nothing leaves the selection unchanged without failing. The looper
     * is idled so the selection listener runs and writes SelCat before the caller checks it.
     */
    private void select(Spinner spinner, String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameSettingsAreStored() {
        Activity settings = openDetail(R.id.gamesettings);
        settings.findViewById(R.id.ThreePlayerButton).performClick();
        settings.findViewById(R.id.TwoMinuteButton).performClick();
        ((SeekBar) settings.findViewById(R.id.SeekBarRoundCount)).setProgress(4);
        assertEquals(3, preferences().getInt("COP", 0));
        assertEquals(2, preferences().getInt("DOR", 0));
        assertEquals(4, preferences().getInt("COR", 0));
        assertEquals("24", ((TextView) settings.findViewById(R.id.PlayDuration)).getText().toString());

        Spinner categories = (Spinner) settings.findViewById(R.id.CategorieList);
        // Ten categories show without the adult pack and eleven with it. Choosing Tiere stores
        // index 3, and Zufall stores -1.
        assertEquals(10, categories.getCount());
        select(categories, settings.getString(R.string.Tiere));
        assertEquals(3, preferences().getInt("SelCat", 0));
        select(categories, settings.getString(R.string.Zufall));
        assertEquals(-1, preferences().getInt("SelCat", 0));

        // commit writes synchronously, unlike apply, so the adult_pack flag is stored before the
        // next screen builds its category list.
        preferences().edit().putBoolean("adult_pack", true).commit();
        categories = (Spinner) openDetail(R.id.gamesettings).findViewById(R.id.CategorieList);
        assertEquals(11, categories.getCount());
    }

    @Test
    public void playerNamesAreStored() {
        Activity players = openDetail(R.id.player);
        int[] fields = {R.id.Player1, R.id.Player2, R.id.Player3, R.id.Player4};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) players.findViewById(fields[i])).setText("Spieler " + i);
        }
        // The names are read back by position, so the database must return the players in field
        // order, Player1 to Player4.
        players.findViewById(R.id.SaveButton).performClick();
        DBHelper db = database();
        for (int i = 0; i < fields.length; i++) {
            assertEquals("Spieler " + i, db.getPlayers().get(i).getName());
        }

        // recreate imitates a rotation of the detail screen built from the same intent. Player1
        // must still be present afterwards.
        ActivityController<ConfigGameDetailActivity> turned =
                Robolectric.buildActivity(ConfigGameDetailActivity.class, players.getIntent()).setup().recreate();
        assertNotNull("a turned screen keeps the player list", turned.get().findViewById(R.id.Player1));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsBothPanes() {
        ActivityController<ConfigGameListActivity> controller = Robolectric.buildActivity(ConfigGameListActivity.class).setup();
        ConfigGameListActivity list = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(list.findViewById(R.id.CategorieList));

        list.findViewById(R.id.player).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(list.findViewById(R.id.Player1));
        assertNull(list.findViewById(R.id.CategorieList));
        assertNull(shadowOf(list).getNextStartedActivity());

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("a turned screen keeps the player list", controller.get().findViewById(R.id.Player1));
    }
}
