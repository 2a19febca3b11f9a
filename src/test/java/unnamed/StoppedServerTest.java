package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import Core.Phone;
import server.HighscoreServer;

public class StoppedServerTest {
    @Test
    public void aStoppedServerShowsTheConnectionError() throws Exception {
        HighscoreServer server = new HighscoreServer(0, "stubs/games.txt", false);
        OtherGamesTest.start(server);
        server.stop();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        GameScreen2 store = Phone.waitFor(GameScreen2.class, 3);
        OtherGamesTest.waitUntilIdle(store);
        assertEquals("Lỗi truy cập! Vui lòng thử lại sau!", OtherGamesTest.message(store));
        assertFalse((Boolean) Phone.field(store, "busy"));
    }
}
