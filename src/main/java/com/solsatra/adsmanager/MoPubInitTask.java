package com.solsatra.adsmanager;

import com.mopub.mobileads.MoPubRewardedVideoManager;

/**
 * MoPubAdaptor.Configure's set-up on the UI thread: MoPub rewarded video starts on the main activity.
 */
class MoPubInitTask implements Runnable {
    public void run() {
        // mainActivity is read when the task runs, not when it is posted.
        MoPubRewardedVideoManager.init(MoPubAdaptor.mainActivity);
        JavaUtils.AdsManagerLog("MoPubAdaptor.java ", " Configure ", " MoPub rewarded video initialized");
    }
}
