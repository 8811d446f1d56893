// Stand-in for the image service that RemoteImageManager asks (config with data centres, locate, assets), on
// 127.0.0.1: the config and locate answers over HTTP, the assets over HTTPS with a certificate made at start (that
// this JVM then trusts, as a device trusts the real one). It serves the project's src/main/res/raw images by name,
// each with an ETag of its bytes. start() sets the "pn.config.url" setting to it.
package engine;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.zip.CRC32;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PnImageServer {
    private static String url;

    private PnImageServer() {}

    /** Starts the server once per JVM and returns the config URL it set. */
    public static synchronized String start() throws Exception {
        if (url != null) return url;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        final HttpServer http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        final HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 0), 0);
        final String base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/config/", ex -> {
            String[] p = ex.getRequestURI().getPath().split("/"); // "", config, client, datacenters[, dc, urls]
            if (p.length == 4 && p[3].equals("datacenters"))
                send(ex, 200, null, "[{\"name\":\"local\",\"status\":\"active\",\"preferred\":true}]".getBytes("UTF-8"));
            else if (p.length == 6 && p[3].equals("datacenters") && p[4].equals("local") && p[5].equals("urls"))
                send(ex, 200, null, ("{\"pandora\":\"" + base + "\"}").getBytes("UTF-8"));
            else
                send(ex, 404, null, new byte[0]);
        });
        http.createContext("/locate", ex -> {
            boolean asset = "service=asset".equals(ex.getRequestURI().getQuery());
            send(ex, asset ? 200 : 404, null, asset ? ("127.0.0.1:" + https.getAddress().getPort()).getBytes("UTF-8") : new byte[0]);
        });
        https.createContext("/assets/", ex -> {
            String[] p = ex.getRequestURI().getPath().split("/"); // "", assets, client, name
            File image = p.length == 4 ? new File("src/main/res/raw/" + p[3] + ".png") : null;
            if (image == null || !image.isFile()) {
                send(ex, 404, null, new byte[0]);
                return;
            }
            byte[] bytes = Files.readAllBytes(image.toPath());
            CRC32 crc = new CRC32();
            crc.update(bytes);
            send(ex, 200, "\"" + Long.toHexString(crc.getValue()) + "\"", bytes);
        });
        SSLContext ssl = tls();
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // Unlike a real remote service, this replaces the default socket factory for every
        // HttpsURLConnection opened later in this JVM, not only for requests to this server. The
        // context from tls() still trusts the JVM's own authorities, so other HTTPS hosts keep
        // working.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        http.start();
        https.start();
        System.setProperty("pn.config.url", base);
        return url = base;
    }

    private static void send(HttpExchange ex, int status, String etag, byte[] body) throws java.io.IOException {
        if (etag != null) ex.getResponseHeaders().set("ETag", etag);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A key pair for 127.0.0.1 made by keytool, trusted here along with the JVM's own authorities. */
    private static SSLContext tls() throws Exception {
        File store = new File(Files.createTempDirectory("pnserver").toFile(), "key.p12");
        store.getParentFile().deleteOnExit();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
                "-alias", "pn", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("pn", keys.getCertificate("pn"));
        TrustManagerFactory system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        system.init((KeyStore) null);
        int i = 0;
        for (X509Certificate ca : ((X509TrustManager) system.getTrustManagers()[0]).getAcceptedIssuers())
            trusted.setCertificateEntry("ca" + i++, ca);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trusted);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }
}
