/*
 * Runs its own HTTP server with eight games, five a page, whose first icon download stops halfway
 * until a latch opens. The test asks for the second page while that icon waits and expects no
 * message, then opens the latch and expects all eight games.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import Core.Phone;

public class StoreQueueTest {
    /**
     * Read once when the class initialises; a missing file makes initialisation fail with the
     * wrapped IOException.
     */
    private static final byte[] ICON = read("stubs/icon.png");
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * Counts icon requests so that only the first one waits at the gate.
     */
    private final AtomicInteger icons = new AtomicInteger();

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Eight games, five a page; the first icon stops halfway until the gate opens. */
    private void handle(HttpExchange exchange) throws IOException {
        // String.valueOf turns a missing query into the text "null", so the contains checks below
        // never get a null.
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        if (exchange.getRequestURI().getPath().endsWith(".png")) {
            exchange.sendResponseHeaders(200, ICON.length);
            OutputStream out = exchange.getResponseBody();
            // Ten bytes go out first, so the icon is only partly sent while the handler waits.
            out.write(ICON, 0, 10);
            out.flush();
            if (this.icons.getAndIncrement() == 0) {
                try {
                    // Waits at most 20 seconds, so the exchange still finishes if the gate is
                    // never opened.
                    this.gate.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
            }
            out.write(ICON, 10, ICON.length - 10);
            out.close();
            return;
        }
        StringBuilder page = new StringBuilder(query.contains("listgamestore") ? "OK" : "8\n");
        if (!query.contains("listgamestore")) {
            // The start parameter picks the page: start=5 gives games 5, 6 and 7, because the loop
            // stops at 8.
            int start = Integer.parseInt(query.replaceAll(".*start=(\\d+).*", "$1"));
            for (int i = start; i < Math.min(8, start + 5); i++) {
                page.append("Game ").append(i).append("|g").append(i).append("|/icon/g").append(i).append(".png\n");
            }
        }
        byte[] body = page.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Test
    public void aPageAskedForWhileAnIconLoadsComesWithoutAnError() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets later requests run while the first icon's handler is blocked at the
        // gate.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/highscore", this::handle);
        http.start();
        Phone.startToMainMenu("--resizableDevice", "240", "320", "--propertiesjad",
                Phone.jad("Highscore-URL: http://127.0.0.1:" + http.getAddress().getPort() + "/highscore\n"));
        GameScreen2 store = OtherGamesTest.openStore();
        assertEquals(5, GameScreen2.getNameList(store).size());

        // Past the last row the next page is asked for, which stops the first icon's load.
        for (int i = 0; i < 5; i++) {
            Phone.key(Phone.DOWN);
        }
        assertNull(OtherGamesTest.message(store));
        this.gate.countDown();
        OtherGamesTest.waitUntilIdle(store);
        assertEquals(8, GameScreen2.getNameList(store).size());
        http.stop(0);
    }
}
