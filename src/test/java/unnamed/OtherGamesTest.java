package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import Core.Phone;
import server.HighscoreServer;

public class OtherGamesTest {
    /** Starts the game pointed at the server stand-in by its JAD attribute. */
    static void start(HighscoreServer server) throws Exception {
        Phone.startToMainMenu("--resizableDevice", "240", "320", "--propertiesjad", Phone.jad("Highscore-URL: http://127.0.0.1:" + server.port() + "/highscore\n"));
    }

    /** From the first row of the full main menu: new game, options, high scores, other games. */
    static GameScreen2 openStore() throws Exception {
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        GameScreen2 store = Phone.waitFor(GameScreen2.class, 3);
        waitUntilIdle(store);
        return store;
    }

    static void waitUntilIdle(GameScreen2 screen) throws Exception {
        Phone.ticks(4);
        for (int i = 0; i < 60 && (Boolean) Phone.field(screen, "busy"); i++) {
            Phone.ticks(1);
        }
        Phone.ticks(4);
    }

    static String message(GameScreen2 screen) throws Exception {
        Phone.ticks(10);
        return screen.messageBox.state == 0 ? null : (String) Phone.field(screen.messageBox, "text");
    }

    static void type(String text) throws Exception {
        for (int i = 0; i < text.length(); i++) {
            Phone.key(text.charAt(i));
        }
    }

    /** Closes the message, chooses the game again and sends it to number. */
    private static String sendToFriend(GameScreen2 store, String number) throws Exception {
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        type(number);
        Phone.key(Phone.FIRE);
        return message(store);
    }

    @Test
    public void theStoreListsSearchesAndSendsBySms() throws Exception {
        HighscoreServer server = new HighscoreServer(0, "stubs/games.txt", false);
        start(server);
        assertTrue(MainMenu.fullMenu);
        GameScreen2 store = openStore();
        Vector list = GameScreen2.getNameList(store);
        assertEquals(5, list.size());
        assertEquals(8, GameScreen2.getNameLimit(store));
        assertEquals("Bắn Tàu", ((GameScreen2.Game) list.elementAt(0)).name);
        assertNotNull(((GameScreen2.Game) list.elementAt(4)).icon);

        // Past the last row the next page comes.
        for (int i = 0; i < 5; i++) {
            Phone.key(Phone.DOWN);
        }
        waitUntilIdle(store);
        assertEquals(8, list.size());

        // A search replaces the list with what it finds.
        Phone.key(Phone.LEFT_SOFT);
        type("xe");
        Phone.key(Phone.FIRE);
        waitUntilIdle(store);
        assertTrue(store.useMessages);
        assertEquals(1, GameScreen2.getMessageList(store).size());

        // Download by SMS, then send it to a friend, then to a bad number.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        assertEquals("Bạn đã gửi tin nhắn đến Đua Xe thành công.", message(store));
        assertEquals("Gửi ứng dụng đến thuê bao 0912345678 thành công.", sendToFriend(store, "0912345678"));
        assertEquals("Không gửi được tin nhắn. Vui lòng kiểm tra lại.", sendToFriend(store, "09x"));
        server.stop();
    }
}
