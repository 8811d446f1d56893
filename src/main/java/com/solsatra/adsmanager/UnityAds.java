package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

public class UnityAds
{
    public static Activity mainActivity = null;
    public static ViewGroup parentViewGroup = null;
    /**
     * Public and non-final, so any caller may change this failure code.
     */
    public static int ADS_UNITYADS_REWARD_FAIL = -3;

    /**
     * The native side takes adType, eventId, two integer location ids, a location name and an
     * error key.
     */
    private native static void UnityAdsNotifyEvent(int adType, int eventId, int eventLocationId, int persistentLocation, String location, String errorKey);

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

    /**
     * Event 5 for ad type 3 is reported before the show request, so it is sent even if showing
     * fails.
     */
    public static void ShowIncentivized(String zoneID, String zoneFromGame, String userId)
    {
        NotifyEvent(3, 5, zoneFromGame);
        IncentivizedUnityAds.ShowIncentivized(zoneID, zoneFromGame, userId);
    }

    public static boolean CheckIncentivizedAdAvailable(String zoneID)
    {
        return IncentivizedUnityAds.CheckIncentivizedAdAvailable(zoneID);
    }

    public static void NotifyEvent(int adType, int eventId, int persistentLocationId, int location, String locationName, String errorKey)
    {
        UnityAdsNotifyEvent(adType, eventId, persistentLocationId,location, locationName, errorKey);
    }

    /**
     * The string argument is passed as the error key slot, with zero ids and an empty name.
     */
    public static void NotifyEvent(int adType, int eventId, String location)
    {
        UnityAdsNotifyEvent(adType, eventId, 0, 0, "", location);
    }

    /**
     * The integer is passed as the persistent location id; the other location id is zero.
     */
    public static void NotifyEvent(int adType, int eventId, int location, String errorKey)
    {
        UnityAdsNotifyEvent(adType, eventId, location, 0, "", errorKey);
    }
}
