package com.mopub.mobileads;

import android.app.Activity;

import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.solsatra.adsmanager.MoPubAdaptor;

import java.util.Map;

/**
 * FANRewardedVideo's load, on the UI thread, as IncentivizedFAN loads: the old ad is destroyed and a new one for
 * the placement is loaded, its server-side reward naming the user and the request's custom data.
 */
class FanVideoLoadTask implements Runnable {
    private final FANRewardedVideo video;
    private final Activity activity;
    private final Map<String, Object> localExtras;

    FanVideoLoadTask(FANRewardedVideo video, Activity activity, Map<String, Object> localExtras) {
        this.video = video;
        this.activity = activity;
        this.localExtras = localExtras;
    }

    public void run() {
        // Set before the new load starts, so reports resume after a hide.
        video.loadReportEnabled = true;
        // The previous ad is destroyed before it is replaced, so only one ad is held at a time.
        if (video.rewardedVideoAd != null) {
            video.rewardedVideoAd.destroy();
        }
        video.rewardedVideoAd = new RewardedVideoAd(activity, video.placementId);
        // A missing custom data extra gives null. A value that is not a String throws
        // ClassCastException.
        video.rewardedVideoAd.setRewardData(new RewardData(MoPubAdaptor.s_userId, (String) localExtras.get(MoPubRewardedVideoManager.CUSTOMER_ID_KEY)));
        video.rewardedVideoAd.setAdListener(video.videoListener);
        video.rewardedVideoAd.loadAd();
    }
}
