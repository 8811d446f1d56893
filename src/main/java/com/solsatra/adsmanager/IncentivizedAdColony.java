/*
 * Drives one AdColony rewarded zone through load, show and reward, and reports each step to native
 * code through AdColony.NotifyEvent with ad type 3. Static Configure stores the user age and
 * custom ID, posts the SDK setup to the UI thread, and leaves its outcome in resultConfigure.
 * LoadIncentivized requests an ad for the zone with this object as listener, onRequestFilled keeps
 * the ad in m_incentivizedAd, and ShowIncentivized plays it after registering this object as
 * reward listener. m_isShowing decides whether onExpiring reports an error.
 */
package com.solsatra.adsmanager;

import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.aj;
import com.adcolony.sdk.al;

public class IncentivizedAdColony extends com.adcolony.sdk.t implements aj
{
    public com.adcolony.sdk.s m_incentivizedAd;
    public String m_sdkLocation, m_adsLocation;
    public static String s_customId;
    /**
     * Static because the reward listener is replaced on every show, so onReward reports the
     * location of whichever instance showed last.
     */
    public static String s_lastAdsLocationShown;
    public static AdColonyAppOptions s_appOption;
    public static int s_userAge;
    public static boolean resultConfigure = false;
    public Boolean m_isShowing;

    public IncentivizedAdColony(String zoneID, String adsLocation)
    {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " Constructor", "");
        m_sdkLocation = zoneID;
        m_adsLocation = adsLocation;
        m_isShowing = false;
    }

    public static void Configure(String appID, String zoneIDs, String customID, boolean gdpr, int userAge)
    {
        s_userAge = userAge;
        s_customId = customID;
        // Without a view group from AdColony.Init nothing is posted, so resultConfigure stays
        // false and every show reports event 2.
        if (AdColony.parentViewGroup == null) {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " Configure", " AdColony.parentViewGroup == null");
        } else {
            AdColony.parentViewGroup.post(new AdColonyConfigureTask(zoneIDs, customID, appID));
        }
    }

    public boolean IsZoneOk()
    {
        boolean isOk = false;
        // Gives false when no zone is found for the ID; the valid or invalid log line does not
        // change the result.
        al zone = com.adcolony.sdk.AdColony.getZone(m_sdkLocation);

        if (zone != null) {
            isOk = zone.b() == 0;
            if (zone.c()) {
                JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " IsZoneOk ", " ZoneID is VALID");
            } else {

                JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " IsZoneOk ", " ZoneID is INVALID");
            }
        }

        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " IsZoneOk ", " Returned :" + isOk);

        return isOk;
    }


    public void LoadIncentivized()
    {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " LoadIncentivized ", " adsLocation: " + m_adsLocation + ", sdkLocation: " + m_sdkLocation);
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " LoadIncentivized ", " Event ADS_REQUEST");
        // Event 5, logged as ADS_REQUEST, is always sent first. Then 0 follows when an ad is kept,
        // 8 when the zone check fails, or a later request callback answers.
        AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 5);
        // A kept ad for which e() returns false counts as loaded, so no second request is made for
        // it.
        if (m_incentivizedAd != null && !m_incentivizedAd.e()) {

            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " LoadIncentivized ", "Ad is already loaded!");
            AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 0);
            return;
        }


        if (IsZoneOk()) {
            com.adcolony.sdk.AdColony.requestInterstitial(m_sdkLocation, this);
        } else {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " LoadIncentivized ", " Failed");
            AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 8);
        }
    }

    public void ShowIncentivized()
    {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " ShowIncentivized ", " adsLocation:" + m_adsLocation + ", sdkLocation: " + m_sdkLocation);
        com.adcolony.sdk.AdColony.setRewardListener(this);
        s_lastAdsLocationShown = m_adsLocation;
        // Reports event 2 without calling the SDK when no ad was filled, configuration has not
        // succeeded, or e() is true for the kept ad.
        if (m_incentivizedAd == null || !resultConfigure || m_incentivizedAd.e()) {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " ShowIncentivized ", " Ad not yet loaded");
            AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 2);
            m_isShowing = false;
            return;
        }
        // Set before a() is called; if a() returns false the show counts as failed and event 2 is
        // sent.
        m_isShowing = true;
        if (!m_incentivizedAd.a()) {
            AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 2);
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " ShowIncentivized ", " adcolony sdk failed");
            m_isShowing = false;
        }
    }

    public void HideAd()
    {
        if (AdColony.parentViewGroup == null)
            return;

        // The hide work runs on the UI thread through the view group's post.
        AdColony.parentViewGroup.post(new AdColonyHideAdTask(this));
    }

    @Override
    public void onClicked(com.adcolony.sdk.s incentivizedAd)
    {
        AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 3);
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onClicked ", "AdColony Incentivized - User clicked on ad");
    }

    @Override
    public void onClosed(com.adcolony.sdk.s incentivizedAd)
    {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onClosed ", " ADCOLONY Incentivized onClosed");
        AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 4);
        m_isShowing = false;
    }

    @Override
    public void onExpiring(com.adcolony.sdk.s incentivizedAd)
    {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onExpiring ", "");
        // An expiry while a show is in progress is reported as a show failure; the expiry of an ad
        // that is only loaded sends nothing.
        if(m_isShowing)
        {
            AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 2);
            m_isShowing = false;
        }

    }

    @Override
    public void onOpened(com.adcolony.sdk.s incentivizedAd)
    {
        JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onOpened ", "");
        AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 1);
    }

    @Override
    public void onRequestFilled(com.adcolony.sdk.s incentivizedAd)
    {
       JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onRequestFilled ", "");
       // Stored before event 0 is sent, so a handler for that event that shows right away sees
       // this ad.
       m_incentivizedAd = incentivizedAd;
       AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 0);
    }

    @Override
    public void onRequestNotFilled(al zone)
    {
       JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onRequestNotFilled ", "");
       AdColony.NotifyEvent(3, m_sdkLocation, m_adsLocation, 8);
    }

    @Override
    public void onReward(com.adcolony.sdk.ai pReward)
    {
        // Both outcomes send event 6 with rewardType 0 and an empty name; errorId is 0 when a() is
        // true and 1 otherwise. For example, a failed reward after a show at "shop" goes out as
        // (3, zone, 6, 1, 0, "", "shop").
        if (pReward.a()) {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onReward ", " Success, adsLocation:" + s_lastAdsLocationShown);
            AdColony.NotifyEvent(3, m_sdkLocation, 6, 0, 0, "", s_lastAdsLocationShown);
        } else {
            JavaUtils.AdsManagerLog("IncentivizedAdColony.java ", " onReward ", " Fail, adsLocation:" + s_lastAdsLocationShown);
            AdColony.NotifyEvent(3, m_sdkLocation, 6, 1, 0, "", s_lastAdsLocationShown);
        }
    }


}
