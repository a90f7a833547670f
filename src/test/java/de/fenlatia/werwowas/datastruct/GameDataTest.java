/*
 * Checks that GameData.getBestPlayer names every player who shares the top score, in player order.
 * Each result is joined as name plus score, so "A7B7" means A and B both scored 7. The helper
 * builds games of two to four players from the number of scores passed in.
 */
package de.fenlatia.werwowas.datastruct;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    private static String best(Integer... scores) {
        String[] names = {"A", "B", "C", "D"};
        // Slots with no score get a null name and no setter call, so a game with fewer than four
        // players is built as the app would build it.
        GameData game = new GameData("A", "B", scores.length > 2 ? "C" : null, scores.length > 3 ? "D" : null);
        game.setPlayerScore1(scores[0]);
        game.setPlayerScore2(scores[1]);
        if (scores.length > 2) game.setPlayerScore3(scores[2]);
        if (scores.length > 3) game.setPlayerScore4(scores[3]);
        String result = "";
        for (Pair<String, Pair<Integer, Integer>> player : game.getBestPlayer()) {
            result += player.first + player.second.first;
        }
        return result;
    }

    @Test
    public void everyLeaderIsNamedAndAHigherScoreClearsTies() {
        // Traces: (7,7,3) gives A and B at 7; (7,7,3,9) gives only D9, because 9 beats the tie at
        // 7; (1,4,4,4) gives all three players tied at 4.
        assertEquals("A7B7", best(7, 7, 3));
        assertEquals("B7C7", best(5, 7, 7, 3));
        assertEquals("A7C7", best(7, 5, 7));
        assertEquals("D9", best(7, 7, 3, 9));
        assertEquals("B4C4D4", best(1, 4, 4, 4));
    }
}
