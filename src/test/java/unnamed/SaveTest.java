package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

import Core.DeviceScreen;
import Core.GMain;
import Core.Phone;

public class SaveTest {
    private static void startToMainMenu() throws Exception {
        Phone.startToMainMenu("--rms", "file", "--resizableDevice", "240", "320");
    }

    @Test
    public void aPausedGameIsSavedAndComesBackAfterARestart() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("rms").toString());
        startToMainMenu();
        Phone.key(Phone.FIRE);
        GameScreen game = Phone.waitFor(GameScreen.class, 5);
        game.flashTimer = Short.MIN_VALUE;
        game.flashing = true;
        Phone.hold(Phone.UP, 4);
        Phone.ticks(30);
        short y = game.player.y;

        // The pause soft key opens the pause menu; its fourth row asks for a name and saves.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(InGameMenu.class, 3);
        assertTrue(game.paused);
        // Enemies keep spawning until the pause: count them once the game stands still.
        int enemies = game.enemies.size();
        assertTrue(enemies > 0);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key('a');
        Phone.key('n');
        Phone.key(Phone.FIRE);
        // "back to menu" saves the game too.
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenu.class, 3);
        GMain.instance.destroyApp(true);
        Phone.ticks(4);

        startToMainMenu();
        // Continue, New game, Load game, ...: the focus is still on the first row, Continue.
        Phone.key(Phone.FIRE);
        GameScreen restored = Phone.waitFor(GameScreen.class, 5);
        assertEquals(y, restored.player.y);
        assertEquals(enemies, restored.enemies.size());
        assertEquals(1, GameScreen.level);
        assertEquals(50, GameScreen.lives);

        // Load game lists the slot by its name and restores it.
        restored.player.y = 100;
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(InGameMenu.class, 3);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(MainMenu.class, 3);
        assertEquals("an", ((ScoreEntry) MainMenu.savedSlots.elementAt(0)).playerName);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitFor(SavedGameMenu.class, 3);
        Phone.key(Phone.FIRE);
        assertEquals(y, Phone.waitFor(GameScreen.class, 5).player.y);
    }
}
