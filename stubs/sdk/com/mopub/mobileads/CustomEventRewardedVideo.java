// Stand-in for MoPub's CustomEventRewardedVideo: the base of a mediation adapter that MoPubRewardedVideoManager
// creates by class name and drives.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.LifecycleListener;

import java.util.Map;

public abstract class CustomEventRewardedVideo {
    public interface CustomEventRewardedVideoListener {
    }

    protected abstract void onInvalidate();

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract String getAdNetworkId();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract CustomEventRewardedVideoListener getVideoListenerForSdk();

    protected abstract boolean hasVideoAvailable();

    protected abstract void showVideo();
}
