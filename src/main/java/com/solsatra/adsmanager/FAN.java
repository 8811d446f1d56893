/*
 * Front for the Facebook Audience Network side: banner, interstitial and native calls forward to
 * BannerFAN, InterstitialFAN and NativeFAN. Rewarded ads are kept here as one IncentivizedFAN per
 * ads location in incentivizedAds. Configure must run first, because it is the only place that
 * creates that map. Load calls report event 5 (logged as ADS_REQUEST) right after queueing the
 * request, with ad id 0, 1, 2 or 3 for banner, interstitial, native and rewarded, and every event
 * reaches native code through FanNotifyEvent.
 */
package com.solsatra.adsmanager;

import android.os.Build;

import com.facebook.ads.internal.util.AdInternalSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class FAN {
	public static native void FanNotifyEvent(int adID, int eventID, int errorCode, String adsLocation);

	public static native void ReportInternalError(int adID, int errorCode);

	/**
	 * Keyed by ads location; entries marked expired are dropped at the start of each
	 * LoadIncentivized.
	 */
	public static Map<String, IncentivizedFAN> incentivizedAds;
	
    public static void Configure(boolean bIsAppInDevelopmentPhase)
    {
		// The map is created before the API level check, so it exists even when configuration
		// stops early.
		incentivizedAds = new HashMap<String, IncentivizedFAN>();
		// Below API 15 the SDK is left unconfigured and event 103 is reported for ad id 3; test
		// mode is not set.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			JavaUtils.AdsManagerLogInfo("FAN.java ", "Configure", "Current API level is lower than the accepted API level: 15. FAN SDK will not be configured");
		    NotifyEvent(3, 103);
			return;
		}

        if (bIsAppInDevelopmentPhase)
        {
	    	 JavaUtils.AdsManagerLogInfo("FAN.java ", "Configure", "FAN TEST ADS ENABLED!");
	    	 AdInternalSettings.setTestMode(true);
        }
    }

    public static void ShowBanner(int pos_x, int pos_y, int anchor) //* FAN function
    {
        JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);
        BannerFAN.ShowBanner();
    }

    public static void LoadBanner(String sdkLocation) //* FAN function
    {
        BannerFAN.LoadBanner(sdkLocation);
        JavaUtils.AdsManagerLogInfo("FAN.java", "LoadBanner" ," Notify Event ADS_REQUEST");
        NotifyEvent(0, 5);
    }

    public static void ChangeBanner(int pos_x, int pos_y, int anchor) //* FAN function
    {
        BannerFAN.ChangeBanner(pos_x, pos_y, anchor);
    }

    public static void LoadInterstitial(String sdkLocation) //* FAN function
    {
        InterstitialFAN.LoadInterstitial(sdkLocation);
        JavaUtils.AdsManagerLogInfo("FAN.java", "LoadInterstitial", "Notify Event ADS_REQUEST");
        NotifyEvent(1, 5);
    }

    public static void ShowInterstitial() //* FAN function
    {
        InterstitialFAN.ShowInterstitial();
    }

    public static void LoadNative(String sdkLocation, String adsLocation) //* FAN function
    {
		NativeFAN.LoadNative(sdkLocation, adsLocation);
        JavaUtils.AdsManagerLogInfo("FAN.java", "LoadNative", "Notify Event ADS_REQUEST");
        NotifyEvent(2, 5);
    }

    public static void ShowNative(int sizeX, int sizeY, int posX, int posY, String layoutName, String customFontPath) //* FAN function
    {
        NativeFAN.ShowNative(sizeX, sizeY, posX, posY, layoutName, customFontPath);
    }

	public static void LoadIncentivized(String sdkLocation, String adsLocation, String userId) //* FAN function
	{
		//clear all expired ads
		Iterator<Map.Entry<String, IncentivizedFAN>> it = incentivizedAds.entrySet().iterator();
		// Expired instances (hidden, closed, failed or unable to show) are removed here, so a
		// location whose ad was used gets a new IncentivizedFAN below.
		while (it.hasNext()){
			Map.Entry<String, IncentivizedFAN> pair = it.next();
			if(pair.getValue().expired == true)
				it.remove();
		}
		
		// An existing entry is reused; its loadAd reports the ad as loaded again if it is still
		// cached and at most 60 minutes old.
		if(incentivizedAds.containsKey(adsLocation)){
			incentivizedAds.get(adsLocation).loadAd(sdkLocation, adsLocation, userId);
		} else {
			IncentivizedFAN incentivized = new IncentivizedFAN();
			incentivizedAds.put(adsLocation, incentivized);
			incentivized.loadAd(sdkLocation, adsLocation, userId);
		}
 
        JavaUtils.AdsManagerLogInfo("FAN.java", "LoadIncentivized", "Notify Event ADS_REQUEST");
        NotifyEvent(3, 5);
	}

	public static void ShowIncentivized(String adsLocation) //* FAN function
	{
		// A location never loaded, or already purged, sends error event 2 with error code 0
		// instead.
		if(incentivizedAds.containsKey(adsLocation)){
			incentivizedAds.get(adsLocation).showAd();
		}else {
			JavaUtils.AdsManagerLogInfo("FAN.java", "ShowIncentivized", "Notify Event ADS_ERROR");
			NotifyEvent(3, 2, 0);
		}
	}

    public static void ChangeNative(int x,int y) //* FAN function
    {
        NativeFAN.ChangeNative(x, y);
    }

    public static void HideBanner() //* FAN function
    {
		BannerFAN.HideBanner();
    }

    public static void HideNative() //* FAN function
    {
		NativeFAN.HideNative();
    }

    /**
     * The overloads differ only in defaults: a missing error code becomes 0 and a missing location
     * an empty string.
     */
    public static void NotifyEvent(int adID, int eventID, int errorCode) {
    	FanNotifyEvent(adID, eventID, errorCode, "");
    }

	public static void NotifyEvent(int iAdID, int iEventID, int iErrorCode, String adsLocation){
		FanNotifyEvent(iAdID, iEventID, iErrorCode, adsLocation);
	} 

    public static void NotifyEvent(int adID, int eventID) {
		FanNotifyEvent(adID, eventID, 0, "");
    }

	public static void NotifyEvent(int iAdID, int iEventID, String adsLocation){
		FanNotifyEvent(iAdID, iEventID, 0, adsLocation);
	}
}
