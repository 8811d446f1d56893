// Stand-in for the web servers whose pages the code downloads (ingamebrowser.PageDownloader,
// PlatformAndroid.GetDataFromURL): an HTTP server on 127.0.0.1 that serves the files of one folder (200 with the
// body, 404 for any other path). Port 0 picks a free port. Console: `$srv = new PageServer PORT FOLDER`, or
// `$pages = new engine.PageServer PORT` (a fresh folder) then `$pages.put /hello.txt "Hello"`.
package engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PageServer {
    private final HttpServer server;
    private final String folder;

    public PageServer(int port) throws IOException {
        this(port, Files.createTempDirectory("pages").toString());
    }

    public PageServer(int port, final String folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(folder, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        System.out.println("page server: " + url("") + " serves " + folder);
    }

    /** Puts a page at the path (for example "/news.txt"). */
    public void put(String path, String body) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The page's address; the path may start with "/" or not. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    public void stop() {
        server.stop(0);
    }
}
