/*
 * Runs PageDownloader against a local PageServer that serves files from a temporary site folder,
 * then checks what it writes into a temporary out folder. Each test writes its pages and images
 * first, points the downloader at server.url(name) and calls downloadPage. It then reads isFailed
 * and the saved page.html. The server is stopped after every test.
 */
package com.solsatra.ingamebrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import engine.PageServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageDownloaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File site, out;
    PageServer server;

    @Before public void serve() throws Exception {
        site = tmp.newFolder("site");
        out = tmp.newFolder("out");
        server = new PageServer(0, site.getPath());
    }

    @After public void stop() { server.stop(); }

    void page(String name, String html) throws Exception {
        Files.write(new File(site, name).toPath(), html.getBytes(StandardCharsets.UTF_8));
    }

    String saved() throws Exception {
        return new String(Files.readAllBytes(new File(out, "page.html").toPath()), StandardCharsets.UTF_8);
    }

    @Test public void downloadPageSavesPageAndMapImagesPointingAtLocalCopies() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(new File(site, "map.png").toPath(), png);
        page("index.html", "<p>offer</p>\n<img src=\"" + server.url("map.png") + "\" usemap=\"#m\">\n");
        // A stray file in the output folder, which downloadPage is expected to remove.
        Files.write(new File(out, "old.txt").toPath(), new byte[] {1});

        PageDownloader downloader = new PageDownloader(server.url("index.html"), out.getPath(), "page.html");
        downloader.downloadPage();

        assertFalse(downloader.isFailed());
        // The image's absolute URL becomes its local file name, the rest of the page is kept byte
        // for byte, and the image bytes are copied unchanged.
        assertEquals("<p>offer</p>\n<img src=\"map.png\" usemap=\"#m\">\n", saved());
        assertArrayEquals(png, Files.readAllBytes(new File(out, "map.png").toPath()));
        assertFalse(new File(out, "old.txt").exists());
        assertEquals(Orientation.LANDSCAPE, Orientation.fromInt(1));
        assertEquals(Orientation.PORTRAIT, Orientation.fromInt(2));
        assertEquals(Orientation.GAME, Orientation.fromInt(7));
    }

    @Test public void missingPageOrMapImageReportsFailed() throws Exception {
        PageDownloader downloader = new PageDownloader(server.url("none.html"), out.getPath(), "page.html");
        downloader.downloadPage();
        // A page the server does not have makes the download fail.
        assertTrue(downloader.isFailed());

        page("index.html", "<img src=\"" + server.url("gone.png") + "\" usemap=\"#m\">\n");
        downloader = new PageDownloader(server.url("index.html"), out.getPath(), "page.html");
        downloader.downloadPage();
        assertTrue(downloader.isFailed());
        // A missing map image also fails the download, yet the page is still saved with its src
        // rewritten to the local name.
        assertEquals("<img src=\"gone.png\" usemap=\"#m\">\n", saved());
    }
}
