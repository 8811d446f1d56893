package com.mopub.mobileads;

/**
 * FANRewardedVideo's show, on the UI thread: a loaded ad is shown, otherwise MoPub hears of a playback error.
 */
class FanVideoShowTask implements Runnable {
    private final FANRewardedVideo video;

    FanVideoShowTask(FANRewardedVideo video) {
        this.video = video;
    }

    public void run() {
        // An ad still loading, or one dropped by a hide, counts as not loaded and goes to MoPub as
        // a playback error.
        if (video.rewardedVideoAd != null && video.rewardedVideoAd.isAdLoaded()) {
            video.rewardedVideoAd.show();
        } else {
            MoPubRewardedVideoManager.onRewardedVideoPlaybackError(FANRewardedVideo.class, video.placementId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        }
    }
}
