/*
 * Wraps Unity Ads rewarded placements and reports their lifecycle through UnityAds.NotifyEvent.
 * Configure must run first: it creates the shared listener instance and the placement-to-location
 * map, then initializes the SDK. ShowIncentivized builds a "userId|location|userData" server ID,
 * records which ads location a placement was shown for, and shows the ad. The SDK callbacks report
 * only the placement, so they look that location up again to tag each event, and use an empty
 * string when none is recorded.
 */
package com.solsatra.adsmanager;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.PlayerMetaData;

import java.util.HashMap;

/*
 * UnityAds Incentivized
 * 	Unity Incentivized Ads require one identifier(ServerID) that is used to grant the rewards to the user.
 * 	It is passed through Unity player metadata(PlayerMetaData).
 * 	Each time show incentivized is called, the ServerID is built as userID | adsLocation | userData.
 * 	The media source is not used by UnityAds.
 * */
public class IncentivizedUnityAds implements IUnityAdsExtendedListener
{
	/**
	 * Set by Configure and used as the first part of every server ID.
	 */
	private static String s_userId;
	/**
	 * Each placement maps to the location of its latest show. A second location on the same
	 * placement overwrites the first, so callbacks from the earlier show are reported with the
	 * newer location.
	 */
	private static HashMap<String, String> s_locationsMap; 
	public  static IncentivizedUnityAds incentivizedUnityAds = null;
	
	/**
	 * mediaSource and userAgeGroup are not read. Calling this again replaces the map, so locations
	 * recorded earlier are lost.
	 */
	public static void Configure(String gameId, String mediaSource, String userId, boolean bEnableDebugDisplayInCrontrolCenter, int userAgeGroup, boolean bRunOnTestSuite)
	{
		s_locationsMap = new HashMap<String, String>();
		
		s_userId = userId; 
		
		incentivizedUnityAds = new IncentivizedUnityAds();
		
		//set debug mode
		com.unity3d.ads.UnityAds.setDebugMode(bEnableDebugDisplayInCrontrolCenter);
		
		//Initialize unity ads
		com.unity3d.ads.UnityAds.initialize(UnityAds.mainActivity, gameId, incentivizedUnityAds, bRunOnTestSuite);
		
		//log information
		JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " Configure ", "UnityAds : Initialize- customId = " +s_userId);
        JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " UnityAds SDK Version : ", com.unity3d.ads.UnityAds.getVersion());
	}
	
	/**
	 * Gates ShowIncentivized: nothing is recorded or shown unless the SDK reports the placement
	 * ready.
	 */
	public static boolean CheckIncentivizedAdAvailable(String placementId)
	{
		return com.unity3d.ads.UnityAds.isReady(placementId);
	}
	public static void ShowIncentivized(String placementId, String adsLocation, String sUserData)
	{ 
		// For example, userId "u1", location "shop" and userData "42" give the server ID
		// "u1|shop|42", which the SDK passes on for reward granting.
		if(CheckIncentivizedAdAvailable(placementId))
		{
			//process serverID that needs to be passed to Unity
			String serverId = s_userId + "|" + adsLocation + "|" + sUserData;
			UnityAds.NotifyEvent(3, 0, adsLocation);
	    	JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " ShowIncentivized ", "UnityAds : ShowIncentivized - playerMetadata = " + serverId);
			
			//set playerMetadata ServerID
			PlayerMetaData playerMetadata = new PlayerMetaData(UnityAds.mainActivity);
			playerMetadata.setServerId(serverId);		
			// Committed before show so the SDK already holds this show's server ID when the ad
			// plays.
			playerMetadata.commit();
			
			// The map is null only if Configure was never called; the location is then simply not
			// recorded.
			if(s_locationsMap != null)
			{
				if(s_locationsMap.containsKey(placementId))
				{
					JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " ShowIncentivized ", "Warning: placement id "+ placementId +" is used for multiple locations. This will generate inconsistencies in callbacks");
				}
				// Recorded before show so that onUnityAdsStart can already find the location.
				s_locationsMap.put(placementId, adsLocation);
			}
			//show incentivized ad
			com.unity3d.ads.UnityAds.show(UnityAds.mainActivity, placementId);
			JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " ShowIncentivized ", "Loaded ad Unity");
		}
		else
		{
			// When the ad is not ready, event 3,2 is sent and no metadata or map entry is written.
			UnityAds.NotifyEvent(3, 2, adsLocation);
			JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", "", "AD_NOT_READY");
		}
	}
	
	@Override
	public void onUnityAdsReady(String placementId) 
	{
		JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsReady ", "ad is ready : " + placementId);
	}

	@Override
	public void onUnityAdsStart(String placementId) 
	{
		JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsStart ", "Unity: Ads_Started : " + placementId);
		// Unknown placements fall back to "" so NotifyEvent never receives a null location.
		String sAdsLocation = s_locationsMap.get(placementId);
		sAdsLocation = (sAdsLocation == null) ? "" : sAdsLocation;
    	UnityAds.NotifyEvent(3, 1, sAdsLocation);
	}

	@Override
	public void onUnityAdsFinish(String placementId, com.unity3d.ads.UnityAds.FinishState finishState) 
	{
		String sAdsLocation = s_locationsMap.get(placementId);
		sAdsLocation = (sAdsLocation == null) ? "" : sAdsLocation;
	       
		// COMPLETED sends a reward event with result 0 and SKIPPED one with result 1, and each is
		// followed by the close event 3,4. ERROR sends only 3,2 with the reward-fail code and no
		// close event.
		if (finishState == com.unity3d.ads.UnityAds.FinishState.COMPLETED) 
		{
			JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsFinish ", "Unity: Ads_Finished- Reward OK");	                
			UnityAds.NotifyEvent(3, 6, 0, 0, "", sAdsLocation);
	        UnityAds.NotifyEvent(3, 4, sAdsLocation);
		}
		else if (finishState == com.unity3d.ads.UnityAds.FinishState.ERROR) 
		{
			JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsFinish ", "Unity: Ads_Error");
		    UnityAds.NotifyEvent(3, 2, UnityAds.ADS_UNITYADS_REWARD_FAIL, 0, "", sAdsLocation);
		}
		else if (finishState == com.unity3d.ads.UnityAds.FinishState.SKIPPED) 
		{
			JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsFinish ", "Unity: Ads_Finished- Reward FAILED");
			UnityAds.NotifyEvent(3, 6, 1, 0, "", sAdsLocation);
	        UnityAds.NotifyEvent(3, 4, sAdsLocation);
		}
	}

	@Override
	public void onUnityAdsError(com.unity3d.ads.UnityAds.UnityAdsError error, String errorDescription) 
	{
		JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onUnityAdsError ", "Unity: Ads_Error " + errorDescription);
	    // The error carries no placement, so the location is left empty and the enum ordinal is
	    // used as the code.
	    UnityAds.NotifyEvent(3, 2, error.ordinal(), "");
	}

	@Override
	public void onUnityAdsClick(String placementId) 
	{
		String sAdsLocation = s_locationsMap.get(placementId);
		sAdsLocation = (sAdsLocation == null) ? "" : sAdsLocation;		
		UnityAds.NotifyEvent(3, 3, sAdsLocation);
    	JavaUtils.AdsManagerLog("IncentivizedUnityAds.java ", " onClicked ", "Unity Incentivized - User clicked on ad");
	}

	/**
	 * Placement state changes are not reported.
	 */
	@Override
	public void onUnityAdsPlacementStateChanged(String placementId, com.unity3d.ads.UnityAds.PlacementState oldState, com.unity3d.ads.UnityAds.PlacementState newState) 
	{
	}
}
