/*
 * Checks GameOverActivity against a finished game stored with status 3, and the hall of fame table
 * after three entries join the ten seeded ones. cell() reads the text in one column of one row of
 * a TableLayout; in both tables the data rows start at row 1.
 */
package de.fenlatia.werwowas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import de.fenlatia.werwowas.datastruct.GameData;

import java.util.GregorianCalendar;

public class GameOverAndHallOfFameTest extends AppTest {

    private static String cell(Activity activity, int table, int row, int column) {
        TableRow tableRow = (TableRow) ((TableLayout) activity.findViewById(table)).getChildAt(row);
        return ((TextView) tableRow.getChildAt(column)).getText().toString();
    }

    @Test
    public void gameOverShowsTheWinnersOfTheFinishedGame() {
        // The fourth player is null, so the score table's fourth player row stays empty.
        GameData game = new GameData("Anna", "Ben", "Cem", null);
        game.setStatus(3);
        game.setActRound(2);
        game.setActPlayer(3L);
        game.setDate(new GregorianCalendar());
        game.setPlayerScore1(7);
        game.setPlayerScore2(7);
        game.setPlayerScore3(3);
        // Rankings are hall of fame places: Anna and Ben tie on 7 points and share place 4, Cem's
        // 3 points get place 8.
        game.setPlayerRanking1(4);
        game.setPlayerRanking2(4);
        game.setPlayerRanking3(8);
        database().insertGame(game);

        GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        SoundPool drumRoll = ReflectionHelpers.getField(over, "mSoundPool");
        // Reports the drum roll sound as loaded, as the platform would after a real load.
        shadowOf(drumRoll).notifyResourceLoaded(R.raw.trommelwirbel, true);

        // Tied winners are listed one per line, with their shared points and place.
        assertEquals("Anna\nBen", ((TextView) over.findViewById(R.id.Winner)).getText().toString());
        assertEquals("7", ((TextView) over.findViewById(R.id.Punkte)).getText().toString());
        assertEquals("4", ((TextView) over.findViewById(R.id.HallOfFamePlatz)).getText().toString());
        assertEquals("Cem", cell(over, R.id.ActScoreTable, 3, 0));
        assertEquals("3", cell(over, R.id.ActScoreTable, 3, 1));
        assertEquals("", cell(over, R.id.ActScoreTable, 4, 0));
        // Showing the result moves the game from status 3 to 4, so it is not shown again.
        assertNull(database().getGameFromState(3L));
        assertNotNull(database().getGameFromState(4L));
    }

    @Test
    public void gameOverWithoutFinishedGameGoesToTheMainScreen() {
        GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class).setup().get();
        // With no game in status 3 the activity starts the main screen and finishes itself.
        assertEquals(WerWoWasMain.class.getName(),
                shadowOf(over).getNextStartedActivity().getComponent().getClassName());
        assertTrue(over.isFinishing());
    }

    /**
     * The fixed handset screen size gives the table's parent a real height for the last check.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void hallOfFameListsTheTenBestWithSharedRanks() {
        DBHelper db = database();
        GregorianCalendar now = new GregorianCalendar();
        db.insertHallOfFame("Anna", 50, now);
        db.insertHallOfFame("Ben", 50, now);
        db.insertHallOfFame("Cem", 40, now);

        HallOfFameActivity hall = Robolectric.buildActivity(HallOfFameActivity.class).setup().get();
        // The seeded entries rank in reverse order of NAMES: NAMES[9] follows the three new ones,
        // and row 10 holds NAMES[3].
        String[] ranks = {"1", "1", "3", "4"};
        String[] names = {"Anna", "Ben", "Cem", ConstantValues.NAMES[9]};
        for (int row = 1; row <= 4; row++) {
            assertEquals(ranks[row - 1], cell(hall, R.id.Table, row, 0));
            assertEquals(names[row - 1], cell(hall, R.id.Table, row, 1));
        }
        assertEquals("40", cell(hall, R.id.Table, 3, 2));
        assertEquals(ConstantValues.NAMES[3], cell(hall, R.id.Table, 10, 1));
        assertTrue(((View) hall.findViewById(R.id.Table).getParent()).getHeight() > 0);
    }
}
