/*
 * Posts the game's local notifications and turns a tapped one into state the game reads.
 * generateNotification posts every notification under one id and keeps each payload in pnStack, so
 * a later post replaces the shown notification with an inbox of all stacked bodies, unless an
 * image is available. A dismissal goes to DeletePushService with the payload as extras.
 * LaunchAppFromPN and LaunchPNClearStack empty the stack, and LaunchAppFromPN also sets pnData and
 * resetPnDataTracking and opens MainActivity. The three methods that touch pnStack are
 * synchronized on the class, so they never run at the same time.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;
import com.solsatra.android.ANMP.GloftCMHM.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shows local notifications and hands a tapped one to the game: its payload becomes pnData, which
 * PushNotificationPlugin sends to tracking on the next resume.
 */
public class SimplifiedAndroidUtils {
    /** Set when the game is opened from a notification: the tracking data is reset once first. */
    public static boolean resetPnDataTracking = false;
    /** The payload of the notification that opened the game; null otherwise. */
    public static Bundle pnData = null;

    /**
     * Read by generateNotification: the name is looked up as a drawable of this package, and a
     * name with no such resource (identifier 0) falls back to pn_icon.
     */
    public static boolean hasCustomIcon = false;
    public static String customIconName = null;
    /**
     * When set, generateNotification asks RemoteImageManager.GetAsset() for a bitmap; a null
     * bitmap falls back to the plain or inbox style.
     */
    public static boolean hasImage = false;
    public static String imageName = null;
    /**
     * Read by generateNotification: the name is looked up as a raw resource; when found, its
     * android.resource URI is the sound, otherwise the default sound plays.
     */
    public static boolean hasCustomSound = false;
    public static String soundName = null;
    /** The image RemoteImageManager looks up, locally or on the image service. */
    public static String assetName = null;

    /**
     * Opened once by Init with the application context and kept for the life of the process.
     */
    public static PushDatabase pushDatabase = null;

    /** Payloads of the notifications posted since the last tap or dismissal, shown as one. */
    static final ArrayList<Bundle> pnStack = new ArrayList<Bundle>();

    /**
     * Every post uses this id, so a new notification replaces the one shown; pnStack is what keeps
     * the earlier messages visible.
     */
    static final int NOTIFICATION_ID = 1;
    static final String CHANNEL_ID = "pn_local";

    public static native void nativeResetPNDataTracking();

    public static native void nativeSendPNDataToTracking(int type, String title);

    /**
     * Only the first call creates and opens the database; later calls keep it, whatever activity
     * they pass.
     */
    public static void Init(Activity activity) {
        if (pushDatabase == null) {
            pushDatabase = new PushDatabase(activity.getApplicationContext());
            pushDatabase.open();
        }
    }

    /** Every local type follows the quiet-hours policy. */
    public static boolean isTypeBlock(String type) {
        // With no application context nothing is blocked; the type argument plays no part in the
        // answer.
        Context context = SUtils.getApplicationContext();
        return context != null && DontDisturbPolicy.isDontDisturbeTime(context);
    }

    /** The tap goes to LaunchPushService with the payload. */
    public static Intent getLaunchIntent(Context context, String body, String type, String url, Bundle extras) {
        // Body, type and url are not put on the intent, so the service sees only what extras
        // holds.
        Intent intent = new Intent(context, LaunchPushService.class);
        intent.putExtras(extras);
        return intent;
    }

    public static synchronized boolean generateNotification(Context context, String body, String title, String type, Intent launchIntent, Bundle extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a channel is required; creating one that already exists under the same
            // id adds no second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.pn_default_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        int icon = hasCustomIcon ? res.getIdentifier(customIconName, "drawable", pkg) : 0;
        // Both PendingIntents use request code 0 but target different services, so neither
        // replaces the other; FLAG_UPDATE_CURRENT puts the newest extras into each, so a tap or
        // dismissal carries the latest payload.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent delete = new Intent(context, DeletePushService.class).putExtras(extras);
        builder.setSmallIcon(icon > 0 ? icon : R.drawable.pn_icon).setContentTitle(title).setContentText(body).setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, 0, launchIntent, flags))
                .setDeleteIntent(PendingIntent.getService(context, 0, delete, flags));
        int sound = hasCustomSound ? res.getIdentifier(soundName, "raw", pkg) : 0;
        if (sound > 0)
            builder.setSound(Uri.parse("android.resource://" + pkg + "/" + sound));
        else
            builder.setDefaults(Notification.DEFAULT_SOUND);
        // The payload is added before the style is chosen, so the count includes this message: on
        // the third post with no image, the inbox shows three body lines and the number 3. A
        // message posted with a big picture is stacked too and shows up in a later inbox.
        pnStack.add(extras);
        Bitmap image = hasImage ? RemoteImageManager.GetAsset() : null;
        if (image != null) {
            builder.setLargeIcon(image).setStyle(new Notification.BigPictureStyle().bigPicture(image).setSummaryText(body));
        } else if (pnStack.size() > 1) {
            Notification.InboxStyle inbox = new Notification.InboxStyle();
            for (Bundle message : pnStack)
                inbox.addLine(message.getString("body"));
            builder.setStyle(inbox).setNumber(pnStack.size());
        }
        manager.notify(NOTIFICATION_ID, builder.build());
        return true;
    }

    /** Opens the game with the tapped notification's payload. */
    public static synchronized void LaunchAppFromPN(Context context, Intent intent) {
        // The tap ends the stacked notification, so the next post starts a fresh stack of one.
        pnStack.clear();
        // This is null when the intent carries no extras; the activity then opens with no payload.
        pnData = intent.getExtras();
        resetPnDataTracking = true;
        Intent open = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context such as a service start the activity; SINGLE_TOP
        // hands the intent to a MainActivity already on top instead of creating another.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (pnData != null)
            open.putExtras(pnData);
        context.startActivity(open);
    }

    /** The notification was dismissed: its stacked messages are dropped. */
    public static synchronized void LaunchPNClearStack(Context context, Intent intent) {
        pnStack.clear();
    }

    /** Copies PN.db to the SD folder. */
    public static void BackupDatabase() {
        // Any failure, such as no database file yet, ends the copy without a report.
        try {
            File folder = new File(SUtils.getSDFolder());
            folder.mkdirs();
            InputStream in = new FileInputStream(SUtils.getApplicationContext().getDatabasePath("PN.db"));
            OutputStream out = new FileOutputStream(new File(folder, "PN.db"));
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0;)
                out.write(buffer, 0, n);
            in.close();
            out.close();
        } catch (Exception e) {
        }
    }
}
