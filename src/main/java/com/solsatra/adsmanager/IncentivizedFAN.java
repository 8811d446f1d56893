/*
 * Wraps one Facebook rewarded video for one ads location and turns its SDK callbacks into FAN
 * events with ad id 3. loadAd and showAd make the SDK calls in runnables posted to
 * AdsManager.parentViewGroup. The state field records whether a load or a show is under way, so
 * onError can choose the event, and canShow lets a hide cancel a load already in progress. Once
 * hidden, closed, failed or refused, the instance sets expired and FAN.LoadIncentivized discards
 * it on the next load.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.S2SRewardedVideoAdListener;

import java.util.Calendar;
import java.util.HashMap;

class IncentivizedFAN implements RewardedVideoAdListener, S2SRewardedVideoAdListener{

	/**
	 * Set true when a load is posted and false by hideAd; onAdLoaded announces the ad only while
	 * it is true.
	 */
	public boolean         canShow = true;
	/**
	 * Once true it is never reset; FAN drops the instance on the next load.
	 */
	public boolean        expired = false;
	public RewardedVideoAd rewardedVideoAd;
	/**
	 * Last SDK error code from onError, reused in show-failure events.
	 */
	public int errorCode;
	public String adsLocation;

	/**
	 * Load times in milliseconds, keyed by the placement id the loaded ad reports.
	 */
	public HashMap<String, Long> loadTimes  = new HashMap<String, Long>();

	//***********************************************
	//***** 	 INCENTIVIZED AD STATE
	//***********************************************

	enum IncentivizedFANAdState {
		UNKNOWN,
		LOADING,
		SHOWING
	}

	public IncentivizedFANAdState state = IncentivizedFANAdState.UNKNOWN;

	/**
	 * True only when a load time exists and is more than 60 whole minutes old or lies in the
	 * future; for example 3,660,000 ms elapsed gives 61 minutes and counts as expired, while
	 * 3,600,000 ms gives 60 and does not.
	 */
	private boolean isCacheExpired(String sdkLocation){
		if(loadTimes.get(sdkLocation) != null){
			Long loadTime = new Long(loadTimes.get(sdkLocation));
			Long now = new Long(Calendar.getInstance().getTimeInMillis());
			Long mins = new Long((now - loadTime)/1000/60);
			if(mins > 60 || mins < 0){
				JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java ", "LoadIncentivized", "Ad was cached for more than 60 minutes => A new ad will be loaded");
				return true;
			}
		}

		return false;
	}

	public void loadAd(final String sdkLocation, final String adsLocation, final String userId) //* FAN function
	{
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "LoadIncentivized", "sdkLocation = (" + sdkLocation + "), adsLocation = (" + adsLocation + ")");
		// Without a view group nothing can be posted, so the load fails at once with event 8
		// (logged as ADS_LOAD_FAILED).
		if (null == AdsManager.parentViewGroup) {
			JavaUtils.AdsManagerLogError("IncentivizedFAN.java", "LoadIncentivized", "AdsManager.parentViewGroup == null");
			JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "LoadIncentivized", "Notify Event ADS_LOAD_FAILED");
			FAN.NotifyEvent(3, 8, adsLocation);
			return;
		}

		// A loaded, fresh ad is not fetched again; event 0 tells native code it is ready.
		if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !isCacheExpired(sdkLocation)) {
			JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "LoadIncentivized", "Ad is already loaded");
			FAN.NotifyEvent(3, 0, adsLocation);
			return;
		}

		this.adsLocation = adsLocation;

		// Set before posting so an error during the load is reported as a load failure.
		state = IncentivizedFANAdState.LOADING;

		final IncentivizedFAN rewardedVideoListener = this;

		AdsManager.parentViewGroup.post(new Runnable(){
			@Override
			public void run()
			{
				// Re-enabled here so a load after a hide can announce its ad.
				canShow = true;
				if (rewardedVideoAd != null) {
					rewardedVideoAd.destroy();
				}

				rewardedVideoAd = new RewardedVideoAd(AdsManager.activity, sdkLocation);
				rewardedVideoAd.setRewardData(new RewardData(userId,adsLocation));
				rewardedVideoAd.setAdListener(rewardedVideoListener);
				rewardedVideoAd.loadAd();
			}
		});
	}

	public void showAd() //* FAN function
	{
		if (null == AdsManager.parentViewGroup) {
			return;
		}

		if (rewardedVideoAd != null) {
			state = IncentivizedFANAdState.SHOWING;
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					// canShow is false after a hide, and isAdLoaded stays false until the SDK
					// finishes loading, so a show requested too early fails here.
					if(canShow && rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()){
						JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "ShowIncentivized", "");
						rewardedVideoAd.show();
					}
					else
					{
						JavaUtils.AdsManagerLogError("IncentivizedFAN.java", "ShowIncentivized", "Ad not available for show");
						JavaUtils.AdsManagerLog("IncentivizedFAN.java ", "ShowIncentivized", "Notify Event ADS_ERROR");
						FAN.NotifyEvent(3, 2, errorCode, adsLocation);
						// On failure the ad is released and the instance marked expired, so the
						// next LoadIncentivized builds a new one.
						if (rewardedVideoAd != null)
							rewardedVideoAd.destroy();
						rewardedVideoAd = null;
						expired = true;
					}
				}
			});
		} else {
			JavaUtils.AdsManagerLogError("IncentivizedFAN.java", "ShowIncentivized", "AdsManager.parentViewGroup == null" );
			// Reached when no ad object exists, for example after a hide destroyed it; event 2
			// carries the last stored errorCode.
			FAN.ReportInternalError(3, 11111);
			JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "ShowIncentivized", "Notify Event ADS_ERROR");
			FAN.NotifyEvent(3, 2, errorCode, adsLocation);
			expired = true;
		}

	}

	public void hideAd() //* FAN function
	{
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java" , "HideIncentivized" , "");
		if (AdsManager.parentViewGroup != null) {
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					// Cleared on the UI thread so a pending load callback no longer announces its
					// ad.
					canShow = false;
					if (rewardedVideoAd != null)
					{
						rewardedVideoAd.destroy();
						rewardedVideoAd = null;
					}
				}
			});
		}
		// Set at once rather than in the runnable, so a LoadIncentivized right after this call
		// drops the instance.
		expired = true;
	}

	//***********************************************
	//***** 		AD LISTENER EVENTS
	//***********************************************

	@Override
	public void onRewardedVideoCompleted() {
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "onRewardedVideoCompleted", "");
     }

     @Override
	public void onLoggingImpression(Ad ad) {
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "onLoggingImpression", "Notify Event ADS_VIEW");
		FAN.NotifyEvent(3, 1, adsLocation);
     }

     @Override
	public void onRewardedVideoClosed() {
		// Closing releases the ad and expires the instance before event 4 is sent.
		hideAd();
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "onRewardedVideoClosed", "Notify Event ADS_FINISHED");
		state = IncentivizedFANAdState.UNKNOWN;
	    FAN.NotifyEvent(3, 4, adsLocation);
     }

	@Override
	public void onError(Ad ad, AdError adError) {
		String failedAction      = "an unknown state";
		String errorTypeName     = "UNKNOWN";
		int    eventID           = 2;

		// LOADING maps to event 8, SHOWING to event 2 and UNKNOWN to no event; for example, an
		// error after onAdLoaded has reset the state is only logged and reported as an internal
		// error.
		switch (state) {
	        case LOADING: {
	        	JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java"      , "onError"           , "FAN incentivized failed on load");
				eventID           = 8;
	        	failedAction      = "load";
	        	errorTypeName     = "ADS_LOAD_FAILED";
	            break;
	        }
	        case SHOWING: {
	        	JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java"      , "onError"           , "FAN incentivized failed on show");
	        	failedAction      = "show";
	        	errorTypeName     = "ADS_ERROR";
	            break;
	        }
	        default:
	        	JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "onError", "FAN incentivized was in an invalid state");
	            break;
	    }

		if (adError != null) {
			JavaUtils.AdsManagerLogError("IncentivizedFAN.java", "onError", "Ad for adsLocation = " + adsLocation + " failed on " + failedAction + " with error code " + adError.getErrorCode() + " and message " + adError.getErrorMessage());
			errorCode = adError.getErrorCode();
			FAN.ReportInternalError(3, adError.getErrorCode());
		}

		if ( IncentivizedFANAdState.UNKNOWN != state ) {
			JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "onError", "Notify Event " + errorTypeName);
			FAN.NotifyEvent(3, eventID, adsLocation);
		}
		// Every error expires the instance, so the next load for this location builds a new one.
		hideAd();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "onAdLoaded", "adsLocation = (" + adsLocation + ")");
		// A hide during loading makes canShow false, so the ad is neither announced nor timed.
		if(canShow){
			JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java ", "onAdLoaded ", "Notify Event ADS_LOADED");
			FAN.NotifyEvent(3, 0, adsLocation);
			loadTimes.put(ad.getPlacementId(), new Long(Calendar.getInstance().getTimeInMillis()));
		}
		state = IncentivizedFANAdState.UNKNOWN;
	 }

	@Override
	public void onAdClicked(Ad ad) {
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "onAdClicked", "Notify Event ADS_CLICKED");
		FAN.NotifyEvent(3, 3, adsLocation);
	 }

//***********************************************
//***** S2S REWARD LISTENER EVENTS
//***********************************************

	@Override
	public void onRewardServerSuccess() {
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "onRewardServerSuccess", "Notify Event ADS_REWARD");
		// Notify native code about the completed reward
		FAN.NotifyEvent(3, 6 , adsLocation);
	}

	@Override
	public void onRewardServerFailed() {
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java" , "onRewardServerFailed " , "Notify Event ADS_REWARD");
		// Notify native code about the failed reward (error code 1)
		FAN.NotifyEvent(3, 6, 1, adsLocation);
	}

}
