/*
 * Fills seven high-score rows and saves them, then opens the high scores on a 176x220 screen. It
 * checks that holding DOWN scrolls the list, UP scrolls it back, and a drag scrolls it down again.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

public class SmallScreenTest {
    @Test
    public void onA176x220DisplayTheHighScoresScrollByKeysAndDrag() throws Exception {
        Phone.startToMainMenu("--resizableDevice", "176", "220");
        for (int i = 0; i < 7; i++) {
            // Scores run 700, 690, … 640, already in descending order for the table.
            HighScoreScreen.scores[i] = 700 - i * 10;
            HighScoreScreen.names[i] = "P" + i;
        }
        GameSaver.saveScore();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        HighScoreScreen scores = Phone.waitFor(HighScoreScreen.class, 3);
        Phone.hold(Phone.DOWN, 10);
        // The offset falls as the list scrolls down, so a value below -10 proves the hold moved
        // it.
        int down = (Integer) Phone.field(scores, "scrollOffset");
        assertTrue(down < -10);
        Phone.key(Phone.UP);
        Phone.ticks(3);
        assertTrue((Integer) Phone.field(scores, "scrollOffset") > down);
        // A drag above the last release point scrolls down again.
        Phone.tap(88, 200);
        int up = (Integer) Phone.field(scores, "scrollOffset");
        Phone.drag(88, 120);
        Phone.ticks(5);
        assertTrue((Integer) Phone.field(scores, "scrollOffset") < up);
    }
}
