// Stand-in for the Play Games management server's achievement-reset endpoint, on 127.0.0.1. It checks the
// "Authorization: OAuth <token>" header against the stand-in's issued tokens (401 otherwise) and resets the
// stand-in player's achievements, or only one at .../achievements/<id>/reset. start() points the code at it through
// the system property "gameapi.reset.url".
package engine;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.games.Games;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class AchievementResetServer {
    public static final String PATH = "/games/v1management/achievements/reset";
    private static final String ONE = "/games/v1management/achievements/";
    private static HttpServer sServer;

    private AchievementResetServer() {}

    /** Starts the server once (on a free port) and returns the URL it serves the reset at. */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            // One context serves both the reset of all (PATH) and the reset of one, which share its prefix.
            sServer.createContext(ONE, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String auth = exchange.getRequestHeaders().getFirst("Authorization");
                    String path = exchange.getRequestURI().getPath();
                    int code;
                    String body;
                    if (!"POST".equals(exchange.getRequestMethod())) {
                        code = 405;
                        body = "{\"error\":\"method not allowed\"}";
                    } else if (auth == null || !auth.startsWith("OAuth ") || !GoogleAuthUtil.isValid(auth.substring(6))) {
                        code = 401;
                        body = "{\"error\":\"invalid credentials\"}";
                    } else if (!path.equals(PATH) && !path.matches(ONE + "[^/]+/reset")) {
                        code = 404;
                        body = "{\"error\":\"not found\"}";
                    } else {
                        code = 200;
                        StringBuilder ids = new StringBuilder();
                        for (String id : path.equals(PATH) ? Games.Achievements.resetAll()
                                : Games.Achievements.reset(path.substring(ONE.length(), path.length() - "/reset".length()))) {
                            ids.append(ids.length() == 0 ? "\"" : ",\"").append(id).append('"');
                        }
                        // The body lists only the reset ids under "reset", unlike the Play Games
                        // management API, whose reset responses carry a kind and per-achievement
                        // results.
                        body = "{\"reset\":[" + ids + "]}";
                    }
                    System.out.println("achievement reset endpoint: " + code + " " + body);
                    byte[] bytes = body.getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    exchange.sendResponseHeaders(code, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
            });
            sServer.start();
        }
        String url = "http://127.0.0.1:" + sServer.getAddress().getPort() + PATH;
        System.setProperty("gameapi.reset.url", url);
        return url;
    }
}
