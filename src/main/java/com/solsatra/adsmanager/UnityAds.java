/*
 * Static bridge for a rewarded-ad provider: Init stores the activity and parent view group in
 * shared static fields, Configure and the incentivized show and availability calls delegate to
 * IncentivizedUnityAds, and all three NotifyEvent overloads funnel into one native method. onPause
 * and onResume do nothing.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

public class UnityAds
{
    /**
     * Null until Init runs; Init is the only shown code that sets this field or parentViewGroup.
     */
    public static Activity mainActivity = null;
    public static ViewGroup parentViewGroup = null;
    public static int ADS_UNITYADS_REWARD_FAIL = -3;

    /**
     * The native side takes adType, eventId, a value, a counter, a reward name and the ads
     * location.
     */
    private native static void UnityAdsNotifyEvent(int adType, int eventId, int value, int counter, String reward, String location);

    public static void Init(Activity activity, ViewGroup parentLayout)
    {
        JavaUtils.AdsManagerLog("UnityAds.java ", " Init ", "Init UnityAds");

        parentViewGroup = parentLayout;
        mainActivity = activity;
    }

    public static void Configure(String appID, String zoneIDs, String customID, boolean testMode, int userAge, boolean isIntegrationVisitor)
    {
        JavaUtils.AdsManagerLog("UnityAds.java ", " Configure ", "Configure UnityAds. appID: " + appID +" zoneIDs: "+zoneIDs+" customId: "+customID+" userAge: "+userAge);
        IncentivizedUnityAds.Configure(appID, zoneIDs, customID, testMode, userAge,isIntegrationVisitor);
    }

    public static void onPause()
    {

    }

    public static void onResume()
    {

    }

    public static void ShowIncentivized(String zoneID, String zoneFromGame, String userId)
    {
        // The event goes out before the show is requested, as ad type 3, event 5, with value 0,
        // counter 0, an empty reward and zoneFromGame as the location.
        NotifyEvent(3, 5, zoneFromGame);
        IncentivizedUnityAds.ShowIncentivized(zoneID, zoneFromGame, userId);
    }

    public static boolean CheckIncentivizedAdAvailable(String zoneID)
    {
        return IncentivizedUnityAds.CheckIncentivizedAdAvailable(zoneID);
    }

    /**
     * Full form; the two shorter overloads below fill in zero counters and an empty reward.
     */
    public static void NotifyEvent(int adType, int eventId, int value, int counter, String reward, String location)
    {
        UnityAdsNotifyEvent(adType, eventId, value,counter, reward, location);
    }

    /**
     * Short form with value and counter 0 and an empty reward.
     */
    public static void NotifyEvent(int adType, int eventId, String location)
    {
        UnityAdsNotifyEvent(adType, eventId, 0, 0, "", location);
    }

    /**
     * The integer is passed as the value; the counter is zero.
     */
    public static void NotifyEvent(int adType, int eventId, int value, String location)
    {
        UnityAdsNotifyEvent(adType, eventId, value, 0, "", location);
    }
}
