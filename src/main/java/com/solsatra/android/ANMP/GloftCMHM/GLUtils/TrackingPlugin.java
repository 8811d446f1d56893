package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

/**
 * Plugin hooks for launch tracking; every lifecycle callback except start and post-resume is a
 * no-op.
 */
public class TrackingPlugin implements PluginCallbacks {

    /**
     * Set only by onPluginStart and cleared by the next post-resume, so it marks the first resume
     * after start.
     */
    public boolean pluginStarted = false;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for every result, so this plugin never claims one.
        return false;
    }
    
    @Override
    public void onPluginStart(Activity activity, ViewGroup rootView) {
        pluginStarted = true;
    }

    @Override
    public void onPreNativePause() {
    }

    @Override
    public void onPostNativePause() {
    }

    @Override
    public void onPreNativeResume() {
    }

    // The first resume after the plugin starts is skipped; later resumes are tracked as game launches.
    @Override
    public void onPostNativeResume() {
        if(!pluginStarted) {
            Tracking.setFlag(17);
            Tracking.onLaunchGame(2);
        } else pluginStarted = false;
    }

}
