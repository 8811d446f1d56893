/*
 * Handles Google Mobile Ads native content ads with 2 as the first argument, passing
 * NativeAdMob.adsLocation with every event. One object serves both as the AdListener for failure
 * and open callbacks and as the content-ad-loaded listener, so it covers the whole request. A
 * loaded ad is kept only while NativeAdMob.isHidden is false.
 */
package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeContentAd;

class NativeAdMobListener extends AdListener implements NativeContentAd.OnContentAdLoadedListener {

	@Override
	public void onContentAdLoaded(NativeContentAd nativeContentAd) {
		JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onContentAdLoaded", "");
		
		// A load finishing after hide is dropped: the ad is released, not stored, and no ADS_LOADED is sent.
		if(!NativeAdMob.isHidden) {
			
			// The ad is stored before ADS_LOADED is sent, so whatever handles that event already
			// finds it in NativeAdMob.nativeAd.
			NativeAdMob.nativeAd = nativeContentAd;
			JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onContentAdLoaded", "Notify Event ADS_LOADED");
			AdMob.NotifyEvent(2, 0, 0, NativeAdMob.adsLocation);
        }
        else{
        	 JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onContentAdLoaded", "onContentAdLoaded(AdMob) native: Load success but no ad to show, hide was called before");
        	 nativeContentAd.destroy();
        }
	}
	
	@Override
	public void onAdFailedToLoad(int error) {
		JavaUtils.AdsManagerLogError("NativeAdMobListener.java", "onAdFailedToLoad", String.format("Ad failed to load with error code %d.", error));
		AdMob.ReportInternalError(2, error);
		
		// Native state is destroyed before ADS_ERROR goes out with the SDK error code.
		NativeAdMob.DistroyNative();
        
		JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onAdFailedToLoad", "Notify Event ADS_ERROR");
        AdMob.NotifyEvent(2, 2, error, NativeAdMob.adsLocation);		
	}

	@Override
	public void onAdOpened() {
		JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onAdOpened ", "");
		JavaUtils.AdsManagerLogInfo("NativeAdMobListener.jav ", "onAdOpened", " Nofity Event ADS_CLICKED");
        // Clicks are reported from onAdOpened with error code 0 and the ads location.
        AdMob.NotifyEvent(2, 3, 0, NativeAdMob.adsLocation);
	}

	@Override
	public void onAdClosed() {
		JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onAdClosed", "");
	}

	@Override
	public void onAdLeftApplication() {
		JavaUtils.AdsManagerLogInfo("NativeAdMobListener.java", "onAdLeftApplication", "");
	}	
}
