/*
 * Turns Google Mobile Ads banner callbacks into AdMob.NotifyEvent calls, each with 0 as the first
 * argument, while the interstitial and native AdMob listeners use 1 and 2. Whether
 * BannerAdMob.adView is currently shown decides two things: whether a load is a first load or a
 * refresh, and whether a failure destroys the banner or only hides it.
 */
package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdListener;

class BannerAdMobListener extends AdListener {
	@Override
	public void onAdLoaded() { 
		// A view that is not yet shown counts as a first load and sends only ADS_LOADED. A shown
		// view, or a null adView, takes the else path and sends ADS_FINISHED and then ADS_VIEW for
		// the refreshed ad.
		if (BannerAdMob.adView != null && !BannerAdMob.adView.isShown()) {
			JavaUtils.AdsManagerLogInfo("BannerAdMobListener", "onAdLoaded", "First time called");
			
			JavaUtils.AdsManagerLogInfo("BannerAdMobListener", "onAdLoaded", "Notify Event ADS_LOADED");
			AdMob.NotifyEvent(0, 0);
		}
		else {
			JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdLoaded", "Second or more times called");
			JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdLoaded", "Notify Event ADS_FINISHED");
			AdMob.NotifyEvent(0, 4);
			
			JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdLoaded", "Notify Event ADS_VIEW");
			AdMob.NotifyEvent(0, 1);
		}
	}

	@Override
	public void onAdFailedToLoad(int error) {
		JavaUtils.AdsManagerLogError("BannerAdMobListener", "onAdFailedToLoad", String.format("Ad failed to load with error code %d.", error));
		AdMob.ReportInternalError(0, error);
		
		// A failed first load destroys the banner and reports ADS_ERROR with the SDK error code. A
		// failure while the banner is shown, or with a null adView, only hides the banner and
		// sends no event.
		if(BannerAdMob.adView != null && !BannerAdMob.adView.isShown())
        {
			BannerAdMob.DistroyBanner();
			
			JavaUtils.AdsManagerLog("BannerAdMobListener", "onAdFailedToLoad ", "Notify Event ADS_ERROR");
        	AdMob.NotifyEvent(0, 2, error);
        }
        else
        {
        	BannerAdMob.HideBanner();
        }
	}

	@Override
	public void onAdOpened() {
		JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdOpened", "");
		AdMob.NotifyEvent(0, 3);
		JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdOpened", " Notify Event ADS_CLICKED");
	}

	@Override
	public void onAdClosed() {
		JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdClosed ", "");
	}

	@Override
	public void onAdLeftApplication() {
		JavaUtils.AdsManagerLogInfo("BannerAdMobListener ", "onAdLeftApplication", "");
	}

}
