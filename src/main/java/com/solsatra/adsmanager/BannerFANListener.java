/*
 * Plays the same role as the AdMob banner listener for the Audience Network SDK, reporting through
 * FAN.NotifyEvent with 0 as the first argument. A refresh of a shown banner sends only ADS_VIEW,
 * with no ADS_FINISHED before it. Clicks arrive through the SDK's own onAdClicked callback.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class BannerFANListener implements AdListener {

	public void onAdClicked(Ad ad) {
		JavaUtils.AdsManagerLogInfo("BannerFANListener.java","onAdClicked","Notify Event ADS_CLICKED");
        FAN.NotifyEvent(0, 3);
	}

	public void onAdLoaded(Ad ad) {
		
		if (BannerFAN.adView != null && !BannerFAN.adView.isShown())
        {
			JavaUtils.AdsManagerLogInfo("BannerFANListener.java","onAdLoaded","First time called");
			
			JavaUtils.AdsManagerLogInfo("BannerFANListener.java","onAdLoaded","Notify Event ADS_LOADED");
			FAN.NotifyEvent(0, 0);
        }
		else {
			JavaUtils.AdsManagerLogInfo("BannerFANListener.java ", "onAdLoaded ", "Second or more times called");
			
			JavaUtils.AdsManagerLogInfo("BannerFANListener.java", "onAdLoaded ", "Nofity Event ADS_VIEW");
        	FAN.NotifyEvent(0, 1);
		}
	}

	public void onError(Ad ad, AdError error) {
		
		JavaUtils.AdsManagerLogInfo("BannerFANListener.java","onError","");
		
		// A null AdError skips only the internal error report; the banner is still destroyed or
		// hidden below.
		if (error != null) {
			JavaUtils.AdsManagerLogError("BannerFANListener.java", "onError", "Ad failed to load with error code " + error.getErrorCode() + " and message " + error.getErrorMessage());
			FAN.ReportInternalError(0, error.getErrorCode());
		}
        if(BannerFAN.adView != null && !BannerFAN.adView.isShown())
        {
        	BannerFAN.DistroyBanner();
        	
        	JavaUtils.AdsManagerLog("BannerFANListener.java ", " onError ", "Notify Event ADS_ERROR");
        	// The third argument is 0 rather than the SDK error code, which reaches only
        	// ReportInternalError above.
        	FAN.NotifyEvent(0, 2, 0);
        }
        else
        {
        	BannerFAN.HideBanner();
        }
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		JavaUtils.AdsManagerLogInfo("BannerFAN.java", "onLoggingImpression", "");
	}
	
}
