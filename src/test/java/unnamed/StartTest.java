package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Phone;

public class StartTest {
    @Test
    public void walksFromTheSplashToTheMainMenuAndOpensItsRows() throws Exception {
        Phone.start("--resizableDevice", "240", "320");
        Phone.waitFor(SplashScreen.class, 5);
        Phone.waitFor(SoundPromptScreen.class, 8);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(MainMenu.class, 3);
        assertTrue(Core.SceneManager.instance.isEnabled());
        // No store at this address: the reduced menu, New game, options, high scores, help, exit.
        assertTrue(!MainMenu.fullMenu);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(HighScoreScreen.class, 3);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitFor(MainMenu.class, 3);
        // The focus stays on the row it left.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(10, Phone.waitFor(AboutScreen.class, 3).state);
    }
}
