package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push-notification preferences file: the cached image service host ("iris_service") and the
 * quiet-hours switch.
 */
public class Prefs {
    /**
     * Every read and write of these settings goes through this one private file.
     */
    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences("PushNotificationPrefs", Context.MODE_PRIVATE);
    }

    /**
     * commit writes before returning, so a read right after sees the new value.
     */
    public static void setDontDisturbEnable(Context context, boolean enable) {
        get(context).edit().putBoolean("dont_disturb", enable).commit();
    }

    /**
     * Quiet hours stay off until true has been stored.
     */
    public static boolean isDontDisturbEnable(Context context) {
        return get(context).getBoolean("dont_disturb", false);
    }
}
