/*
 * Drives Vungle rewarded video and reports to Vungle.NotifyEvent. Configure queues setup on
 * Vungle.parentViewGroup and does nothing if that view is unset. ShowIncentivized checks
 * playability, stores the location in s_lastLocationDisplayed and plays the ad with a reward user
 * ID. The listener callbacks carry no location, so every event they send is tagged with that last
 * stored location.
 */
package com.solsatra.adsmanager;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class IncentivizedVungle implements EventListener
{
	/**
	 * Shared with the callbacks. It stays null until the first ad is played.
	 */
	public  static String 			s_lastLocationDisplayed = null;
	public  static IncentivizedVungle s_incentivizedVungle = null;
	/**
	 * Every use first checks for null, so calls made before setup either do nothing or report the
	 * ad as unavailable.
	 */
	public  static VunglePub 		s_vunglePub;
	public  static String 			s_userId;
	
	public static void Configure(String appId, String placement_ids, String userId, boolean bEnableDebugDisplayInCrontrolCenter, int userAgeGroup)
	{
		placement_ids.split(" ");
		if(Vungle.parentViewGroup != null)
		{
			Vungle.parentViewGroup.post(new q(appId, userId));
			JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " Vungle SDK Version : ", "VungleDroid/4.1.0");
		}
	}
	
	public static void 	ShowIncentivized(String mediaSource, String adsLocation, String sUserData)
	{    	
		JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " ShowIncentivized ", "Event INCENTIVIZED VUNGLE ADS_REQUEST");
		// The request event 3,5 is sent on every call, before the check, and is then followed by
		// either 3,0 or 3,2.
		Vungle.NotifyEvent(3, 5, adsLocation);
		// The location argument does not affect the result; only isAdPlayable does.
		if(CheckIncentivizedAdAvailable(adsLocation))
		{
			// Stored before playAd so that onAdStart and onAdEnd report this location.
			s_lastLocationDisplayed = adsLocation;
			Vungle.NotifyEvent(3, 0, adsLocation);

			// For example, "u1", "shop" and "42" give "u1|shop|42" as the incentivized user ID.
			String sCustomIdForRewards = s_userId + "|" + adsLocation + "|" + sUserData;
			AdConfig config = new AdConfig();
			config.setIncentivized(true);
			config.setIncentivizedUserId(sCustomIdForRewards);
	        JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " ShowIncentivized ", "CustomID : " + s_userId);
	        s_vunglePub.playAd(config);
		}
		else
		{
	        JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " ShowIncentivized ", "Event INCENTIVIZED VUNGLE ADS_ERROR");
			Vungle.NotifyEvent(3, 2, adsLocation);
		}
	}
	
	public static boolean CheckIncentivizedAdAvailable(String adsLocation)
	{
		if(s_vunglePub != null)
		{
			return s_vunglePub.isAdPlayable();
		}
	    return false;
	}
	
	public static void HideIncentivized()
    {
    	if(Vungle.parentViewGroup != null)
    	{
    		Vungle.parentViewGroup.post(new r());
    	}
    }

    protected void onPause()
    {
        if(s_vunglePub != null)
        {
        	s_vunglePub.onPause();
        }
    }

    protected void onResume()
    {
    	if(s_vunglePub != null)
    	{
        	s_vunglePub.onResume();   
    	}
    }

    // EventListener Stuff
    @SuppressWarnings("deprecation")
    public void onAdEnd(final boolean wasSuccessfulView, final boolean wasCallToActionClicked) 
    {
    	// A successful view gives reward result 0 and any other end gives 1. A click event follows
    	// only if the call-to-action was used, and the close event 3,4 is always sent last.
    	if(wasSuccessfulView)
    	{
    		JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " onAdEnd ", "Vungle Incentivized - reward OK");
    		Vungle.NotifyEvent(3, 6, 0, 0, "", s_lastLocationDisplayed);
        }
    	else
		{
    		JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " onAdEnd ", "Vungle Incentivized - reward fail");
    		Vungle.NotifyEvent(3, 6, 1, 0, "", s_lastLocationDisplayed);
		}
        
        if(wasCallToActionClicked)
        {
        	Vungle.NotifyEvent(3, 3, s_lastLocationDisplayed);
        	JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " onAdEnd ", "Vungle Incentivized - User clicked on ad");
        }
    	JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " onAdEnd ", "Vungle Incentivized onAdEnd");
        Vungle.NotifyEvent(3, 4, s_lastLocationDisplayed);
    }

    public void onAdStart() 
    {
    	JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " onAdStart ", "Vungle Incentivized onAdStart");
        Vungle.NotifyEvent(3, 1, s_lastLocationDisplayed);
    }
    
    public void onAdPlayableChanged(boolean isAdPlayable)
    {
    	JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " onAdPlayableChanged ", "Vungle Incentivized onAdPlayableChanged");
    }

	@Override
	public void onAdUnavailable(String reason) 
	{
    	JavaUtils.AdsManagerLog("IncentivizedVungle.java ", " onAdUnavailable ", "Vungle Incentivized onAdUnavailable : " + reason);
    	// Reported against the last played location, which is null if nothing has been played yet.
    	Vungle.NotifyEvent(3, 2, s_lastLocationDisplayed);
	}
}
