package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

/**
 * Two-slot request queue for one screen. Index 0 is being fetched, index 1 is next, and an empty
 * key marks an empty slot.
 */
final class HttpClient {

    final GameScreen2 screen;
    private String[] keys;
    private short[] ids;
    public int[] resultCodes;
    public boolean busy;
    private boolean cancelled;
    private short responseType;
    /** The response type that each slot's request was queued with. */
    public short[] responseTypes = {0, 0};
    private InputStream stream;
    private HttpConnection connection;

    HttpClient(final GameScreen2 screen_) {
        screen = screen_;
        keys = new String[]{"", ""};
        ids = new short[]{-1, -1};
        resultCodes = new int[]{-1, -1};
        busy = false;
        cancelled = false;
        stream = null;
        connection = null;
    }

    /**
     * The game's server: the JAD attribute Highscore-URL, or the fixed address without it.
     */
    static String baseUrl() {
        String url = Core.GMain.instance.getAppProperty("Highscore-URL");
        return url != null ? url : "http://203.0.113.10/highscore";
    }

    /**
     * The URL is the server's base followed by key. The body is delivered as text.
     */
    public final void requestHighscore(int code, short id, String key) {
        this.responseType = 0;
        if (this.enqueue(code, id, new StringBuffer(baseUrl()).append(key).toString())) {
            this.startThread();
        }
    }

    /**
     * key is used as the whole URL. The body is delivered as bytes.
     */
    public final void requestMessage(short id, String key) {
        this.responseType = 1;
        if (this.enqueue(-1, id, key)) {
            this.startThread();
        }
    }

    /**
     * Returns true only for slot 0, when a new thread must start. While busy, the request
     * overwrites slot 1. For text requests, a key equal to the active one is dropped; otherwise
     * the active fetch is stopped and the worker promotes this one.
     */
    private boolean enqueue(int code, short id, String key) {
        int index = 0;
        if (this.busy) {
            if (this.responseType == 1) {
                index = 1;
            } else {
                if (key.equals(this.keys[0])) {
                    return false;
                }
                index = 1;
            }
        }
        this.ids[index] = id;
        this.resultCodes[index] = code;
        this.responseTypes[index] = this.responseType;
        this.keys[index] = key;
        // Stopped only once queued, since the stopped worker at once looks for the next request.
        if (index == 1 && this.responseType == 0) {
            this.stop();
        }
        return index == 0;
    }

    /**
     * Both slots are emptied before stopping, so the worker finds nothing to promote.
     */
    public final void clear() {
        this.keys[1] = "";
        this.keys[0] = "";
        this.stop();
    }

    /**
     * Does nothing when idle. The handles are closed from this thread, and the cancelled flag is
     * checked by the worker between steps. A close can wait until the worker's blocking call
     * returns, so the handles leave the client first: by then the worker may hold the next
     * request's.
     */
    public final void stop() {
        try {
            if (!this.busy) {
                return;
            }
            this.cancelled = true;
            HttpConnection connection = this.connection;
            InputStream stream = this.stream;
            this.connection = null;
            this.stream = null;
            if (connection != null) {
                connection.close();
            }
            if (stream == null) {
                return;
            }
            stream.close();
        } catch (IOException e) {
        }
    }

    private void startThread() {
        new HttpFetchThread(this).start();
    }

    static String[] getKeys(HttpClient client) {
        return client.keys;
    }

    static InputStream getStream(HttpClient client) {
        return client.stream;
    }

    static HttpConnection getConnection(HttpClient client) {
        return client.connection;
    }

    static void setStream(HttpClient client, InputStream value) {
        client.stream = value;
    }

    static void setConnection(HttpClient client, HttpConnection value) {
        client.connection = value;
    }

    static short getResponseType(HttpClient client) {
        return client.responseTypes[0];
    }

    static short[] getIds(HttpClient client) {
        return client.ids;
    }

    /**
     * The second argument is ignored.
     */
    static void clearCancelled(HttpClient client, boolean ignored) {
        client.cancelled = false;
    }

    static boolean isCancelled(HttpClient client) {
        return client.cancelled;
    }

    /**
     * Shows the text as a temporary box except for binary requests. For text requests on state 9,
     * it also reports a null body to the screen.
     */
    static void onResult(HttpClient client, String text) {
        if (client.responseTypes[0] != 1) {
            client.screen.messageBox.showTemporary(text);
        }
        if (Core.DeviceScreen.canvas.currentScreen.state == 9) {
            GameScreen2 screen = (GameScreen2) Core.DeviceScreen.canvas.currentScreen;
            if (client.responseTypes[0] == 0) {
                screen.onTextResponse(client.ids[0], null);
            }
        }
        client.busy = false;
        client.cancelled = false;
    }
}
