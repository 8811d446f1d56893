/*
 * Decides whether the current local time falls within the do-not-disturb window. The enable flag
 * is stored in Prefs.
 */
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

    public static boolean isDontDisturbeTime(Context context) {
        // When the flag is off, the result is false at any hour.
        boolean result = false;
        if (isDontDisturbEnable(context)) {
            Calendar cal = Calendar.getInstance();
            // The value is minutes since local midnight, and the window runs from 23:00 to 08:00
            // inclusive. For example, 22:59 gives 1379 and is outside, 08:00 gives 480 and is
            // inside, and 08:01 gives 481 and is outside.
            int minutes = (cal.get(Calendar.HOUR_OF_DAY) * 60) + cal.get(Calendar.MINUTE);
            if (minutes <= 480 || minutes >= 1380) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }
}
