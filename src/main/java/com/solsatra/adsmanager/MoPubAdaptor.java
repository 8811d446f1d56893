/*
 * Static entry point for MoPub rewarded ads. Init stores the activity and view group. Configure
 * keeps the user settings, prepares IncentivizedMoPub and queues MoPubInitTask on the UI thread,
 * and the load, show and availability calls forward to IncentivizedMoPub. Both NotifyEvent
 * overloads pass events to the native MoPubNotifyEvent.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

public class MoPubAdaptor {

    public static String s_userId;
    public static boolean s_shouldSetTestDevice;
    public static boolean s_isCOPPA;

    public static Activity mainActivity    = null;
    public static ViewGroup      parentViewGroup = null;

    public static void Init(Activity activity, ViewGroup pvg) {
        JavaUtils.AdsManagerLog("MoPubAdaptor.java ", " Init ", "");
        parentViewGroup = pvg;
        mainActivity = activity;
    }

    /**
     * Init must come first, because mainActivity is used here to reach the UI thread.
     */
    public static void Configure(final String userId,final boolean shouldSetTestDevice, final boolean isCOPPA) {
        s_userId = userId;
        s_shouldSetTestDevice = shouldSetTestDevice;
        s_isCOPPA = isCOPPA;
        IncentivizedMoPub.Configure(userId);

        JavaUtils.AdsManagerLog("MoPubAdaptor.java ", " Configure ", " customId: " + userId);
        mainActivity.runOnUiThread(new MoPubInitTask());
    }

    public static void LoadIncentivized(String adsLocation, String sdkID) {
        IncentivizedMoPub.LoadIncentivized(adsLocation, sdkID);
    }

    public static void ShowIncentivized(String adsLocation, String sdkID) {
        IncentivizedMoPub.ShowIncentivized(adsLocation, sdkID);
    }

    public static boolean CheckIncentivizedAdAvailable(String sdkID) {
        return IncentivizedMoPub.CheckIncentivizedAdAvailable(sdkID);
    }

    native public static void MoPubNotifyEvent(int adType, int event, int errorId, String adsLocation, String sdkLocation);

    static public void NotifyEvent(int adType, int event, int errorID, String adsLocation) {
        MoPubNotifyEvent(adType, event, errorID, adsLocation, "");
    }

    /**
     * For events with no error: errorId is 0. Both overloads send an empty sdkLocation.
     */
    static public void NotifyEvent(int adType, int event, String adsLocation) {
        MoPubNotifyEvent(adType, event, 0, adsLocation, "");
    }
}
