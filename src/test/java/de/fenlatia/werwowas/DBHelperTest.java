/*
 * Checks the database a fresh install builds, and the hall of fame's shared ranks and size limit.
 * The first test counts the seeded rows and reads back a word with an umlaut and a quoted proverb
 * with a comma, so it also covers the import of the word lists.
 */
package de.fenlatia.werwowas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.fenlatia.werwowas.datastruct.CategoryData;
import de.fenlatia.werwowas.datastruct.ItemData;
import de.fenlatia.werwowas.datastruct.PlayerData;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class DBHelperTest extends AppTest {

    @Test
    public void firstStartFillsTheDatabase() {
        DBHelper db = database();
        assertTrue(db.isDbNew());
        // null counts items of all categories; a category id counts only that one, as used below
        // for the adult category 10.
        assertEquals(189, db.queryNumItems(null));

        ArrayList<CategoryData> standard = db.getCategories(1);
        ArrayList<CategoryData> adult = db.getCategories(2);
        assertEquals(9, standard.size());
        assertEquals(1, adult.size());
        assertEquals(10, adult.get(0).getId());
        assertEquals(app.getString(R.string.Erwachsene), adult.get(0).getName());

        ArrayList<PlayerData> players = db.getPlayers();
        assertEquals(10, players.size());
        for (int i = 0; i < players.size(); i++) {
            assertEquals(ConstantValues.NAMES[i], players.get(i).getName());
        }
        assertEquals(10, db.getHallOfFame().size());

        // -1 reads all categories but the adult one, so the count is all 189 items minus those of
        // category 10.
        ArrayList<ItemData> withoutAdult = db.getItems(-1L);
        assertEquals(189 - db.queryNumItems(10L), withoutAdult.size());
        boolean umlaut = false;
        for (ItemData item : withoutAdult) {
            assertFalse(item.getCatId() == 10);
            umlaut |= item.getItem().equals("Schildkröte");
        }
        assertTrue("a word with an umlaut reads back right", umlaut);
        boolean proverb = false;
        for (ItemData item : db.getItems(2L)) {
            proverb |= item.getItem().equals("Wer anderen eine Grube gräbt, fällt selbst hinein");
        }
        assertTrue("a quoted word with commas reads back whole", proverb);
    }

    @Test
    public void tiedPointsShareTheirHallOfFameRank() {
        DBHelper db = database();
        GregorianCalendar now = new GregorianCalendar();
        // Tied points share a rank and the next rank skips: two teams on 50 both get 1, and 40
        // comes third, not second.
        assertEquals(1, db.insertHallOfFame("A", 50, now));
        assertEquals(1, db.insertHallOfFame("B", 50, now));
        assertEquals(3, db.insertHallOfFame("C", 40, now));
        assertEquals(4, db.insertHallOfFame("D", 9, now));
    }

    @Test
    public void hallOfFameKeepsTheFiftyBest() {
        DBHelper db = database();
        // The ten seeded entries plus these 45 make 55, five more than the list keeps.
        for (int i = 0; i < 45; i++) {
            db.insertHallOfFame("Team " + i, 100, new GregorianCalendar());
        }
        ArrayList<HallOfFameViewData> rows = db.getHallOfFame();
        assertEquals(50, rows.size());
        // the ten first rows have 0 to 9 points: those with 0 to 4 are gone
        assertEquals(5, (int) rows.get(0).getPoints());
    }
}
