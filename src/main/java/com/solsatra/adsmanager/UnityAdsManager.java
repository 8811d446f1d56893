/*
 * Drives Unity Ads interstitial and rewarded placements and forwards the SDK's show callbacks to
 * native code as ad events. Configure must run first: it initializes the SDK with a single
 * instance as listener and creates placementMap. Each show method reports ADS_REQUEST and checks
 * that the placement is ready. It then records the placement id against the caller's location and
 * ad type, calls UnityAds.show and sets adState. The listener methods look the placement id up
 * again to send view, click, reward, finish and error events with the right type and location.
 * onUnityAdsError gets no placement id, so it takes the type from adState.
 */
package com.solsatra.adsmanager;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.PlayerMetaData;

import java.util.HashMap;

class UnityAdsManager implements IUnityAdsExtendedListener {

	/**
	 * The kind of show in progress; only onUnityAdsError reads it, because that callback has no
	 * placement id.
	 */
	private enum UnityState {
		NO_SHOW,
		SHOW_INTERSTITIAL,
		SHOW_INCENTIVISED
	}

	private static UnityAdsManager instance;
	/**
	 * First part of the server id built in ShowIncentivized.
	 */
	private static String serverIdPrefix;
	/**
	 * Maps a placement id to the location and ad type of the latest show that used it. Entries are
	 * never removed, so a later show on the same id replaces the earlier entry, and callbacks then
	 * report the newer location.
	 */
	private static HashMap<String, AdLocationEntry>placementMap;
	/**
	 * Value sent with the ADS_ERROR events from onUnityAdsFinish.
	 */
	private static int defaultErrorCode = -3;
	/**
	 * onUnityAdsFinish resets it to NO_SHOW.
	 */
	private static UnityState adState;

	public static void Configure(String appId, String prefix, boolean isDebugMode, boolean isTestMode)
	{
		UnityAds.setDebugMode(isDebugMode);
		// Here isTestMode only adds this log line; it takes effect when passed to
		// UnityAds.initialize.
		if(isTestMode)
		{
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "Configure", "UNITY TEST ADS ENABLED!");
		}

		// The instance must exist before initialize because it is passed as the SDK listener; its
		// callbacks read the static fields set below.
		instance = new UnityAdsManager();
		UnityAds.initialize(AdsManager.activity, appId, instance, isTestMode);
        JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "Configure", "UnityAds SDK version " + UnityAds.getVersion());

		serverIdPrefix = prefix;
		placementMap = new HashMap<String, AdLocationEntry>();
		adState = UnityState.NO_SHOW;
	}

	/*Public methods Part*/

	public static void ShowInterstitial(String sdkLocation, String adsLocation, final String userId)
	{		
        JavaUtils.AdsManagerLog("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_REQUEST");
        NotifyEvent(1, 5, adsLocation);      
        JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial",
										"adsLocation = (" + adsLocation + "), sdkLocation = (" + sdkLocation + ")");

		// Events go out in this order: ADS_REQUEST, then ADS_LOADED and the show if the placement
		// is ready, otherwise ADS_ERROR. Every event from this method carries type 1.
		if(UnityAds.isReady(sdkLocation))
		{
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_LOADED");
            NotifyEvent(1, 0, adsLocation);

			if(placementMap != null)
			{
				// A repeated id only logs a warning; put still overwrites the entry, so callbacks
				// from a show still running would report this location.
				if (placementMap.containsKey(sdkLocation))
                    JavaUtils.AdsManagerLogWarning("UnityAdsManager.java", "ShowInterstitial",
													 	"Placement id " + sdkLocation + " is used for multiple locations. This will generate inconsistencies in callbacks");
				//Adding position in hashmap
				placementMap.put(sdkLocation, new AdLocationEntry(adsLocation, sdkLocation, 1));
				UnityAds.show(AdsManager.activity, sdkLocation);
				adState = UnityState.SHOW_INTERSTITIAL;
			}
			else
			{
                JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowInterstitial", "s_locationsMap is null");
                JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_ERROR");
                NotifyEvent(1, 
							2, adsLocation);
			}
		}
		else
		{
            JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowInterstitial", "Unity ad not available");
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_ERROR");
            NotifyEvent(1, 2, adsLocation);
		}
	}

	public static void ShowIncentivized(String sdkLocation, String adsLocation, final String userId){
		JavaUtils.AdsManagerLog("UnityAdsManager.java", "ShowIncetivized", "Notify Event ADS_REQUEST");
        NotifyEvent(3, 5, adsLocation);

		JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", 
										"adsLocation = (" + adsLocation + "), sdkLocation = (" + sdkLocation + ")");
		if(UnityAds.isReady(sdkLocation)){
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "Notify Event ADS_LOADED");
            NotifyEvent(3, 0, adsLocation);
			if(placementMap != null)
			{
				if(placementMap.containsKey(sdkLocation))
                    JavaUtils.AdsManagerLogWarning("UnityAdsManager.java", "ShowIncentivized", 
											"Placement id " + sdkLocation + " is used for multiple locations. This will generate inconsistencies in callbacks");
                placementMap.put(sdkLocation, new AdLocationEntry(adsLocation, sdkLocation, 3));			
                // Example: prefix "game", placement "rewardedVideo" and user "u42" give the sid
                // "game|rewardedVideo|u42".
                String sid = serverIdPrefix + "|" + sdkLocation + "|" + userId;
                JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "sid = (" + sid + ")");
                // The server id is committed before show, so it is already set when this rewarded
                // show starts.
                PlayerMetaData metaData = new PlayerMetaData(AdsManager.activity);
                metaData.setServerId(sid);
                metaData.commit();
				UnityAds.show(AdsManager.activity, sdkLocation);
				adState = UnityState.SHOW_INCENTIVISED;
			}else{
                JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowIncentivized", "s_locationsMap is null");
                JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "Notify Event ADS_ERROR");
                NotifyEvent(3, 
							2, adsLocation);
			}
		}else{
            // Unlike ShowInterstitial, a placement that is not ready also calls
            // ReportInternalError before ADS_ERROR is sent.
            ReportInternalError(3, 11111);
            JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowIncentivized", "Unity ad not available");
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "Notify Event ADS_ERROR");
            NotifyEvent(3, 2, adsLocation);
        }
	}

	public static boolean CheckAdAvailable(final String sdkLocation, final int adType)
	{
		// The result comes from UnityAds.isReady alone and adType does not change it; a false
		// result only logs a warning.
		boolean ret = UnityAds.isReady(sdkLocation);

		if(!ret)
		{
            JavaUtils.AdsManagerLogWarning("UnityAdsManager.java", "CheckAdAvailable", 
											"UnityAds isReady returned false for sdkLocation = (" + sdkLocation + ")");
		}

		return ret;
	}

	//Unused functions
	public static void onPause() { 
	}
	public static void onResume() { 
	}

	//**Listener methods**

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
		//Unused
	}

	//Uses placementId

    @Override
    public void onUnityAdsReady(String placementId) {
        // Readiness is only logged; the show methods query UnityAds.isReady themselves.
        JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsReady", placementId + "");
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        // An unknown placement id is reported as type 3 with an empty location.
        AdLocationEntry location = placementMap.get(placementId);
        if(location == null)
        {
            JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsStart", "location NULL");
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsStart", "Notify Event ADS_VIEW"); 
			NotifyEvent(3, 1, "");
        }
        else
        {
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsStart", "Notify Event ADS_VIEW");
            NotifyEvent(location.adType, 1, location.adsLocation);
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        AdLocationEntry location = placementMap.get(placementId);
        // adState is cleared before the branches, so an onUnityAdsError arriving after the finish
        // sends no internal error.
        adState = UnityState.NO_SHOW;

        // An unknown id gives ADS_ERROR as type 3, with value -3 and an empty location.
        if(location == null)
        {
            JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsFinish", "location == null");
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_ERROR");
            NotifyEvent(3, 
					2, defaultErrorCode, 0, "", "");
        }
        else if (finishState == UnityAds.FinishState.COMPLETED) {
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "FinishState.COMPLETED");
            if (location.adType == 3){
                JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_REWARD");
                NotifyEvent(location.adType, 6, 0, 0, "", location.adsLocation);           
            }
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_FINISHED");
            NotifyEvent(location.adType, 4, location.adsLocation);
        } else if (finishState == UnityAds.FinishState.ERROR) {
            JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsFinish", "FinishState.ERROR");
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_ERROR");
            NotifyEvent(location.adType, 
								2, defaultErrorCode, 0, "", location.adsLocation);
        } else if (finishState == UnityAds.FinishState.SKIPPED) {
            JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsFinish", "FinishState.SKIPPED");
            if (location.adType == 3){
                JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_REWARD");
                NotifyEvent(3, 6, 1, 0, "", location.adsLocation);
            }
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_FINISHED");
            NotifyEvent(location.adType, 4, location.adsLocation);
        }
    }

	//Doesn't have placementId
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        JavaUtils.AdsManagerLogError("UnityAdsManager.java ", "onUnityAdsError", "UnityAds error code " + unityAdsError + " and message " + message);
        // The error code sent is the ordinal of unityAdsError; when adState is NO_SHOW, the error
        // is only logged.
        if(adState == UnityState.SHOW_INTERSTITIAL) {
        	ReportInternalError(1, unityAdsError.ordinal());
        }
        else if(adState == UnityState.SHOW_INCENTIVISED) {
        	ReportInternalError(3, unityAdsError.ordinal());
        }
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        // An unknown placement sends ADS_CLICKED as the incentivised type with an empty location.
        AdLocationEntry location = placementMap.get(placementId);
        if(location == null)
        {
            JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsClick", "location NULL");
            JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsClick", "Notify Event ADS_CLICKED");
            NotifyEvent(3, 3, "");
        }
        else
        {
            JavaUtils.AdsManagerLog("UnityAdsManager.java", "onUnityAdsClick", "Notify Event ADS_CLICKED");
            NotifyEvent(location.adType, 3, location.adsLocation);
        }
    }

	//*Public methods*
    public static void NotifyEvent(int adType, int event, String location)
    {
        // The shorter overloads set value and counter to 0 and reward to "" before making the
        // native call.
        UnityAdsNotifyEvent(adType, event, 0, 0, "", location);
    }
    public static void NotifyEvent(int adType, int event, int value, String location)
    {
        UnityAdsNotifyEvent(adType, event, value, 0, "", location);
    }
    public static void NotifyEvent(int adType, int event, int value, int counter, String reward, String location)
    {
        UnityAdsNotifyEvent(adType, event, value, counter, reward, location);
    }

    /*JNI*/

	private static native void UnityAdsNotifyEvent(int adType, int event, int value, int counter, String reward, String location);
	/**
	 * Implemented natively; called for a rewarded placement that is not ready and from
	 * onUnityAdsError while a show is in progress.
	 */
	public static native void ReportInternalError(int adType, int errorCode);
}
