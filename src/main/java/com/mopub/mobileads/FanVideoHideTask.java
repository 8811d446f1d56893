package com.mopub.mobileads;

/**
 * FANRewardedVideo's hide, on the UI thread, as IncentivizedFAN hides: a late load is no longer reported and the
 * ad is destroyed.
 */
class FanVideoHideTask implements Runnable {
    private final FANRewardedVideo video;

    FanVideoHideTask(FANRewardedVideo video) {
        this.video = video;
    }

    public void run() {
        // Cleared before the destroy, so a load that completes after the hide is no longer
        // reported.
        video.loadReportEnabled = false;
        if (video.rewardedVideoAd != null) {
            video.rewardedVideoAd.destroy();
            // Nulled so a later show reports a playback error instead of touching a destroyed ad.
            video.rewardedVideoAd = null;
        }
    }
}
