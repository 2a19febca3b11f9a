/*
 * Stand-in for the game's server (http://host/highscore): the store check, the store's games a
 * page at a time, a search by name, the total and the icons, from a small data file. Any other
 * request gets a 404.
 *
 * java -cp target/classes server.HighscoreServer [port] [games file] [closed]
 */
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class HighscoreServer {
    private final List<String[]> games = new ArrayList<String[]>();
    private final byte[] icon;
    private final boolean closed;
    private final HttpServer http;

    /**
     * games: one game a line, name|code. closed: the store check answers "R:".
     */
    public HighscoreServer(int port, String gamesFile, boolean closed) throws IOException {
        for (String line : Files.readAllLines(Paths.get(gamesFile), java.nio.charset.StandardCharsets.UTF_8)) {
            if (line.contains("|")) {
                this.games.add(line.split("\\|"));
            }
        }
        this.icon = Files.readAllBytes(Paths.get(gamesFile).resolveSibling("icon.png"));
        this.closed = closed;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.http.createContext("/highscore", this::handle);
        this.http.start();
    }

    public int port() {
        return this.http.getAddress().getPort();
    }

    public void stop() {
        this.http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            query.put(at < 0 ? pair : pair.substring(0, at), at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
        }
        String ctrl = query.get("ctrl");
        if (path.matches("/highscore/icon/[^/]+\\.png")) {
            this.reply(exchange, 200, this.icon);
        } else if ("listgamestore".equals(ctrl)) {
            this.reply(exchange, 200, (this.closed ? "R:closed" : "OK").getBytes("UTF-8"));
        } else if (("listgame".equals(ctrl) || "search".equals(ctrl) && query.containsKey("name")) && query.containsKey("start")) {
            List<String[]> found = new ArrayList<String[]>();
            for (String[] game : this.games) {
                if ("listgame".equals(ctrl) || game[0].toLowerCase().contains(query.get("name").toLowerCase())) {
                    found.add(game);
                }
            }
            int start = Integer.parseInt(query.get("start"));
            int end = Math.min(found.size(), start + Integer.parseInt(query.getOrDefault("count", "5")));
            StringBuilder page = new StringBuilder().append(found.size()).append('\n');
            for (int i = start; i < end; i++) {
                page.append(found.get(i)[0]).append('|').append(found.get(i)[1]).append("|/icon/").append(found.get(i)[1]).append(".png\n");
            }
            this.reply(exchange, 200, page.toString().getBytes("UTF-8"));
        } else {
            this.reply(exchange, 404, "not found".getBytes("UTF-8"));
        }
    }

    private void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        HighscoreServer server = new HighscoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/games.txt", args.length > 2 && "closed".equals(args[2]));
        System.out.println("Highscore stand-in on http://127.0.0.1:" + server.port() + "/highscore");
    }
}
