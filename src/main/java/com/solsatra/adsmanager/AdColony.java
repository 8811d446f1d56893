/*
 * Wraps one AdColony rewarded zone for callers and passes AdColony events to native code. Init
 * must run first, because it stores the activity and view group that the configure task and the
 * rewarded wrapper use later. Configure then gives the app and zone IDs to IncentivizedAdColony,
 * which posts AdColonyConfigureTask to the UI thread. Each instance owns one IncentivizedAdColony
 * and forwards load, show, hide and zone checks to it. Both NotifyEvent overloads pass results to
 * the native AdColonyNotifyEvent.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;

public class AdColony
{
    public static int     ADS_ADCOLONY_REWARD_FAIL  = -3;
    /**
     * Set only by Init; while it is null, Configure and HideAd post nothing.
     */
    public static ViewGroup      parentViewGroup = null;
    public static Activity       mainActivity    = null;

    public String m_adsLocation, m_sdkLocation;
    public IncentivizedAdColony m_incentivizedAdColony;

    public AdColony (String zoneID, String adsLocation)
    {
        m_incentivizedAdColony = new IncentivizedAdColony(zoneID, adsLocation);
        m_sdkLocation = zoneID;
        m_adsLocation = adsLocation;
    }

    public static void Init(Activity activity, ViewGroup pvg)
    {
        JavaUtils.AdsManagerLog("AdColony.java", " Init ", " Init AdColony ");

        parentViewGroup = pvg;
        mainActivity = activity;
    }

    native private static void AdColonyNotifyEvent(int adType, String sdkLocation, int event, int errorId, int rewardType, String rewardName, String adsLocation);

    static public void NotifyEvent(int adType, String sdkLocation, int event, int errorId, int rewardType, String rewardName, String adsLocation ) {
        AdColonyNotifyEvent(adType, sdkLocation, event, errorId, rewardType, rewardName, adsLocation );
    }

    /**
     * Short form for events with no error or reward detail: errorId and rewardType become 0 and
     * rewardName is empty. Here adsLocation comes before event, unlike in the full overload.
     */
    static public void NotifyEvent(int adType, String sdkLocation, String adsLocation, int event) {
        AdColonyNotifyEvent(adType, sdkLocation, event, 0, 0, "", adsLocation );
    }

    public void LoadIncentivized()
    {
        m_incentivizedAdColony.LoadIncentivized();
    }

    public void ShowIncentivized()
    {
        m_incentivizedAdColony.ShowIncentivized();
    }

    public void HideAd()
    {
        JavaUtils.AdsManagerLog("AdColony.java", "HideAd", "");
        m_incentivizedAdColony.HideAd();
    }

    public boolean IsZoneOk(String sdkLocation)
    {
        return m_incentivizedAdColony.IsZoneOk();
    }

    public static void Configure(String appID, String zoneIDs, String customID, boolean gdpr, int userAge)
    {
        JavaUtils.AdsManagerLog("AdColony.java", " Configure", " appID: " + appID + " zoneIDs: " + zoneIDs + " customId: " + customID + " userAge: " + userAge);
        IncentivizedAdColony.Configure(appID, zoneIDs, customID, gdpr, userAge);
    }

	public static void onPause() {}

	public static void onResume() {}
}

// Configures the AdColony SDK on the UI thread and records whether it succeeded
class AdColonyConfigureTask implements Runnable {
    AdColonyConfigureTask(String zoneIds, String customId, String appId) {
        this.zoneIds = zoneIds;
        this.customId = customId;
        this.appId = appId;
    }

    public void run() {

        com.adcolony.sdk.AdColonyAppOptions options = new com.adcolony.sdk.AdColonyAppOptions();

        options.setUserID(customId);

        // A value of -1 leaves the age option unset; any other age is sent as a decimal string.
        if(IncentivizedAdColony.s_userAge != -1) {
            options.setOption("adc_user_age", Integer.toString(IncentivizedAdColony.s_userAge));
        }

        // zoneIds is a space-separated list, so "z1 z2" becomes {"z1","z2"}. The outcome is stored
        // in resultConfigure, which ShowIncentivized checks, so a show before this task has run
        // reports failure.
        if(!com.adcolony.sdk.AdColony.configure(AdColony.mainActivity, options, appId, zoneIds.split(" "))) {
            IncentivizedAdColony.resultConfigure = false;
        } else {
            IncentivizedAdColony.resultConfigure = true;
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " Configure ", " Success");
        }

    }

    String zoneIds;
    String customId;
    String appId;
}
