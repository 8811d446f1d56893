/*
 * Ties analytics activity tracking to the plugin lifecycle. The tracker is initialised once at
 * plugin start, start is reported after each native resume, and stop is reported after each native
 * pause, all with the activity saved at start.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.FrameworkApplication;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;
import com.solsatra.android.ANMP.GloftCMHM.utils.GoogleAnalyticsTracker;

public class GoogleAnalyticsTrackerPlugin implements PluginCallbacks {
    /**
     * Stays null until onPluginStart runs, so pause and resume callbacks made before then pass
     * null to the tracker.
     */
    private Activity activity = null;

    @Override
    public void onPluginStart(Activity activity, ViewGroup layout) {
        this.activity = activity;
        // Initialised with the application context, while the activity is kept only for the start
        // and stop calls.
        GoogleAnalyticsTracker.Init(FrameworkApplication.getContext());
    }

    @Override
    public void onPostNativePause() {
        GoogleAnalyticsTracker.activityStop(activity);
    }

    @Override
    public void onPostNativeResume() {
        GoogleAnalyticsTracker.activityStart(activity);
    }

    @Override
    public void onPreNativePause() {

    }

    @Override
    public void onPreNativeResume() {

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

}
