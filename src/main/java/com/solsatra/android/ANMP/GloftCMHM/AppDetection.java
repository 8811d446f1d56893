package com.solsatra.android.ANMP.GloftCMHM;

import android.app.Activity;

/**
 * Keeps the activity that AppDetectionPlugin hands over at start.
 */
public class AppDetection {
    private static Activity activity;

    public static void init(Activity act) {
        // Each call replaces the held activity. The static reference outlives the activity itself.
        activity = act;
    }
}
