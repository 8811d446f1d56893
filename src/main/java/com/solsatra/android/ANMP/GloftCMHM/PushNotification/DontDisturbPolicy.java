package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.content.Context;

import java.util.Calendar;

public class DontDisturbPolicy {
    static void setDontDisturbEnable(Context context, boolean enable) {
        Prefs.setDontDisturbEnable(context, enable);
    }

    static boolean isDontDisturbEnable(Context context) {
        return Prefs.isDontDisturbEnable(context);
    }

    /**
     * Quiet hours run from 23:00 to 08:00 inclusive by local time, e.g. 08:00 is 480 minutes and
     * is quiet, 08:01 is not.
     */
    public static boolean isDontDisturbeTime(Context context) {
        boolean result = false;
        if (isDontDisturbEnable(context)) {
            Calendar cal = Calendar.getInstance();
            // Fields 11 and 12 are the Calendar hour of day and minute.
            int minutes = (cal.get(11) * 60) + cal.get(12);
            if (minutes <= 480 || minutes >= 1380) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }
}
