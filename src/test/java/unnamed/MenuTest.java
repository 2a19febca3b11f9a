/*
 * Drives the main menu on a 240×320 screen through keys and taps, checking focus wrapping, option
 * toggles, help scrolling, the high-score table loaded from saved data, and quitting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;
import Core.SceneManager;

public class MenuTest {
    private static int focus() throws Exception {
        // Passing the class makes Phone.field read a static field.
        return (Integer) Phone.field(MainMenu.class, "selectedItem");
    }

    @Test
    public void theMenusOptionsHelpAndHighScoresWorkByKeysAndTouch() throws Exception {
        Phone.startToMainMenu("--resizableDevice", "240", "320");
        assertFalse(SceneManager.instance.isEnabled());
        // Five rows without a game to continue or load and without the store: the focus wraps.
        Phone.key(Phone.UP);
        // UP from row 0 wraps to the last of the five rows.
        assertEquals(4, focus());
        Phone.key(Phone.DOWN);
        assertEquals(0, focus());

        // A tap focuses a row, a second tap opens it: rows of 30 from (320 - 150) / 2 = 85.
        Phone.tap(100, 85 + 45);
        // The tap at y 130 falls in row (130 - 85) / 30 = 1, so it only moves focus.
        assertEquals(1, focus());
        Phone.tap(100, 85 + 45);
        OptionMenu options = Phone.waitFor(OptionMenu.class, 3);
        Phone.key(Phone.FIRE);
        assertTrue(SceneManager.instance.isEnabled());
        Phone.key(Phone.FIRE);
        assertFalse(SceneManager.instance.isEnabled());
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // Each FIRE on the language row flips the index between 0 and 1.
        assertEquals(1, Phone.field(OptionMenu.class, "languageIndex"));
        Phone.key(Phone.FIRE);
        assertEquals(0, Phone.field(OptionMenu.class, "languageIndex"));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(MainMenu.class, 3);

        // Help scrolls up; fire pauses it, a tap goes on.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        AboutScreen help = Phone.waitFor(AboutScreen.class, 3);
        int start = (Integer) Phone.field(help, "scrollY");
        Phone.ticks(5);
        // A smaller scrollY after five ticks shows the text moving up on its own.
        assertTrue((Integer) Phone.field(help, "scrollY") < start);
        Phone.key(Phone.FIRE);
        int paused = (Integer) Phone.field(help, "scrollY");
        Phone.ticks(5);
        assertEquals(paused, Phone.field(help, "scrollY"));
        Phone.tap(120, 100);
        Phone.ticks(5);
        assertNotEquals(paused, Phone.field(help, "scrollY"));
        // This tap falls in the bottom 30 px of the 320-tall screen.
        Phone.tap(200, 305);
        Phone.waitFor(MainMenu.class, 3);

        // High scores come from the saved table.
        HighScoreScreen.scores[0] = 700;
        HighScoreScreen.names[0] = "Lan";
        GameSaver.saveScore();
        // Clearing the live value means the assertions below pass only if the screen reloads the
        // saved table.
        HighScoreScreen.scores[0] = 0;
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor(HighScoreScreen.class, 3);
        assertEquals(700, HighScoreScreen.scores[0]);
        assertEquals("Lan", HighScoreScreen.names[0]);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(MainMenu.class, 3);

        // The last row ends the program.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        // Only the canvas's running flag is checked after the last row is chosen.
        assertFalse(Phone.running());
    }
}
