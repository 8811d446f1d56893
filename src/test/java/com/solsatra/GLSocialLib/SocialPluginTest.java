/*
 * Tests the social plugin that MainActivity starts, together with the static helpers it relies on.
 * Setup builds the activity under Robolectric and pulls the SocialPlugin out of its plugin host by
 * reflection. It then clears Natives.calls, the list of strings that records each call to the
 * engine, so every test sees only its own calls. The tests cover which activity-result request
 * codes the plugin claims, how PlatformAndroid.GetDataFromURL answers for a served page, an
 * unknown path and a truncated body, and the level at which the console logger writes.
 */
package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.util.Log;

import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import engine.Natives;
import engine.PageServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SocialPluginTest {
    private SocialPlugin plugin;

    /**
     * getDeclaredField looks only at the owner's own class. A field declared in a superclass would
     * throw NoSuchFieldException and fail setup.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Before
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Walks activity, then activityDelegate, then pluginHost, then plugins. If several
        // SocialPlugin entries exist the last one wins; if there are none, plugin stays null and
        // each test fails with a NullPointerException.
        for (Object p : (List<?>) field(field(field(activity, "activityDelegate"), "pluginHost"), "plugins")) {
            if (p instanceof SocialPlugin) {
                plugin = (SocialPlugin) p;
            }
        }
        // Building the activity may already record native calls, and clearing here keeps them out
        // of the assertions.
        Natives.calls.clear();
    }

    @Test
    public void startedPluginRoutesResultsByRequestCodeAndConsumesOnlyItsOwn() {
        // Codes 1001 and 1002 are claimed whatever their result code, and each reports one
        // completion to the engine. That gives the two identical entries checked next.
        assertTrue(plugin.onActivityResult(1001, Activity.RESULT_OK, null));
        assertTrue(plugin.onActivityResult(1002, Activity.RESULT_CANCELED, null));
        assertEquals(Arrays.asList("native: GameAPIAndroidGLSocialLib.nativeGameAPIComplete()",
                "native: GameAPIAndroidGLSocialLib.nativeGameAPIComplete()"), Natives.calls);
        // Facebook is initialised and a login is started before its codes are routed. The calls
        // these produce are then cleared, so only the cancelled result's report remains.
        FacebookAndroidGLSocialLib.Init();
        FacebookAndroidGLSocialLib.Login("email", false);
        Natives.calls.clear();
        assertTrue(plugin.onActivityResult(64206, Activity.RESULT_CANCELED, null));
        assertEquals(Arrays.asList("native: FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete()"), Natives.calls);
        // 64209 is claimed, but no native call is checked for it. 64208 and 9002 return false,
        // telling the caller the plugin did not handle them.
        assertTrue(plugin.onActivityResult(64209, Activity.RESULT_OK, null));
        assertFalse(plugin.onActivityResult(64208, Activity.RESULT_OK, null));
        assertFalse(plugin.onActivityResult(9002, Activity.RESULT_OK, null));
    }

    @Test
    public void getDataFromUrlReturnsThePageOrNullForAMissingOne() throws Exception {
        // Port 0 lets the server pick a free port, and url() builds the address from it. stop in
        // finally releases the port even when an assertion fails.
        PageServer pages = new PageServer(0);
        try {
            pages.put("/news.txt", "Season 2 starts today");
            assertEquals("Season 2 starts today", new String(PlatformAndroid.GetDataFromURL(pages.url("/news.txt")), StandardCharsets.UTF_8));
            // A path that was never put yields null, not an empty array.
            assertNull(PlatformAndroid.GetDataFromURL(pages.url("/missing.txt")));
        } finally {
            pages.stop();
        }
    }

    @Test
    public void getDataFromUrlGivesNullForABodyCutShortOfItsLength() throws Exception {
        // A raw loopback socket lets the test send a hand-made reply whose body is shorter than
        // its header claims. A backlog of 1 is enough for the single request.
        try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // Reads the request before replying; its contents are not checked.
                    socket.getInputStream().read(new byte[4096]);
                    // Content-Length says 10, but only the 6 bytes of "Season" follow before the
                    // socket closes.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\nSeason".getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                }
            }).start();
            // GetDataFromURL answers the cut-short body with null instead of the 6 bytes it
            // received.
            assertNull(PlatformAndroid.GetDataFromURL("http://127.0.0.1:" + server.getLocalPort() + "/news.txt"));
        }
    }

    @Test
    public void logCallsWriteTheAndroidLogAtTheirLevel() {
        // Clearing first makes the size check count only the two calls below.
        ShadowLog.clear();
        ConsoleAndroidGLSocialLib.Log_Major_Error("disk full");
        ConsoleAndroidGLSocialLib.Log_Verbose("tick");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GLSocialLib");
        assertEquals(2, logs.size());
        // Entries come back in write order: the major error at ERROR first, then the verbose line
        // at VERBOSE.
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("disk full", logs.get(0).msg);
        assertEquals(Log.VERBOSE, logs.get(1).type);
    }
}
