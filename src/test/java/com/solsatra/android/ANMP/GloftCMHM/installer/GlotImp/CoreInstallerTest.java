/*
 * Drives the installer's helpers inside a Robolectric app and checks what they produce.
 * TrackingManager reports are posted to the local TrackingServer, and the test polls and parses
 * the bodies that server accepted. Connectivity codes follow the shadowed ConnectivityManager, and
 * CRC results on a temp file are compared with java.util.zip.CRC32 over the same bytes. Manifest
 * receivers are run by hand so the alarm they set can be read from ShadowAlarmManager, and the
 * DataDownloader views' typefaces are read through their shadows.
 */
package com.solsatra.android.ANMP.GloftCMHM.installer.GlotImp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Button;

import com.solsatra.android.ANMP.GloftCMHM.MainActivity;
import com.solsatra.android.ANMP.GloftCMHM.ScheduledUpdateReceiver;
import com.solsatra.android.ANMP.GloftCMHM.installer.utils.CRC;
import com.solsatra.layout.DataDownloaderButton;
import com.solsatra.layout.DataDownloaderTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import engine.TrackingServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Installer tracking and checksums, InstallReceiver's alarm, the DataDownloader font. */
@RunWith(RobolectricTestRunner.class)
public class CoreInstallerTest {

    private static JSONObject event(int index) throws Exception {
        // Polls every 20 ms for up to 500 rounds, about ten seconds, so a report that arrives late
        // still counts. Only the first entry of each body's events array is returned, so index
        // counts bodies, not events.
        for (int i = 0; i < 500 && TrackingServer.accepted.size() <= index; i++) Thread.sleep(20);
        assertTrue("event " + index + " reached the tracking stand-in", TrackingServer.accepted.size() > index);
        return new JSONObject(TrackingServer.accepted.get(index)).getJSONArray("events").getJSONObject(0);
    }

    @Test
    public void trackingEventsReachTheServerWithTokenAndFields() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        TrackingServer.start();
        // Clearing after start drops anything received earlier, so event(0) is the status report
        // sent below.
        TrackingServer.accepted.clear();
        TrackingManager tm = new TrackingManager();
        Map<String, Object> args = new HashMap<String, Object>();
        args.put("progress", "3.141");
        args.put("speed", "fast");
        tm.reportStatus(2, args);
        JSONObject e = event(0);
        assertEquals(259824, e.getInt("type"));
        JSONObject data = e.getJSONObject("data");
        assertEquals(2, data.getInt("installer_status"));
        // From "3.141" the report carries 3.15, not 3.14, so progress is rounded up to two
        // decimals. The non-numeric speed "fast" arrives as 0.
        assertEquals(3.15, data.getDouble("progress"), 1e-9);
        assertEquals(0, data.getDouble("speed"), 1e-9);
        int token = Integer.parseInt(e.getString("token"));

        tm.reportError(266538, -1);       // sends nothing
        tm.reportError(266538, 42);
        e = event(1);
        // Event 1 is the id-42 report, which shows the -1 call sent no body. Its token is exactly
        // one above the first, so tokens count up by one per sent body.
        assertEquals(token + 1, Integer.parseInt(e.getString("token")));
        assertEquals(266538, e.getJSONObject("data").getInt("installer_error_type"));
        assertEquals(42, e.getJSONObject("data").getInt("installer_error_id"));

        // From "7  x 9" only 7 and 9 are sent, each in its own body, with the type raised from
        // 266538 to 266539.
        tm.reportErrorIds(266538, "7  x 9");
        int ids = 0;
        for (int i = 2; i < 4; i++) {
            assertEquals(266539, event(i).getJSONObject("data").getInt("installer_error_type"));
            ids += event(i).getJSONObject("data").getInt("installer_error_id");
        }
        // Summing 7 + 9 = 16 checks both ids without depending on which body arrived first.
        assertEquals(16, ids);
        // The pause gives any extra body time to arrive, so the count proves exactly four bodies
        // for the four sending calls.
        Thread.sleep(300);
        assertEquals(4, TrackingServer.accepted.size());
        assertEquals(0, TrackingServer.rejected);
    }

    @Test
    public void connectivityTypeFollowsTheActiveNetwork() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(152142, GlotUtils.getConnectivityType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A disconnected network and no active network at all give the same code.
        assertEquals(152141, GlotUtils.getConnectivityType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(152141, GlotUtils.getConnectivityType());
    }

    @Test
    public void checksumsOfWholeFileAndOfTwoMegabyteParts() throws Exception {
        File f = File.createTempFile("crc", ".bin");
        // 2,097,152 bytes plus 1000, so part 1 is one full two-MiB block and part 2 is a 1000-byte
        // tail.
        byte[] data = new byte[2 * 1024 * 1024 + 1000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31 + (i >> 11));
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
        CRC32 all = new CRC32(), first = new CRC32(), rest = new CRC32();
        all.update(data);
        first.update(data, 0, 2 * 1024 * 1024);
        rest.update(data, 2 * 1024 * 1024, 1000);

        assertEquals(all.getValue(), CRC.calcChecksum(f.getPath()));
        // Part 0 means the whole file. Parts count from 1 in two-MiB steps, so part 2 starts at
        // byte 2,097,152.
        assertEquals(all.getValue(), CRC.calcChecksum(f.getPath(), 0));
        assertEquals(first.getValue(), CRC.calcChecksum(f.getPath(), 1));
        assertEquals(rest.getValue(), CRC.calcChecksum(f.getPath(), 2));
        assertTrue(CRC.isValidChecksum(f.getPath(), rest.getValue(), 2));
        // A wrong value for a single part only returns false, while a wrong whole-file value also
        // removes the file.
        assertFalse(CRC.isValidChecksum(f.getPath(), 1L, 1));
        assertTrue("a failed part check keeps the file", f.exists());
        assertFalse(CRC.isValidChecksum(f.getPath(), 1L));
        assertFalse("a failed whole-file check deletes it", f.exists());
        // Once the file is gone, its checksum reads as 0 instead of throwing.
        assertEquals(0L, CRC.calcChecksum(f.getPath()));
    }

    /** Android's part: the manifest receivers whose filter takes the intent get it (Robolectric registers them by action only). */
    private static void broadcast(Context app, Intent intent) throws Exception {
        // Each matching receiver is built through its no-argument constructor and its onReceive
        // runs at once on this thread, so its effects can be checked right after the call.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0))
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, intent);
    }

    @Test
    public void ownInstallSetsTheUpdateAlarmOneMinuteAhead() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        broadcast(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        long before = System.currentTimeMillis();
        broadcast(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName())));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The trigger time must be 60000 ms after some moment between the two clock readings that
        // bracket the broadcast.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        assertEquals(ScheduledUpdateReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataDownloaderViewsTakeTheFontFromAssets() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Typeface plain = new Button(a).getTypeface();
        Typeface button = new DataDownloaderButton(a).getTypeface();
        assertNotNull(button);
        // Both custom views get a different Typeface object than a plain Button, and their family
        // name equals the app string with this resource id.
        assertNotSame(plain, button);
        assertEquals(a.getString(2131230907), shadowOf(button).getFontDescription().getFamilyName());
        assertEquals(a.getString(2131230907), shadowOf(new DataDownloaderTextView(a).getTypeface()).getFontDescription().getFamilyName());
    }
}
