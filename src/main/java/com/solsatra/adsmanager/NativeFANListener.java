/*
 * Relays Audience Network native ad callbacks with 2 as the first argument and NativeFAN.location
 * on every event. A load gives ADS_LOADED and a click gives ADS_CLICKED. An error destroys the
 * native ad and then sends ADS_ERROR with code 0.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class NativeFANListener implements AdListener {

	@Override
	public void onAdClicked(Ad ad) {
		
		JavaUtils.AdsManagerLogInfo("NativeFANListener.java", "onAdClicked", " Nofity Event ADS_CLICKED");
        FAN.NotifyEvent(2, 3, NativeFAN.location);
	}

	@Override
	public void onAdLoaded(Ad ad) {
		
		JavaUtils.AdsManagerLogInfo("NativeFANListener.java", "onAdLoaded", "Notify Event ADS_LOADED");
        FAN.NotifyEvent(2, 0, NativeFAN.location);
	}

	@Override
	public void onError(Ad ad, AdError error) {
		
		// A null AdError skips only the internal error report; the destroy and ADS_ERROR still
		// run.
		if (error != null) {
			JavaUtils.AdsManagerLogError("NativeFANListener.java", "onError", "Ad failed to load with error code " + error.getErrorCode() + " and message " + error.getErrorMessage());
			FAN.ReportInternalError(2, error.getErrorCode());
		}
		
		NativeFAN.DistroyNative();
        
		JavaUtils.AdsManagerLogInfo("NativeFANListener.java", "onError", "Notify Event ADS_ERROR");
        FAN.NotifyEvent(2, 2, 0, NativeFAN.location);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		JavaUtils.AdsManagerLogInfo("NativeFAN.java", "onLoggingImpression", "");
	}
}
