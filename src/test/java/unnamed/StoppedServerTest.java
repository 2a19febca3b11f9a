/*
 * Starts a highscore server, stops it, then opens the store and expects its error message with the
 * store no longer busy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import Core.Phone;
import server.HighscoreServer;

public class StoppedServerTest {
    @Test
    public void aStoppedServerShowsTheConnectionError() throws Exception {
        // Port 0 lets the system choose a free port.
        HighscoreServer server = new HighscoreServer(0, "stubs/games.txt", false);
        OtherGamesTest.start(server);
        server.stop();
        GameScreen2 store = OtherGamesTest.openStore();
        assertEquals("Lỗi truy cập! Vui lòng thử lại sau!", OtherGamesTest.message(store));
        assertFalse((Boolean) Phone.field(store, "busy"));
    }
}
