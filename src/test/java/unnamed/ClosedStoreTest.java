/*
 * Runs the game against a HighscoreServer built from stubs/games.txt with its flag true, and
 * checks that MainMenu.fullMenu stays false.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import server.HighscoreServer;

public class ClosedStoreTest {
    @Test
    public void aClosedStoreLeavesTheOtherGamesRowOut() throws Exception {
        HighscoreServer server = new HighscoreServer(0, "stubs/games.txt", true);
        OtherGamesTest.start(server);
        assertFalse(MainMenu.fullMenu);
        server.stop();
    }
}
