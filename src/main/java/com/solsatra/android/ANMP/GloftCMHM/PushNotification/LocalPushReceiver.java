/*
 * Receives local notification alarms and boot broadcasts for LocalPushManager. On boot it either
 * fires one flagged alarm or reloads the stored alarm info. Otherwise it reads the alarm content
 * bundle and shows a notification through SimplifiedAndroidUtils. When an id is given, it also
 * removes that alarm and its database row, and it rebroadcasts the string content as JSON. Every
 * exception is caught at the outer level, so a failure ends the call quietly.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftCMHM.R;

import java.util.Iterator;

import org.json.JSONObject;

public class LocalPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LocalPushManager.Init();
            Bundle bundle;
            // Both the platform constant and a second, differently spelled action string are
            // accepted as a boot signal.
            if (android.content.Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || "android.intent.action.ACTION_BOOT_COMPLETED".equals(intent.getAction())) {
                boolean pnDDMSMessage = false;
                try {
                    bundle = intent.getExtras();
                    // A pn_ddms_flag of 1 fires only the named alarm and skips the reload. A
                    // missing flag value makes equals throw, which is caught while pnDDMSMessage
                    // is still false, so the code falls through to LoadAlarmInfo.
                    if (bundle != null && bundle.containsKey("pn_ddms_flag") && bundle.getString("pn_ddms_flag").equals("1")) {
                        pnDDMSMessage = true;
                        LocalPushManager.TriggerAlarm(context, bundle.getString("pn_alarm_id"));
                        return;
                    }
                } catch (Exception e) {
                    // pnDDMSMessage is true here only if TriggerAlarm itself threw. In that case
                    // the method returns without reloading alarms.
                    if (pnDDMSMessage) {
                        return;
                    }
                }
                LocalPushManager.LoadAlarmInfo(context);
                return;
            }

            Bundle extras = intent.getExtras();
            JSONObject jSon = new JSONObject();
            if (extras != null) {
                String sMsg = null;
                String sMsgSubject = null;
                String sMsgType = null;
                String sURL = null;
                String sNotificationID = null;
                // The content sits under a key made of the package name plus .alarm_content.
                // Without that bundle, the method returns without showing or broadcasting
                // anything.
                Bundle contentBundle = extras.getBundle(context.getPackageName() + ".alarm_content");
                if (contentBundle == null) {
                    return;
                }
                Iterator<String> it = contentBundle.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (key.equals("body")) {
                        sMsg = contentBundle.getString("body");
                    } else if (key.equals("subject")) {
                        sMsgSubject = contentBundle.getString("subject");
                    } else if (key.equals("type")) {
                        sMsgType = contentBundle.getString("type");
                    } else if (key.equals("url")) {
                        sURL = contentBundle.getString("url");
                    } else if (key.equals("lID")) {
                        sNotificationID = contentBundle.getString("lID");
                    }
                    // Every key whose value reads back as a String is copied into the JSON for the
                    // broadcast, including keys not picked out above.
                    try {
                        if (contentBundle.getString(key) != null) {
                            jSon.put(key, contentBundle.getString(key));
                        }
                    } catch (Exception e) {
                    }
                }
                // A notification needs both type and body. If either is missing, or the type is
                // blocked, nothing is shown and no broadcast is sent.
                if (sMsgType != null && sMsg != null) {
                    if (SimplifiedAndroidUtils.isTypeBlock(sMsgType)) {
                        return;
                    }
                    if (sMsgSubject == null || sMsgSubject.length() == 0) {
                        sMsgSubject = context.getString(R.string.pn_default_title);
                    }
                    // Icon, image and sound settings are passed through static fields of
                    // SimplifiedAndroidUtils. Their flags are cleared when a key is absent, so an
                    // earlier message's settings do not carry over to this notification.
                    if (contentBundle.containsKey("customIcon")) {
                        SimplifiedAndroidUtils.hasCustomIcon = true;
                        SimplifiedAndroidUtils.customIconName = contentBundle.getString("customIcon");
                    } else {
                        SimplifiedAndroidUtils.hasCustomIcon = false;
                        SimplifiedAndroidUtils.customIconName = null;
                    }
                    if (contentBundle.containsKey("image")) {
                        SimplifiedAndroidUtils.hasImage = true;
                        SimplifiedAndroidUtils.assetName = SimplifiedAndroidUtils.imageName = contentBundle.getString("image");
                        RemoteImageManager.GetLocalAsset(context);
                    } else {
                        SimplifiedAndroidUtils.hasImage = false;
                        SimplifiedAndroidUtils.imageName = null;
                    }
                    if (contentBundle.containsKey("sound")) {
                        SimplifiedAndroidUtils.hasCustomSound = true;
                        SimplifiedAndroidUtils.soundName = contentBundle.getString("sound");
                    } else {
                        SimplifiedAndroidUtils.hasCustomSound = false;
                        SimplifiedAndroidUtils.soundName = null;
                    }
                    SimplifiedAndroidUtils.generateNotification(context, sMsg, sMsgSubject, sMsgType, SimplifiedAndroidUtils.getLaunchIntent(context, sMsg, sMsgType, sURL, contentBundle), contentBundle);
                    // A non-empty lID names the alarm that fired. It is cancelled, the shared
                    // database is created and opened on first use, the row keyed by pn_alarm_id is
                    // deleted, and then the database is backed up.
                    if (sNotificationID != null && sNotificationID.length() > 0) {
                        LocalPushManager.CancelAlarm(context, sNotificationID);
                        if (SimplifiedAndroidUtils.pushDatabase == null) {
                            SimplifiedAndroidUtils.pushDatabase = new PushDatabase(context);
                            SimplifiedAndroidUtils.pushDatabase.open();
                        }
                        SimplifiedAndroidUtils.pushDatabase.deleteMessage("pn_alarm_id", sNotificationID);
                        SimplifiedAndroidUtils.BackupDatabase();
                    }
                    // The JSON of all string fields is sent as the get_broadcast_push extra,
                    // whether or not an lID was present.
                    Intent notify_unity = new Intent("com.solsatra.android.ANMP.GloftCMHM_pushbroadcast");
                    notify_unity.putExtra("get_broadcast_push", jSon.toString());
                    context.sendBroadcast(notify_unity);
                }
            }
        } catch (Exception e) {
        }
    }
}
