/*
 * Drives one game from the main menu until the base is lost with 150 coins against a top score of
 * 100. It then types a name on the result screen and checks that the name and the 150 coins take
 * the first high-score row, while the old leader moves to the second row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

public class ResultTest {
    @Test
    public void aGameLostWithCoinsPutsTheTypedNameIntoTheHighScores() throws Exception {
        Phone.startToMainMenu("--resizableDevice", "240", "320");
        HighScoreScreen.scores[0] = 100;
        HighScoreScreen.names[0] = "Lan";
        Phone.key(Phone.FIRE);
        GameScreen game = Phone.waitFor(GameScreen.class, 5);
        game.flashTimer = Short.MIN_VALUE;
        game.flashing = true;
        GameScreen.coins = 150;
        // The base is lost: the result screen follows.
        GameTest.shootTheBase(game);
        InfoScreen result = Phone.waitFor(InfoScreen.class, 8);

        // An empty name saves nothing.
        Phone.key(Phone.FIRE);
        // Fire with no name typed leaves the result screen in place.
        assertTrue(Phone.screen() == result);
        Phone.key('A');
        Phone.key('n');
        Phone.key('h');
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.FIRE);
        Phone.waitFor(HighScoreScreen.class, 3);
        assertEquals("An", HighScoreScreen.names[0]);
        assertEquals(150, HighScoreScreen.scores[0]);
        assertEquals("Lan", HighScoreScreen.names[1]);
    }
}
