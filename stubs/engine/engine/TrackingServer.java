// Stand-in for the tracking server that installer/GlotImp/TrackingManager posts to (not here): an HTTP server
// on 127.0.0.1 that takes each POSTed JSON batch, checks its X-ETS-sha1 body hash, keeps the accepted bodies
// and answers 200 (400 on a wrong hash). start() points TrackingManager at it (system property tracking.url).
package engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrackingServer {
    /** Bodies whose hash matched, in arrival order. */
    public static final List<String> accepted = Collections.synchronizedList(new ArrayList<String>());
    public static int rejected;
    private static HttpServer server;

    private TrackingServer() {}

    /** Starts the server once and returns the URL that TrackingManager now posts to. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    byte[] body = readAll(ex.getRequestBody());
                    String hash = ex.getRequestHeaders().getFirst("X-ETS-sha1");
                    boolean ok = "POST".equals(ex.getRequestMethod()) && sha1(body).equals(hash);
                    String text = new String(body, "UTF-8");
                    if (ok) accepted.add(text); else rejected++;
                    System.out.println("tracking: " + (ok ? "accepted " : "rejected ") + text);
                    ex.sendResponseHeaders(ok ? 200 : 400, -1);
                    ex.close();
                }
            });
            server.start();
            System.setProperty("tracking.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
        return System.getProperty("tracking.url");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
