// Stand-in for the Google Analytics wrapper (the Analytics SDK is not here): once Init has its context, it logs
// each activity start and stop (tag GoogleAnalyticsTracker) instead of sending a hit.
package com.solsatra.android.ANMP.GloftCMHM.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
    private static Context context;

    public static void Init(Context ctx) {
        context = ctx;
    }

    public static void activityStart(Activity activity) {
        if (context != null && activity != null)
            Log.d("GoogleAnalyticsTracker", "activityStart " + activity.getClass().getSimpleName());
    }

    public static void activityStop(Activity activity) {
        if (context != null && activity != null)
            Log.d("GoogleAnalyticsTracker", "activityStop " + activity.getClass().getSimpleName());
    }
}
