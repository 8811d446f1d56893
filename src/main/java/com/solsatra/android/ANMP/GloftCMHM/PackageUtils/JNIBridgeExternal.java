/*
 * Static helpers forward the logo state to a native method and answer queries about orientation
 * lock, location status and music playback. They depend on static state that onPluginStart fills
 * in, so the activity-based helper needs the plugin to have started first. The lifecycle callbacks
 * only record that state.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftCMHM.FrameworkApplication;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class JNIBridgeExternal implements PluginCallbacks {

    public static native void SetIsShowingLogoState(boolean isShowingLogo);

    public static void sSetIsShowingLogoState(boolean isShowingLogo) {
        SetIsShowingLogoState(isShowingLogo);
    }

    public static void sSetOrientationLock(boolean bLock) {
        ((MainActivity) activity).setOrientationLock(bLock);
    }

    public static int sGetUserLocationStatus() {
        return AndroidUtils.getUserLocationStatus();
    }

    public static boolean sIsUserMusicPlaying() {
        // isMusicActive reports any music playing through the audio system, including music from
        // other apps.
        AudioManager am = (AudioManager) FrameworkApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        return am.isMusicActive();
    }

    /**
     * Kept static so the static helpers can reach the activity without an instance.
     */
    private static Activity activity = null;
    private static JNIBridgeExternal instance = null;
    private RelativeLayout layout = null;

    @Override
    public void onPluginStart(Activity activity, ViewGroup viewGroup) {
        // Holds the most recently started plugin.
        instance = this;
        JNIBridgeExternal.activity = activity;
        // The layout must be a RelativeLayout; any other ViewGroup throws ClassCastException here.
        layout = (RelativeLayout) viewGroup;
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
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

}
