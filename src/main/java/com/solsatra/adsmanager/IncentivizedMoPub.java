/*
 * Loads and shows MoPub rewarded videos by placement ID and reports their progress to native code
 * through MoPubAdaptor.NotifyEvent with ad type 3. Configure must run before any load, since it
 * creates the single listener object and the map from placement ID to ads location.
 * LoadIncentivized records that mapping, sends event 5, sets the listener, and then either starts
 * a load or reports event 0 at once. The listener callbacks get only the placement ID, so each one
 * looks up the location in the map before notifying.
 */
package com.solsatra.adsmanager;

import android.location.Location;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;

import java.util.HashMap;
import java.util.Set;

public class IncentivizedMoPub implements MoPubRewardedVideoListener {

    private static IncentivizedMoPub s_incentivizedMoPub;
    /**
     * The first location wins: loading placement "A" for "shop" and then for "level" keeps "shop",
     * so every callback for "A" reports "shop".
     */
    private static HashMap<String, String> s_locationsMap; //<sdkId, adsLocation>

    private static String s_customId;

    public static void Configure(String customID) {
        s_customId = customID;
        s_incentivizedMoPub = new IncentivizedMoPub();
        s_locationsMap = new HashMap<String, String>();
    }

    public static void LoadIncentivized(String adsLocation, String sdkID) {
        JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " LoadIncentivized ", " adsLocation: " + adsLocation + " sdkLocation: " + sdkID);
        if (!s_locationsMap.containsKey(sdkID)) {
            s_locationsMap.put(sdkID, adsLocation);
        } else if (!s_locationsMap.get(sdkID).equals(adsLocation)){
            JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " LoadIncetivized ", "Warning: placement id " + sdkID + " is used for multiple locations. This will generate inconsistencies in callbacks");
        }

       MoPubAdaptor.NotifyEvent(3, 5, adsLocation);

       // Registered again on every load so the manager reports to the shared instance.
       MoPubRewardedVideoManager.setVideoListener(s_incentivizedMoPub);

       if(!MoPubRewardedVideoManager.hasVideo(sdkID)) {
            // Sent as custom data joined with a pipe, so custom ID "u7" and location "shop" give
            // "u7|shop".
            String customData = s_customId + "|" + adsLocation;
            MoPubRewardedVideoManager.loadVideo(sdkID, new MoPubRewardedVideoManager.RequestParameters("", new Location(""), customData));
        } else {
            JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " LoadIncentivized ", "already loaded for adsLocation: " + adsLocation);
            MoPubAdaptor.NotifyEvent(3, 0, adsLocation);
        }
    }

    public static void ShowIncentivized(String adsLocation, String sdkID) {
        if(MoPubRewardedVideoManager.hasVideo(sdkID)) {
            JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " ShowIncentivized ", " adsLocation: " + adsLocation);
            MoPubRewardedVideoManager.showVideo(sdkID);
        } else {
            JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " ShowIncentivized ", " no video available for sdkLocation: " + sdkID);
            // With no cached video, event 2 goes out with the ordinal of VIDEO_NOT_AVAILABLE as
            // its error ID.
            MoPubAdaptor.NotifyEvent(3, 2, MoPubErrorCode.VIDEO_NOT_AVAILABLE.ordinal(), adsLocation);
        }

    }

    public static boolean CheckIncentivizedAdAvailable(String sdkID) {
       return MoPubRewardedVideoManager.hasVideo(sdkID);
    }

    @Override
    public void onRewardedVideoLoadFailure(String adId, MoPubErrorCode errorCode) {

        JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " onRewardedVideoLoadFailure ", "adsLocation: " + s_locationsMap.get(adId) + " Ads_Error - " + errorCode.toString());
        // A placement ID never passed to LoadIncentivized has no entry, so its location is null.
        MoPubAdaptor.NotifyEvent(3, 8, s_locationsMap.get(adId));
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adId) {
        JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " OnRewardedVideoLoadSuccess ", "adsLocation: " + s_locationsMap.get(adId) + " Ads_Loaded");
        MoPubAdaptor.NotifyEvent(3, 0, s_locationsMap.get(adId));
    }

    @Override
    public void onRewardedVideoPlaybackError(String adId, MoPubErrorCode errorCode) {

        JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " onRewardedVideoPlaybackError ", "adsLocation: " + s_locationsMap.get(adId) + " Ads_Error - " + errorCode.toString());
        // Playback errors reuse event 2 with the MoPub error code's ordinal, the same form as the
        // show failure above.
        MoPubAdaptor.NotifyEvent(3, 2, errorCode.ordinal(), s_locationsMap.get(adId));
    }

    @Override
    public void onRewardedVideoClosed(String adId) {
        JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " onRewardedVideoClosed ", "adsLocation: " + s_locationsMap.get(adId) + " Ads_Finished");
        MoPubAdaptor.NotifyEvent(3, 4, s_locationsMap.get(adId));
    }

    @Override
    public void onRewardedVideoStarted(String adId) {
        JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " onRewardedVideoStarted ", "adsLocation: " + s_locationsMap.get(adId) + " Ads_View");
        MoPubAdaptor.NotifyEvent(3, 1, s_locationsMap.get(adId));
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adIds, MoPubReward reward) {
        JavaUtils.AdsManagerLog("IncentivizedMoPub.java ", " onRewardedVideoCompleted ", " Ads_Reward");
        // Reward result 0 for a successful reward, 1 otherwise, as the other networks send it.
        for (String adId : adIds)
            MoPubAdaptor.NotifyEvent(3, 6, reward.isSuccessful() ? 0 : 1, s_locationsMap.get(adId));
    }
}
