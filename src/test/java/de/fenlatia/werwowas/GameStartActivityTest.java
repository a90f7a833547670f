/*
 * Plays GameStartActivity with stored settings of two players, one round and one-minute turns,
 * driving it by clicking its buttons and running its timer task by hand. click() returns the
 * points shown after a click, runOutTheClock() stops the real timer and ticks until a new
 * correction dialog appears, and ok() confirms a dialog and idles the main looper so its effects
 * land. The tests cover a whole game, a chosen category, and what leaving mid-turn or during the
 * final correction leads to on return.
 */
package de.fenlatia.werwowas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import de.fenlatia.werwowas.datastruct.GameData;
import de.fenlatia.werwowas.datastruct.ItemData;

import java.util.ArrayList;

public class GameStartActivityTest extends AppTest {
    private ActivityController<GameStartActivity> controller;
    private GameStartActivity game;

    @Before
    public void twoPlayersOneRoundOneMinute() {
        app.getSharedPreferences(ConstantValues.PREREF, Context.MODE_PRIVATE).edit()
                .putInt("COP", 2).putInt("COR", 1).putInt("DOR", 1).commit();
        controller = Robolectric.buildActivity(GameStartActivity.class).setup();
        game = controller.get();
        // Idling lets startup work posted to the main thread finish before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private int click(int id) {
        game.findViewById(id).performClick();
        String points = text(R.id.actPoints);
        // The number after the last space is taken, so a points text ending in " 4" yields 4.
        return Integer.parseInt(points.substring(points.lastIndexOf(' ') + 1));
    }

    /** Runs the clock of the turn out, a tick at a time, and returns the correction dialog. */
    private AlertDialog runOutTheClock() {
        // Stopping the scheduled timer keeps real ticks from running alongside the manual ones.
        game.stopTimer();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        GameStartActivity.MyTimerTask tick = game.new MyTimerTask();
        // A 60-second turn needs about 60 ticks; 70 is only a ceiling, and the loop stops once the
        // latest dialog differs from the one seen before.
        for (int i = 0; i < 70 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            tick.run();
        }
        assertEquals(game.getString(R.string.EndeDerRunde), text(R.id.Timer));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ArrayList<String> words(Long category) {
        ArrayList<String> words = new ArrayList<String>();
        for (ItemData item : database().getItems(category)) words.add(item.getItem());
        return words;
    }

    @Test
    public void wholeGame() {
        assertEquals(ConstantValues.NAMES[0], text(R.id.Painter));
        assertEquals("1 / 1", text(R.id.RoundInfo));
        assertEquals("60", text(R.id.Timer));

        int first = click(R.id.ShowWord);
        String firstWord = text(R.id.GuessWord);
        // -1 means every category but the adult one, so the first word must come from those.
        assertTrue(words(-1L).contains(firstWord));
        assertEquals(View.VISIBLE, game.findViewById(R.id.GoOn).getVisibility());
        click(R.id.GoOn);
        // The expected score below adds the points shown with the first and third words, the two
        // counted as right.
        int third = click(R.id.Next);
        assertTrue(!text(R.id.GuessWord).equals(firstWord));

        AlertDialog correction = runOutTheClock();
        // The dialog lists the turn's three words in the order they were shown.
        assertEquals(3, correction.getListView().getCount());
        assertEquals(firstWord, correction.getListView().getItemAtPosition(0));
        // the first word was right, the second wrong; the third is ticked here
        shadowOf(correction).clickOnItem(2);
        ok(correction);

        TableRow player1 = (TableRow) ((TableLayout) game.findViewById(R.id.ActScoreTable)).getChildAt(1);
        assertEquals("" + (first + third), ((TextView) player1.getChildAt(1)).getText().toString());
        // After the correction the turn passes to the second player.
        assertEquals(ConstantValues.NAMES[1], text(R.id.Painter));

        click(R.id.ShowWord);
        // The second player's turn ends the only round, so confirming its correction finishes the
        // game.
        ok(runOutTheClock());

        assertEquals(GameOverActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        GameData over = database().getGameFromState(3L);
        assertNotNull(over);
        assertEquals(first + third, (int) over.getPlayerScore1());
        // Both players join the ten seeded hall of fame entries, making 12.
        assertEquals(12, database().getHallOfFame().size());
    }

    @Test
    public void chosenCategoryGivesItsOwnWords() {
        // The Tiere entry is found by its text, so the test does not depend on where the category
        // sits in the list.
        game.onOptionsItemSelected(new RoboMenuItem(R.id.category_item));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        int tiere = -1;
        for (int i = 0; i < choice.getListView().getCount(); i++) {
            if (game.getString(R.string.Tiere).equals(choice.getListView().getItemAtPosition(i))) tiere = i;
        }
        shadowOf(choice).clickOnItem(tiere);
        ok(choice);

        ArrayList<String> animals = words((long) ConstantValues.CATEGORY_ID_Tiere);
        click(R.id.ShowWord);
        for (int i = 0; i < 5; i++) {
            assertTrue(text(R.id.GuessWord), animals.contains(text(R.id.GuessWord)));
            click(R.id.GoOn);
        }
        // Stops the real timer so it does not run on after the test.
        game.stopTimer();
    }

    @Test
    public void leavingMidTurnResetsTheTurn() {
        click(R.id.ShowWord);
        click(R.id.GoOn);
        // Leaving mid-turn stores the game in status 2 with no word, the full 60 seconds and the
        // same player, so the turn starts over.
        controller.pause().stop();

        GameData stored = database().getGameFromState(2L);
        assertNull(stored.getWordToGuess());
        assertEquals(60, (int) stored.getActTimer());
        assertEquals(1L, (long) stored.getActPlayer());

        // On return the screen shows the turn's start again: the show-word label, 60, and GoOn
        // hidden.
        controller.restart().resume();
        assertEquals(game.getString(R.string.BegriffZeigen), text(R.id.ShowWord));
        assertEquals("60", text(R.id.Timer));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.GoOn).getVisibility());
    }

    @Test
    public void leavingTheLastCorrectionShowsGameOverOnReturn() {
        click(R.id.ShowWord);
        ok(runOutTheClock());
        click(R.id.ShowWord);
        // This correction dialog is left open, yet the game is already stored with status 3.
        runOutTheClock();
        controller.pause().stop();
        assertNotNull(database().getGameFromState(3L));

        // Restarting with a finished game goes straight to the game over screen and finishes this
        // one.
        controller.restart();
        assertEquals(GameOverActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}
