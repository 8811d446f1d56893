/*
 * Connects the Vungle publisher SDK to native code, reporting every outcome through the JNI method
 * VungleNotifyEvent. Configure posts SDK setup to the UI thread and registers one Vungle object as
 * both the init listener and the sole event listener. The Load methods record each placement in
 * the static locations map before loading. The SDK callbacks then look the placement up to recover
 * the ad kind (3 for incentivized, 1 for interstitial) and the ads location for their events.
 * Configure's posted runnable must have run before Load or Show can do anything.
 */
package com.solsatra.adsmanager;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

class Vungle implements VungleAdEventListener, VungleInitListener
{	
	/**
	 * Set only inside Configure's posted runnable; while it is null, the Load methods log an error
	 * and CheckAdAvailable returns false.
	 */
	static VunglePub publisher;
	static Vungle instance;	
	/**
	 * Forms the first part of the reward user ID built in ShowIncentivized.
	 */
	static String customId;
	/**
	 * Keyed by placement ID, which is the sdkLocation. A later Load for the same placement
	 * replaces the entry, so the last ads location and ad kind win. The constructor replaces the
	 * whole map.
	 */
	static HashMap<String, AdLocationEntry> locations;
	
	public Vungle()
	{
		locations = new HashMap<String, AdLocationEntry>();
	}
	
	public static void Configure(final String appID, final String zoneIDs, final String customId) {
		JavaUtils.AdsManagerLogInfo("Vungle.java", "Configure", "appID = ("+appID+"), zoneIDs = ("+zoneIDs+"), customId = ("+customId+")");		
		// Zone IDs are separated by single spaces, so "a b" gives ["a", "b"], and two spaces in a
		// row give an empty zone ID.
		final String[] zoneIDsArray = zoneIDs.split(" ");			
		// Without a parent view group nothing is posted, and the SDK is never initialised.
		if (AdsManager.parentViewGroup != null) {		
			// Posting defers setup to the view's thread, so Configure returns before publisher is
			// set.
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					if (AdsManager.activity != null) {
						
						publisher = VunglePub.getInstance();
						instance = new Vungle();
						
						// Passing instance makes it receive onSuccess or onFailure; the next line
						// makes it the only ad event listener.
						publisher.init(AdsManager.activity, appID, zoneIDsArray, instance);	
						publisher.clearAndSetEventListeners(instance);					
						
						Vungle.customId = customId;	
					}
					else JavaUtils.AdsManagerLogError("Vungle.java",  "Configure", "MainActivity is null. Vungle SDK will not get configured");
				}
			});
			
	        JavaUtils.AdsManagerLogInfo("Vungle.java", "Configure", "Vungle SDK version " + VunglePub.VERSION);
		}
	}
	
	public static void LoadIncentivized(final String sdkLocation, final String adsLocation) {
		JavaUtils.AdsManagerLogInfo("Vungle.java", "LoadIncentivized", "adsLocation = (" + adsLocation + "), sdkLocation = ("+sdkLocation+")");
		
		if(publisher != null) {
			
			// Recorded before loading so that onAdAvailabilityUpdate can map the placement back to
			// an ad kind and ads location.
			locations.put(sdkLocation, new AdLocationEntry(adsLocation, sdkLocation, 3));
			
			// An already playable placement reports ADS_LOADED at once instead of calling loadAd
			// again.
			if (CheckAdAvailable(sdkLocation)) {
				JavaUtils.AdsManagerLogInfo("Vungle.java", "LoadIncentivized", "Ad is already loaded");
				
				JavaUtils.AdsManagerLogInfo("Vungle.java", "LoadIncentivized", "Notify Event ADS_LOADED");
				NotifyEvent(3, sdkLocation, 0, 0, 0, "", adsLocation);
			}
			else {
				publisher.loadAd(sdkLocation);
			}
		}
		else JavaUtils.AdsManagerLogError("Vungle.java", "LoadIncentivized", "Vungle instance is null");
	}
	
	public static void ShowIncentivized(final String sdkLocation, final String adsLocation, final String uuid) {
		JavaUtils.AdsManagerLogInfo("Vungle.java", "ShowIncentivized", "sdkLocation = ("+sdkLocation+"), adsLocation = ("+adsLocation+"), uuid = ("+uuid+")");
		
		JavaUtils.AdsManagerLogInfo("Vungle.java", "ShowIncentivized", "Notify Event ADS_REQUEST");
		// ADS_REQUEST is sent before the availability check, so every Show call produces a request
		// event followed by either playback or ADS_ERROR.
		NotifyEvent(3, sdkLocation, 5, adsLocation);
		
		if(CheckAdAvailable(sdkLocation) == true) {
			// For example, customId "c", adsLocation "main" and uuid "u1" give "c|main|u1".
			String sid = customId+"|"+adsLocation+"|"+uuid;			
			JavaUtils.AdsManagerLogInfo("Vungle.java", "ShowIncentivized", "sid = (" + sid + ")" );
			
			AdConfig overrideConfig = publisher.getGlobalAdConfig();
			overrideConfig.setIncentivizedUserId(sid);
			
			// Show the ad
			publisher.playAd(sdkLocation, overrideConfig);
		}
		else {
			JavaUtils.AdsManagerLogInfo("Vungle.java", "ShowIncentivized", "CheckAdAvailable returned false");
			JavaUtils.AdsManagerLogError("Vungle.java", "ShowIncentivized", "Notify Event ADS_ERROR");
			NotifyEvent(3, sdkLocation, 2, adsLocation);
		}
	}
	
	/**
	 * Only logs; no Vungle call or event happens here.
	 */
	public static void HideIncentivized() {
		JavaUtils.AdsManagerLogInfo("Vungle.java", "HideIncentivized", "");
	}	
	
	/**
	 * Returns false when the SDK is not configured; otherwise returns the SDK's isAdPlayable
	 * answer and logs a warning when it is false.
	 */
	public static boolean CheckAdAvailable(String location) {
		if(publisher != null)
		{
			boolean isOK = publisher.isAdPlayable(location);
			
			if(isOK==false) JavaUtils.AdsManagerLogWarning("Vungle.java", "CheckAdAvailable", "VunglePub isAdPlayable returned false for sdkLocation = (" + location + ")");				
			
			return isOK;
		}
		else
		{
			return false;
		}		
	}
	
	public static void LoadInterstitial(String sdkLocation, String adsLocation) {
		JavaUtils.AdsManagerLogInfo("Vungle.java", "LoadInterstitial", "adsLocation = (" + adsLocation + "), sdkLocation = ("+sdkLocation+")");
		
		if(publisher != null)
		{
			locations.put(sdkLocation, new AdLocationEntry(adsLocation, sdkLocation, 1));	
			
			if (CheckAdAvailable(sdkLocation)) {
				JavaUtils.AdsManagerLogInfo("Vungle.java", "LoadInterstitial", "Ad is already loaded");
				
				JavaUtils.AdsManagerLogInfo("Vungle.java", "LoadInterstitial", "Notify Event ADS_LOADED");
				NotifyEvent(1, sdkLocation, 0, 0, 0, "", adsLocation);
			}
			else {
				publisher.loadAd(sdkLocation);			
			}	
		}
		else JavaUtils.AdsManagerLogError("Vungle.java", "LoadInterstitial", "Vungle instance is null");
	}
	
	public static void ShowInterstitial(String sdkLocation, String adsLocation) {
		JavaUtils.AdsManagerLogInfo("Vungle.java", "ShowInterstitial", "sdkLocation = ("+sdkLocation+"), adsLocation = ("+adsLocation+")");
		
		JavaUtils.AdsManagerLogInfo("Vungle.java", "ShowInterstitial", "Notify Event ADS_REQUEST");
		NotifyEvent(1, sdkLocation, 5, adsLocation);
		
		if(CheckAdAvailable(sdkLocation) == true)
		{
			// Passes no override config, so no user ID is set for interstitials.
			publisher.playAd(sdkLocation,null);
		}
		else {
			JavaUtils.AdsManagerLogInfo("Vungle.java", "ShowInterstitial", "CheckAdAvailable returned false");
			JavaUtils.AdsManagerLogError("Vungle.java", "ShowInterstitial", "Notify Event ADS_ERROR");
			NotifyEvent(1, sdkLocation, 2, adsLocation);
		}
	}
		
	@Override
	@SuppressWarnings("static-access")
	public void onAdAvailabilityUpdate(String placementId, boolean isLoaded) {
		
		// A null ID becomes an empty string so that the map lookup and log text never get null.
		if(placementId == null) placementId = ""; 
		JavaUtils.AdsManagerLogInfo("Vungle.java", "onAdAvailabilityUpdate", placementId + " " + isLoaded);
		
		AdLocationEntry loc = locations.get(placementId);
		if(loc == null)
		{
			JavaUtils.AdsManagerLogError("Vungle.java", "onAdAvailabilityUpdate", "location == null");
		}		
		else if(isLoaded)
		{
			JavaUtils.AdsManagerLogInfo("Vungle.java", "onAdAvailabilityUpdate", "Notify Event ADS_LOADED");
			NotifyEvent(loc.adType, placementId, 0, 0, 0, "", loc.adsLocation);
		}
		else
		{
			JavaUtils.AdsManagerLogInfo("Vungle.java", "onAdAvailabilityUpdate", "Notify Event ADS_LOAD_FAILED");
			NotifyEvent(loc.adType, placementId, 8, 0, 0, "", loc.adsLocation);
		}
		
	}

	@Override
	public void onAdStart(String placementId) {
		
		if(placementId == null) placementId = "";		
		AdLocationEntry loc = locations.get(placementId);
		if(loc == null)
		{
			JavaUtils.AdsManagerLogError("Vungle.java", "onAdStart", "location == null");
			// With no entry the ad kind is unknown, so ADS_ERROR is sent with 3 and an empty ads
			// location, whatever the real ad kind was.
			NotifyEvent(3, placementId, 2, "");
			return;
		}	
		
		JavaUtils.AdsManagerLog("Vungle.java ", "onAdStart", " Notify Event ADS_VIEW");
		NotifyEvent(loc.adType, placementId, 1, loc.adsLocation);
	}

	@Override
	public void onAdEnd(String placementId, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
		
		if(placementId == null) placementId = ""; 
		AdLocationEntry loc = locations.get(placementId);
		
		if(loc == null)
		{
			JavaUtils.AdsManagerLogError("Vungle.java", "onAdEnd", "location == null");
			NotifyEvent(3, placementId, 2, "");
			return;
		}		
		
		// Only entries made by LoadIncentivized carry 3, so only they get ADS_REWARD. The extra
		// value is 0 after a successful view and 1 otherwise.
		if(loc.adType == 3)		
		{
			if(wasSuccessfulView==true) {
				JavaUtils.AdsManagerLogInfo("Vungle.java", "onAdEnd", "wasSuccessfulView");
				JavaUtils.AdsManagerLogInfo("Vungle.java", "onAdEnd", "Notify Event ADS_REWARD");
				NotifyEvent(loc.adType, placementId, 6, 0, 0, "", loc.adsLocation);
			}
			else {
				JavaUtils.AdsManagerLogError("Vungle.java", "onAdEnd", "wasSuccessfulView == false");
				JavaUtils.AdsManagerLogInfo("Vungle.java", "onAdEnd", "Notify Event ADS_REWARD");
				NotifyEvent(loc.adType, placementId, 6, 1, 0, "", loc.adsLocation);
			}
		}
		
		// Events leave in a fixed order: reward, then click, then ADS_FINISHED, which is always
		// sent last for a known placement.
		if(wasCallToActionClicked==true){
			JavaUtils.AdsManagerLogInfo("Vungle.java", "onAdEnd", "wasCallToActionClicked");
			JavaUtils.AdsManagerLogInfo("Vungle.java", "onAdEnd", "Notify Event ADS_CLICKED");
			NotifyEvent(loc.adType, placementId, 3, loc.adsLocation);
		}	
		
		JavaUtils.AdsManagerLogInfo("Vungle.java", "onAdEnd", "Notify Event ADS_FINISHED");
		// loc.sdkLocation equals placementId, because each entry is stored under its own
		// sdkLocation.
		NotifyEvent(loc.adType, loc.sdkLocation, 4, loc.adsLocation);
	}

	@Override
	public void onUnableToPlayAd(String placementId, String reason) {
		if(placementId == null) placementId = ""; 
		JavaUtils.AdsManagerLogError("Vungle.java", "onUnableToPlayAd", "Unable to play ad on "+ placementId +"for reason: "+reason);	
				
		AdLocationEntry loc = locations.get(placementId);
		if(loc == null)
		{
			JavaUtils.AdsManagerLogError("Vungle.java", "onAdEnd", "location == null");
			NotifyEvent(3, placementId, 2, "");
			return;
		}		
		
		JavaUtils.AdsManagerLogInfo("Vungle.java", "onUnableToPlayAd", "Notify Event ADS_ERROR");
		// For a known placement the error carries the stored ad kind and ads location; the SDK's
		// reason is only logged.
		NotifyEvent(loc.adType, placementId, 2, loc.adsLocation);
	}

	@Override
	public void onSuccess() {
		JavaUtils.AdsManagerLogInfo("Vungle.java", "onSuccess", "Vungle SDK is now configured");
		
		JavaUtils.AdsManagerLogInfo("Vungle.java", "onSuccess", "Notify Event ADS_DID_FINISH_CONFIGURE_MODULE");
		// Configuration success is reported with 3 as the first argument and an empty location and
		// ads location.
		NotifyEvent(3, "", 102, "");
	}

	@Override
	public void onFailure(Throwable throwable) {
		// A failed configuration is only logged, so native code receives no event for it.
		JavaUtils.AdsManagerLogError("Vungle.java", "onFailure", " Vungle SDK configuration failed");
	}
	
    private static native void VungleNotifyEvent(int module, String location, int event, int errorCode, int extra, String sceneID, String adsLocation);
	
    /**
     * The short form fills errorCode and extra with 0 and sceneID with a single space, while the
     * other call sites pass an empty sceneID.
     */
    public static void NotifyEvent(final int module, final String location, final int event, final String adsLocation) {
    	VungleNotifyEvent(module, location, event, 0, 0," ", adsLocation);		
	}
    
    public static void NotifyEvent(final int module, final String location, final int event, final int errorCode, final int extra, final String sceneID, final String adsLocation) {
    	VungleNotifyEvent(module, location, event, errorCode, extra, sceneID, adsLocation);		
	}
    
    public static native void ReportInternalError(final int module, final int errorCode);

}
