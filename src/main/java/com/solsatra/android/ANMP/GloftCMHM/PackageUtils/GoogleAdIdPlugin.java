/*
 * Refreshes the Google advertising id each time the app is about to resume its native side; every
 * other plugin callback does nothing. onActivityResult returns false, so it handles no results.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class GoogleAdIdPlugin implements PluginCallbacks {
    @Override
    public void onPluginStart(Activity activity, ViewGroup layout) {
    }

    @Override
    public void onPostNativePause() {
    }

    @Override
    public void onPostNativeResume() {
    }

    @Override
    public void onPreNativePause() {
    }

    @Override
    public void onPreNativeResume() {
        // The status is reset and initGoogleAdId is then called, in that order, on each resume.
        Device.resetGoogleAdIdStatus();
        Device.initGoogleAdId();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
