package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Local notifications are the "Message" rows of PN.db; each is an alarm that broadcasts its payload
 * to LocalPushReceiver as the "<package>.alarm_content" Bundle.
 */
public class LocalPushManager {
    /** The state lives in PN.db and the AlarmManager, so there is nothing to set up. */
    public static void Init() {
    }

    /** Sets an alarm at the schedule time (milliseconds) of every stored message. */
    public static void LoadAlarmInfo(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PushNotificationDbHelper db = new PushNotificationDbHelper(context);
        Cursor c = db.getReadableDatabase().query("Message", null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndexOrThrow("pn_alarm_id"));
                // schedule_time is stored as text. A non-number throws here, and finally still
                // closes the cursor and database.
                long when = Long.parseLong(c.getString(c.getColumnIndexOrThrow("schedule_time")));
                // set is inexact from API 19. An alarm with the same id replaces the earlier one.
                alarms.set(AlarmManager.RTC_WAKEUP, when, alarm(context, id, content(c)));
            }
        } finally {
            c.close();
            db.close();
        }
    }

    /** Fires the stored message with this alarm id now. */
    public static void TriggerAlarm(Context context, String id) {
        PushNotificationDbHelper db = new PushNotificationDbHelper(context);
        Cursor c = db.getReadableDatabase().query("Message", null, "pn_alarm_id=?", new String[] { id }, null, null, null);
        try {
            // Only the first matching row is sent. An unknown id sends nothing.
            if (c.moveToFirst())
                context.sendBroadcast(alarmIntent(context, content(c)));
        } finally {
            c.close();
            db.close();
        }
    }

    /**
     * PendingIntent matching ignores extras, so the null content still finds the alarm set with
     * content.
     */
    public static void CancelAlarm(Context context, String id) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm(context, id, null));
    }

    /** The payload: the JSON keys of message_content, with the row's alarm id as "lID" and its type. */
    private static Bundle content(Cursor c) {
        Bundle content = new Bundle();
        try {
            JSONObject json = new JSONObject(c.getString(c.getColumnIndexOrThrow("message_content")));
            for (Iterator<String> it = json.keys(); it.hasNext();) {
                String key = it.next();
                // Every value goes in as a string; getString turns nested JSON into its text.
                content.putString(key, json.getString(key));
            }
        } catch (Exception e) {
        }
        content.putString("lID", c.getString(c.getColumnIndexOrThrow("pn_alarm_id")));
        // A "type" key in the JSON wins over the type column.
        if (!content.containsKey("type"))
            content.putString("type", c.getString(c.getColumnIndexOrThrow("type")));
        return content;
    }

    private static Intent alarmIntent(Context context, Bundle content) {
        Intent intent = new Intent(context.getPackageName() + ".alarm");
        intent.setClass(context, LocalPushReceiver.class);
        if (content != null)
            intent.putExtra(context.getPackageName() + ".alarm_content", content);
        return intent;
    }

    private static PendingIntent alarm(Context context, String id, Bundle content) {
        // The request code is id.hashCode(), so two ids with equal hash codes share one alarm.
        return PendingIntent.getBroadcast(context, id.hashCode(), alarmIntent(context, content), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
