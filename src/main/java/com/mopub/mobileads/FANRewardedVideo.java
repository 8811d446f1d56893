/*
 * Adapts a Facebook ads SDK rewarded video to MoPub's custom rewarded-video interface. A load
 * takes the network ID from the server extras and refuses the load when the COPPA flag is set.
 * Otherwise it creates the listener and posts a load task onto the shared parent view; show and
 * hide are also posted as tasks on that view. The nested listener turns each SDK callback into a
 * MoPubRewardedVideoManager call keyed by placementId, so that field must be set before any
 * callback arrives. The test-mode setting is static and is applied only by the first
 * checkAndInitializeSdk call.
 */
package com.mopub.mobileads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.facebook.ads.internal.util.AdInternalSettings;
import com.solsatra.adsmanager.JavaUtils;
import com.solsatra.adsmanager.MoPubAdaptor;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;

import java.util.Map;

public class FANRewardedVideo extends CustomEventRewardedVideo {
    /**
     * hasVideoAvailable and showVideo both treat null here as no ad being available.
     */
    RewardedVideoAd rewardedVideoAd;

    /**
     * Static, so it is shared by every instance; it is read and written only under the class lock
     * in checkAndInitializeSdk.
     */
    private static boolean testModeApplied;

    /**
     * Replaced on each non-COPPA load, so getVideoListenerForSdk returns null until the first such
     * load.
     */
    FanVideoListener videoListener;

    /**
     * Gates only the load-success report in onAdLoaded; it starts true.
     */
    boolean loadReportEnabled = true;

    String sessionZoneId;
    String sessionPlacementId;

    /**
     * This value keys every MoPub callback. It keeps the literal default, or the value from an
     * earlier load, when neither extra key is present.
     */
    String placementId = "placementId";

    private final LifecycleListener lifecycleListener = new FanLifecycleListener(this);

    /**
     * Called after an SDK error and when the video closes; with no parent view it does nothing.
     */
    public void HideIncentivized() {
        if(MoPubAdaptor.parentViewGroup != null){
            MoPubAdaptor.parentViewGroup.post(new FanVideoHideTask(this));
        }
    }

    @Override
    protected void onInvalidate() {
    }

    @Override
    protected void loadWithSdkInitialized(Activity launcherActivity, Map<String, Object> localExtras, Map<String, String> serverExtras){
        // placementId takes precedence over zoneId: extras {zoneId=z1, placementId=p1} give p1,
        // and {zoneId=z1} gives z1.
        if (serverExtras.containsKey("placementId")) {
            placementId = serverExtras.get("placementId");
        } else if (serverExtras.containsKey("zoneId")) {
            placementId = serverExtras.get("zoneId");
        }

        // Under COPPA no listener is created and nothing is posted; the failure is reported at
        // once with the configuration error code.
        if (MoPubAdaptor.s_isCOPPA) {
            JavaUtils.AdsManagerLog("FANRewardedVideo.java "," loadWithSdkInitialized "," FAN ads are disabled because user is under 13 yo (COPPA)");
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(FANRewardedVideo.class, placementId, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        } else {
            videoListener = new FanVideoListener();

            // The ad is built on the view's thread via FanVideoLoadTask; without a parent view nothing can be
            // posted, so the load is reported as an internal error.
            if(MoPubAdaptor.parentViewGroup != null){
                MoPubAdaptor.parentViewGroup.post(new FanVideoLoadTask(this, launcherActivity, localExtras));
            }else {
                MoPubRewardedVideoManager.onRewardedVideoLoadFailure(FANRewardedVideo.class, placementId, MoPubErrorCode.INTERNAL_ERROR);
            }
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity,
                                            Map<String, Object> localExtras,
                                            Map<String, String> serverExtras) {
        // Returns true only for the first call across all instances; later calls report that no
        // initialization took place.
        boolean didInit = true;
        // Locking on the class object makes the check-and-set atomic, so two concurrent first
        // calls cannot both apply test mode.
        synchronized (FANRewardedVideo.class) {
            // Only the first call applies the test mode setting
            if (!testModeApplied) {
                AdInternalSettings.setTestMode(MoPubAdaptor.s_shouldSetTestDevice);
                testModeApplied = true;
            } else {
                didInit = false;
            }
        }

        return didInit;
    }

    @Override
    protected String getAdNetworkId() {
        return placementId;
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    @Override
    protected CustomEventRewardedVideoListener getVideoListenerForSdk() {
        return videoListener;
    }

    @Override
    protected boolean hasVideoAvailable() {
        // COPPA takes precedence over an ad that has already loaded.
        if (MoPubAdaptor.s_isCOPPA) {
            JavaUtils.AdsManagerLog("FANRewardedVideo.java ", " hasVideoAvailable "," FAN ads are disabled because user is under 13 yo (COPPA)");
            return false;
        }
        return rewardedVideoAd != null ? rewardedVideoAd.isAdLoaded() : false;
    }

    @Override
    protected void showVideo() {
        // The show runs on the parent view's thread through FanVideoShowTask; a missing ad is
        // reported as a playback error instead.
        if(MoPubAdaptor.parentViewGroup != null) {
            if (rewardedVideoAd != null) {
                MoPubAdaptor.parentViewGroup.post(new FanVideoShowTask(this));
            }
            else {
                JavaUtils.AdsManagerLog("FANRewardedVideo.java ", " showVideo ", "Event Incentivized FAN-MoPub ERROR: " + MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR.ordinal());
                MoPubRewardedVideoManager.onRewardedVideoPlaybackError(FANRewardedVideo.class, placementId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            }
        }
    }

    /**
     * Every forwarded event uses the outer placementId; the placement ID from the Ad argument is
     * only logged.
     */
    class FanVideoListener implements com.facebook.ads.RewardedVideoAdListener, com.facebook.ads.S2SRewardedVideoAdListener, CustomEventRewardedVideo.CustomEventRewardedVideoListener {
        @Override
        public void onRewardedVideoCompleted() {
            JavaUtils.AdsManagerLog("FANRewardedVideo.java "," onRewardedVideoCompleted "," Incentivized(FAN-MoPub)");
            // The reward carries an empty label and NO_REWARD_AMOUNT, so no amount comes from the
            // SDK.
            MoPubRewardedVideoManager.onRewardedVideoCompleted(FANRewardedVideo.class, placementId, MoPubReward.success("", MoPubReward.NO_REWARD_AMOUNT));
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            JavaUtils.AdsManagerLog("FANRewardedVideo.java "," onError "," Incentivized(FAN-MoPub): " + adError.getErrorMessage() + ", " + ad.getPlacementId());
            // Every SDK error, whatever its code, reaches MoPub as a load failure with NO_FILL,
            // and the hide task is posted afterwards.
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(FANRewardedVideo.class, placementId, MoPubErrorCode.NO_FILL);
            HideIncentivized();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (loadReportEnabled) {
                JavaUtils.AdsManagerLog("FANRewardedVideo.java "," onAdLoaded "," Incentivized(FAN-MoPub) " + ad.getPlacementId());
                MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(FANRewardedVideo.class, placementId);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            JavaUtils.AdsManagerLog("FANRewardedVideo.java "," onAdClicked "," Incentivized(FAN-MoPub): " + ad.getPlacementId());
            MoPubRewardedVideoManager.onRewardedVideoClicked(FANRewardedVideo.class, placementId);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            JavaUtils.AdsManagerLog("FANRewardedVideo.java "," onLoggingImpression "," Incentivized(FAN-MoPub): " + ad.getPlacementId());

            // The SDK's impression callback is what MoPub receives as the video starting.
            MoPubRewardedVideoManager.onRewardedVideoStarted(FANRewardedVideo.class, placementId);
        }

        @Override
        public void onRewardedVideoClosed() {
            JavaUtils.AdsManagerLog("FANRewardedVideo.java "," onRewardedVideoClosed "," Incentivized(FAN-MoPub)");
            // The hide task is posted before MoPub is told the video closed.
            HideIncentivized();

            MoPubRewardedVideoManager.onRewardedVideoClosed(FANRewardedVideo.class, placementId);
        }

        @Override
        public void onRewardServerSuccess()
        {
            // Server-side reward results are only logged and change nothing reported to MoPub.
            JavaUtils.AdsManagerLog("FANRewardedVideo.java "," onRewardServerSuccess ","");
        }

        @Override
        public void onRewardServerFailed()
        {
            JavaUtils.AdsManagerLog("FANRewardedVideo.java "," onRewardServerFailed ","");
        }
    }
}
