/*
 * Covers the plugins that follow MainActivity's lifecycle: resume tracking, audio focus and
 * analytics, the ad blocker's proxy handling, the clipboard, runtime permissions through
 * PermissionActivity, and the Wi-Fi scanner that reports to the engine as JSON. Results are read
 * from the Natives.calls record, from Robolectric shadows of the system services and from the
 * plugins' static getters. The record may already hold calls made during startup, so count is
 * compared before and after a step rather than to a fixed number. waitFor polls the record for
 * calls made off the test thread.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Arrays;

import engine.Natives;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;

/** Lifecycle plugins, clipboard, permissions, Wi-Fi scanner. */
@RunWith(RobolectricTestRunner.class)
public class CorePluginsTest {

    /**
     * Counts exact matches of one native call. The list is locked while it is walked so that calls
     * recorded at the same time cannot disturb the iteration.
     */
    private static int count(String call) {
        int n = 0;
        synchronized (Natives.calls) {
            for (String c : Natives.calls) if (c.equals("native: " + call)) n++;
        }
        return n;
    }

    @Test
    public void lifecyclePluginsTrackResumesAudioAndAnalytics() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Baselines are taken after setup, so the assertions measure only what this pause and
        // resume add.
        int flags = count("Tracking.setFlag(17)");
        int music = count("JNIBridge.NativeUserMusicIsPlaying(false)");
        // The status is reset here so that the last assertion can tell whether resuming made the
        // ad id plugin fetch again.
        Device.resetGoogleAdIdStatus();
        c.pause().resume();
        assertEquals("the first resume is skipped, the second tracked", flags + 1, count("Tracking.setFlag(17)"));
        assertEquals(flags + 1, count("Tracking.onLaunchGame(2)"));
        assertEquals(music + 1, count("JNIBridge.NativeUserMusicIsPlaying(false)"));

        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The listener from the last focus request is driven directly. Two transient losses in a
        // row add only one false call.
        AudioManager.OnAudioFocusChangeListener l = shadowOf(am).getLastAudioFocusRequest().listener;
        int lost = count("JNIBridge.NativeAudioFocusChanged(false)");
        l.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        l.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(lost + 1, count("JNIBridge.NativeAudioFocusChanged(false)"));
        c.pause();
        // Pausing abandons audio focus with the very same listener object that requested it.
        assertSame(l, shadowOf(am).getLastAbandonedAudioFocusListener());

        String log = ShadowLog.getLogsForTag("GoogleAnalyticsTracker").toString();
        assertTrue(log, log.contains("activityStart MainActivity") && log.contains("activityStop MainActivity"));
        assertNotEquals("GoogleAdIdPlugin fetched the ad id again", -1, Device.getGoogleAdIdStatus());
    }

    @Test
    public void adBlockerBypassesTheSystemProxyForHttp() throws Exception {
        // The default selector and the proxy properties are process-wide, so they are saved and
        // restored in finally to keep later tests unaffected.
        ProxySelector old = ProxySelector.getDefault();
        System.setProperty("http.proxyHost", "10.1.2.3");
        System.setProperty("http.proxyPort", "8080");
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            // getProxyDetails returns host, port and a third entry, which is null here, read from
            // the system properties.
            assertArrayEquals(new String[] { "10.1.2.3", "8080", null }, AdBlockerPlugin.getProxyDetails());
            assertTrue(ProxySelector.getDefault() instanceof ProxySelectorWrapper);
            // The wrapper installed at startup answers NO_PROXY for an http URL, so such requests
            // skip the configured proxy.
            assertEquals(Arrays.asList(Proxy.NO_PROXY), ProxySelector.getDefault().select(new URI("http://example.org/")));
            assertTrue(AdBlockerPlugin.setProxyForWebview(new WebView(a)));
            // After setProxyForWebview the host becomes empty and the port "0", and the https host
            // property is emptied as well.
            assertArrayEquals(new String[] { "", "0", null }, AdBlockerPlugin.getProxyDetails());
            assertEquals("", System.getProperty("https.proxyHost"));
        } finally {
            ProxySelector.setDefault(old);
            for (String p : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort" })
                System.clearProperty(p);
        }
        // Once every proxy property is cleared, getProxyDetails returns null.
        assertNull(AdBlockerPlugin.getProxyDetails());
    }

    @Test
    public void clipboardGivesTheCopiedTextBack() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ClipboardPlugin.CopyToClipboard("level 7 code");
        // The copy takes effect on the main looper, so the looper is idled before pasting.
        ShadowLooper.idleMainLooper();
        assertEquals("level 7 code", ClipboardPlugin.PasteFromClipboard());
    }

    @Test
    public void permissionsAskOnceThroughPermissionActivityAndKeepTheAnswer() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        // The first query returns false and queues the request. Idling then starts
        // PermissionActivity with the permission in its permissionType extra.
        assertFalse(PermissionPlugin.isLocationPermissionEnabled());
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult asked = sa.getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.intent.getStringExtra("permissionType"));
        assertFalse("no second request while one is open", PermissionPlugin.isContactsPermissionEnabled());
        ShadowLooper.idleMainLooper();
        assertNull(sa.getNextStartedActivityForResult());
        // Result code 1 counts as granted, and the answer is kept, so the next location query
        // returns true with no new request.
        sa.receiveResult(asked.intent, 1, null);
        assertTrue(PermissionPlugin.isLocationPermissionEnabled());

        assertFalse(PermissionPlugin.isContactsPermissionEnabled());
        ShadowLooper.idleMainLooper();
        asked = sa.getNextStartedActivityForResult();
        assertEquals(Manifest.permission.GET_ACCOUNTS, asked.intent.getStringExtra("permissionType"));
        // Result code 2 counts as a denial and is remembered.
        sa.receiveResult(asked.intent, 2, null);
        assertFalse(PermissionPlugin.isContactsPermissionEnabled());
        ShadowLooper.idleMainLooper();
        assertNull("a denied permission is not asked again", sa.getNextStartedActivityForResult());

        // Once the system grants the permission, the query follows the system despite the stored
        // denial.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        assertTrue(PermissionPlugin.isContactsPermissionEnabled());
    }

    @Test
    public void permissionActivityReportsGrantedDeniedAndInterrupted() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("permissionType", Manifest.permission.GET_ACCOUNTS);
        // Granted maps to result 1. Denied and an empty answer array, as from an interrupted
        // request, both map to 2. Every case finishes the activity.
        int[][] answers = { { PackageManager.PERMISSION_GRANTED }, { PackageManager.PERMISSION_DENIED }, {} };
        int[] codes = { 1, 2, 2 };
        for (int i = 0; i < answers.length; i++) {
            PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
            ShadowActivity.PermissionsRequest req = shadowOf(p).getLastRequestedPermission();
            // PermissionActivity requests the permission named in its extra with request code 701.
            assertEquals(701, req.requestCode);
            assertEquals(Manifest.permission.GET_ACCOUNTS, req.requestedPermissions[0]);
            p.onRequestPermissionsResult(701, req.requestedPermissions, answers[i]);
            assertEquals(codes[i], shadowOf(p).getResultCode());
            assertTrue(p.isFinishing());
        }
        // Without the permissionType extra the activity ends at once with result 2. Pressing back
        // while it asks also ends it with 2.
        PermissionActivity none = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(2, shadowOf(none).getResultCode());
        assertTrue(none.isFinishing());
        PermissionActivity back = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }

    /**
     * Polls up to 500 rounds of 20 ms, about ten seconds, running the main looper each round. It
     * returns the first recorded call that starts with the prefix, or null if none appears.
     */
    private static String waitFor(String prefix) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            synchronized (Natives.calls) {
                for (String c : Natives.calls) if (c.startsWith("native: " + prefix)) return c;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void wifiScannerReportsScanResultsAsJson() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Fine location is granted because the scanner runs against this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ScanResult b = ShadowScanResult.newInstance("beta", "02:00:00:00:00:02", "", 0, 2412);
        ScanResult a = ShadowScanResult.newInstance("alpha", "02:00:00:00:00:01", "", 0, 2412);
        // One empty and one null venue name make sure the JSON is built with both forms.
        b.venueName = "";
        a.venueName = null; // newer devices set no venue name
        // The results are given as beta then alpha, while the JSON below lists alpha first and
        // beta second.
        shadowOf(wm).setScanResults(Arrays.asList(b, a));
        Natives.calls.clear();

        // With Wi-Fi off, the scanner reports status 2 with an empty object.
        wm.setWifiEnabled(false);
        WifiInfoPlugin.EnableWifiScanner();
        assertNotNull(waitFor("JNIBridge.SetWifiScannerResult(2, {})"));
        assertEquals(2, WifiInfoPlugin.GetWifiScannerStatus());
        WifiInfoPlugin.DisableWifiScanner();
        wm.setWifiEnabled(true);
        WifiInfoPlugin.EnableWifiScanner();
        String result = waitFor("JNIBridge.SetWifiScannerResult(0, ");
        assertNotNull(Natives.calls.toString(), result);
        assertEquals(0, WifiInfoPlugin.GetWifiScannerStatus());
        // The JSON is the text between the first ", " and the closing parenthesis of the recorded
        // call.
        JSONObject json = new JSONObject(result.substring(result.indexOf(", ") + 2, result.length() - 1));
        assertEquals("alpha", json.getJSONArray("available_wifis").getJSONObject(0).getString("SSID"));
        assertEquals("02:00:00:00:00:02", json.getJSONArray("available_wifis").getJSONObject(1).getString("BSSID"));

        WifiInfoPlugin.DisableWifiScanner();
        // Disabling sets the status to -1 and reports it to the engine with an empty object.
        assertEquals(-1, WifiInfoPlugin.GetWifiScannerStatus());
        assertTrue(Natives.calls.contains("native: JNIBridge.SetWifiScannerResult(-1, {})"));
    }
}
