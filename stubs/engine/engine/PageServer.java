// Stand-in for the web servers whose pages the engine downloads through PlatformAndroid.GetDataFromURL: an HTTP
// server on 127.0.0.1 that serves the pages put into it (200 with the body) and answers 404 for any other path.
// Console: $pages = new engine.PageServer 18080, then $pages.put /hello.txt "Hello".
package engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageServer {
    private final Map<String, byte[]> pages = new ConcurrentHashMap<String, byte[]>();
    private final HttpServer server;

    /** Starts serving on 127.0.0.1 at the port (0: any free port). */
    public PageServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = pages.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            }
        });
        server.start();
    }

    public void put(String path, String body) {
        pages.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
