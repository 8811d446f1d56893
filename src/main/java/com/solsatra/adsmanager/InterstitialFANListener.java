/*
 * Relays Audience Network interstitial callbacks to FAN.NotifyEvent with 1 as the first argument.
 * Both an error and a dismissal call InterstitialFAN.HideInterstitial before sending their event.
 * A display gives ADS_VIEW, a click gives ADS_CLICKED and a load gives ADS_LOADED.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialFANListener implements InterstitialAdListener {

	@Override
	public void onAdClicked(Ad ad) {
		JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java","onAdClicked","Notify Event ADS_CLICKED");
        FAN.NotifyEvent(1, 3);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java","onAdLoaded","Notify Event ADS_LOADED");
        FAN.NotifyEvent(1, 0);
	}

	@Override
	public void onError(Ad ad, AdError error) {
		
		// Without an AdError no internal error is reported, but the hide and ADS_ERROR still
		// follow.
		if (error != null) {
			JavaUtils.AdsManagerLogError("InterstitialFANListener.java", "onError", "Ad failed to load with error code " + error.getErrorCode() + " and message " + error.getErrorMessage());
			FAN.ReportInternalError(1, error.getErrorCode());
		}
		           
		InterstitialFAN.HideInterstitial();
		
		JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java","onError","Notify Event ADS_ERROR");
        // The error-code slot here is always 0; the SDK code reaches only ReportInternalError.
        FAN.NotifyEvent(1, 2, 0);		
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
		JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java","onInterstitialDisplayed","Notify Event ADS_VIEW");
        FAN.NotifyEvent(1, 1);
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		InterstitialFAN.HideInterstitial();
		
		JavaUtils.AdsManagerLogInfo("InterstitialFANListener.java","onInterstitialDismissed","Notify Event ADS_FINISHED");
        FAN.NotifyEvent(1, 4);		
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "onLoggingImpression", "");
	}
	
}
