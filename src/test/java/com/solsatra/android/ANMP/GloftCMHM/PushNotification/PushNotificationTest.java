/*
 * Drives the push-notification flow under Robolectric. Each test writes rows to the push database,
 * broadcasts boot or debug intents that turn them into alarms or posted notifications, then reads
 * the results from the alarm, notification and application shadows. start clears the static state
 * in SimplifiedAndroidUtils, because it outlives a single activity, and restoreZone puts back the
 * default time zone that localTime shifts to make the wall clock read a chosen hour. Tracking is
 * checked through the lines recorded in Natives.calls, and image caching through files and the
 * time log under the external push folder.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;
import com.solsatra.android.ANMP.GloftCMHM.R;

import engine.Natives;
import engine.PnImageServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.zip.CRC32;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Read once when the class loads, so restoreZone can undo every localTime call; without it a
     * shifted clock would leak into later tests.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // These static fields persist across activities, so a payload, database handle, pending
        // reset or stacked line from one test would otherwise change what the next resume tracks
        // or posts.
        SimplifiedAndroidUtils.pushDatabase = null;
        SimplifiedAndroidUtils.pnData = null;
        SimplifiedAndroidUtils.resetPnDataTracking = false;
        SimplifiedAndroidUtils.pnStack.clear();
        // setup() runs create, start and resume, so the activity is already resumed when each test
        // body begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    // Stored messages become alarms on boot; the debug boot intent fires one by id at once.
    @Test
    public void bootSetsStoredAlarmsAndDebugFlagFiresOneNow() {
        // One hour ahead, so the boot handler schedules the row instead of firing it, and nothing
        // is posted until the debug intent.
        long when = System.currentTimeMillis() + 3600000L;
        store("7", when, "{\"body\":\"Crops are ready\",\"subject\":\"Farm\"}");
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(when, alarm.getTriggerAtMs());
        // The alarm's PendingIntent carries the stored row as a bundle under the package-prefixed
        // alarm_content key, with the row id as lID.
        Bundle content = shadowOf(alarm.operation).getSavedIntent().getBundleExtra(activity.getPackageName() + ".alarm_content");
        assertEquals("7", content.getString("lID"));
        assertEquals("Crops are ready", content.getString("body"));
        assertNull(posted());
        // This action string differs from Intent.ACTION_BOOT_COMPLETED and carries pn_ddms_flag
        // and pn_alarm_id; fire() builds this same intent for the other tests.
        broadcast(new Intent("android.intent.action.ACTION_BOOT_COMPLETED").putExtra("pn_ddms_flag", "1").putExtra("pn_alarm_id", "7"));
        assertEquals("Crops are ready", posted().extras.getString(Notification.EXTRA_TEXT));
    }

    // The fired alarm posts the notification, cancels itself, deletes and backs up its row, broadcasts the payload.
    @Test
    public void firedAlarmPostsNotificationAndCleansUp() throws Exception {
        store("8", System.currentTimeMillis() + 60000L, "{\"body\":\"Energy full\",\"subject\":\"Farm\",\"image\":\"pn_image\"}");
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Sending the alarm's PendingIntent directly delivers what the alarm would deliver at its
        // trigger time; the looper must be idled before the receiver has run.
        alarms().peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        Notification n = posted();
        assertEquals("Farm", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Energy full", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.pn_icon, n.getSmallIcon().getResId());
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        // After delivery the schedule is empty and the Message table has no rows, while PN.db
        // exists in the SD folder as the backup copy.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, rows());
        assertTrue(new File(SUtils.getSDFolder(), "PN.db").isFile());
        // The payload is rebroadcast as JSON under get_broadcast_push, with the row id added as
        // lID.
        Intent sent = lastBroadcast("com.solsatra.android.ANMP.GloftCMHM_pushbroadcast");
        JSONObject json = new JSONObject(sent.getStringExtra("get_broadcast_push"));
        assertEquals("Energy full", json.getString("body"));
        assertEquals("8", json.getString("lID"));
    }

    // Receiver rules: a blocked type (quiet hours) posts nothing and keeps its row; no subject takes the default title.
    @Test
    public void receiverBlocksQuietHoursAndDefaultsTitle() {
        // A schedule time of 0 sets no future alarm; these tests deliver rows by id through
        // fire().
        store("1", 0, "{\"body\":\"Night message\"}");
        DontDisturbPolicy.setDontDisturbEnable(activity, true);
        // 02:00 falls inside quiet hours, so the receiver posts nothing and the row stays in the
        // table for a later attempt.
        localTime(2, 0);
        fire("1");
        assertNull(posted());
        assertEquals(1, rows());
        // At noon the same row fires; its JSON has no subject, so the title falls back to the app
        // name.
        localTime(12, 0);
        fire("1");
        assertEquals(activity.getString(R.string.app_name), posted().extras.getString(Notification.EXTRA_TITLE));
    }

    // A tap opens the game with the payload; the next resume tracks it (reset once); dismissal clears the stack.
    @Test
    public void tapOpensGameAndResumeTracksPayloadDismissClearsStack() {
        store("9", 0, "{\"body\":\"A gift\",\"subject\":\"Gift\",\"pn_launch_game\":\"1\",\"id\":\"42\"}");
        fire("9");
        // The tap intent is taken from the notification's contentIntent and handed straight to
        // onHandleIntent, so no real service start is needed.
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        Robolectric.buildService(LaunchPushService.class, tap).create().get().onHandleIntent(tap);
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("id"));
        // Clearing the log isolates the calls made by the next resume.
        Natives.calls.clear();
        controller.pause().resume();
        String reset = "native: SimplifiedAndroidUtils.nativeResetPNDataTracking()";
        // The first resume after a tap resets tracking once, then sends the payload with 2 and its
        // subject; the grouped payload in the next test sends 1 instead.
        assertEquals(Arrays.asList(reset, "native: SimplifiedAndroidUtils.nativeSendPNDataToTracking(2, Gift)"), trackingCalls());
        controller.pause().resume();
        // Counted over both resumes, the reset still appears once, so the second resume must not
        // reset again.
        assertEquals(1, java.util.Collections.frequency(trackingCalls(), reset));

        // Two notifications fired back to back are stacked into one notification whose text lines
        // hold both messages.
        store("10", 0, "{\"body\":\"One\"}");
        store("11", 0, "{\"body\":\"Two\"}");
        fire("10");
        fire("11");
        assertEquals(2, posted().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        // Dismissal runs DeletePushService with the deleteIntent, which empties the stack, so the
        // next single message has no text lines.
        Intent dismiss = shadowOf(posted().deleteIntent).getSavedIntent();
        Robolectric.buildService(DeletePushService.class, dismiss).create().get().onHandleIntent(dismiss);
        store("12", 0, "{\"body\":\"Three\"}");
        fire("12");
        assertNull(posted().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    // Plugin rules: no payload tracks nothing; a grouped payload tracks as 1.
    @Test
    public void trackingNothingWithoutPayloadAndOneForGroup() {
        // pnData was cleared in start, so this resume must send no tracking call; only the grouped
        // call below may appear.
        Natives.calls.clear();
        controller.pause().resume();
        Bundle group = new Bundle();
        group.putString("title", "G");
        group.putString("pn_launch_game", "0");
        group.putString("id", "1");
        // pn_group_ID marks the payload as grouped, and tracking then sends 1 with the title.
        group.putString("pn_group_ID", "5");
        SimplifiedAndroidUtils.pnData = group;
        controller.pause().resume();
        assertEquals(Arrays.asList("native: SimplifiedAndroidUtils.nativeSendPNDataToTracking(1, G)"), trackingCalls());
    }

    // Quiet hours run from 23:00 to 08:00 when enabled.
    @Test
    public void quietHoursFromElevenToEight() {
        // Before the policy is enabled, even 23:00 is not quiet.
        localTime(23, 0);
        assertFalse(DontDisturbPolicy.isDontDisturbeTime(activity));
        DontDisturbPolicy.setDontDisturbEnable(activity, true);
        assertTrue(DontDisturbPolicy.isDontDisturbeTime(activity));
        // localTime lands 30 s into the minute, so 08:00:30 still counts as quiet while 08:01:30
        // and 22:59:30 do not.
        localTime(8, 0);
        assertTrue(DontDisturbPolicy.isDontDisturbeTime(activity));
        localTime(8, 1);
        assertFalse(DontDisturbPolicy.isDontDisturbeTime(activity));
        localTime(22, 59);
        assertFalse(DontDisturbPolicy.isDontDisturbeTime(activity));
    }

    // The image comes from the stand-in server, is cached with its ETag, and the cache drops expired and surplus entries.
    @Test
    public void remoteImageFetchedCachedAndCacheTrimmed() throws Exception {
        // Starts the server that GetRemoteAsset downloads pn_image from.
        PnImageServer.start();
        File folder = new File(PNImageHelper.GetExternalPnFolder(activity));
        long now = System.currentTimeMillis();
        PNImageHelper.loadMap(activity);
        // An entry eight days old, with a folder for it, that the trim must drop as expired along
        // with its folder.
        PNImageHelper.addAsset(activity, "old", now - 8L * 24 * 3600000);
        new File(folder, "old").mkdirs();
        // Fifteen more entries one second apart, img0 the oldest; adding pn_image makes 16, and
        // trimming back to 15 drops img0.
        for (int i = 0; i < 15; i++)
            PNImageHelper.addAsset(activity, "img" + i, now - 1000L * (15 - i));
        // Saving writes the prepared map so the download sees these entries.
        PNImageHelper.saveMap(activity);
        SimplifiedAndroidUtils.assetName = "pn_image";
        assertTrue(RemoteImageManager.GetRemoteAsset(activity));
        assertNotNull(RemoteImageManager.GetAsset());
        assertTrue(new File(folder, "pn_image/image.jpg").isFile());
        // The expected ETag is the CRC32 of the served file's bytes as lowercase hex inside double
        // quotes.
        CRC32 crc = new CRC32();
        crc.update(Files.readAllBytes(new File("src/main/res/raw/pn_image.png").toPath()));
        assertEquals("\"" + Long.toHexString(crc.getValue()) + "\"", PNImageHelper.getEtagAssetFromFile(activity, "pn_image"));
        // Reloading reads back the map as the download saved it after trimming.
        PNImageHelper.loadMap(activity);
        Map<Long, String> log = PNImageHelper.getmTimeLog();
        assertEquals(15, log.size());
        assertTrue(log.containsValue("pn_image"));
        assertFalse(log.containsValue("old") || log.containsValue("img0"));
        assertFalse(new File(folder, "old").exists());
    }

    /**
     * Inserts one local row through PushDatabase with creation time now and an empty group; when
     * is the schedule time in epoch milliseconds.
     */
    private void store(String id, long when, String content) {
        ContentValues values = new ContentValues();
        values.put("pn_alarm_id", id);
        values.put("creation_time", String.valueOf(System.currentTimeMillis()));
        values.put("schedule_time", String.valueOf(when));
        values.put("message_group", "");
        values.put("type", "local");
        values.put("message_content", content);
        PushDatabase db = new PushDatabase(activity);
        db.open();
        db.insertMessage(values);
    }

    private int rows() {
        PushNotificationDbHelper helper = new PushNotificationDbHelper(activity);
        // Counts rows in the Message table through a separate helper, closed before returning.
        int n = (int) android.database.DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "Message");
        helper.close();
        return n;
    }

    /**
     * sendBroadcast only queues delivery; idling the main looper runs the receivers before the
     * caller asserts.
     */
    private void broadcast(Intent intent) {
        activity.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Delivers a stored row at once by id through the debug flag, whatever its schedule time.
     */
    private void fire(String id) {
        broadcast(new Intent("android.intent.action.ACTION_BOOT_COMPLETED").putExtra("pn_ddms_flag", "1").putExtra("pn_alarm_id", id));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification posted() {
        // Every post here uses the single NOTIFICATION_ID, so this returns the latest
        // notification, or null if none has been posted.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(SimplifiedAndroidUtils.NOTIFICATION_ID);
    }

    private Intent lastBroadcast(String action) {
        // Keeps the last matching broadcast in send order, or null if none matches.
        Intent last = null;
        for (Intent i : shadowOf(activity.getApplication()).getBroadcastIntents())
            if (action.equals(i.getAction())) last = i;
        return last;
    }

    /**
     * Keeps only SimplifiedAndroidUtils native lines, dropping the native calls of other plugins.
     */
    private static List<String> trackingCalls() {
        List<String> out = new ArrayList<String>();
        for (String call : Natives.calls)
            if (call.startsWith("native: SimplifiedAndroidUtils.")) out.add(call);
        return out;
    }

    /** Sets the default zone so that the wall clock now reads hour:minute (30 s in). */
    private static void localTime(int hour, int minute) {
        // Epoch milliseconds modulo a day give the UTC time of day; the offset is the target minus
        // that, wrapped into one day, then moved into plus or minus twelve hours. At 10:00 UTC a
        // target of 2:00 gives 7,230,000 − 36,000,000 + 86,400,000 = 57,630,000, which is over
        // half a day, so the offset becomes −28,770,000 and local time reads 02:00:30.
        long day = 86400000L, offset = ((hour * 60 + minute) * 60000L + 30000L - Calendar.getInstance().getTimeInMillis() % day + day) % day;
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "PN"));
    }
}
