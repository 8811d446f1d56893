/*
 * Maps each interstitial callback to exactly one AdMob event with 1 as the first argument, with no
 * state checks. A load gives ADS_LOADED, a failure gives ADS_ERROR with the SDK code, an open
 * gives ADS_VIEW and a close gives ADS_FINISHED.
 */
package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdListener;

class InterstitialAdMobListener extends AdListener {
	@Override
	public void onAdLoaded() {
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdLoaded", "Notify Event ADS_LOADED");
		AdMob.NotifyEvent(1, 0);
	}

	@Override
	public void onAdFailedToLoad(int error) {
		JavaUtils.AdsManagerLogError("InterstitialAdMobListener.java", "onAdFailedToLoad", String.format("Ad failed to load with error code %d.", error));
		AdMob.ReportInternalError(1, error);
		
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdFailedToLoad ", "Notify Event ADS_ERROR");
		AdMob.NotifyEvent(1, 2, error);
	}

	@Override
	public void onAdOpened() {
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdOpened", "Notify Event ADS_VIEW");
		AdMob.NotifyEvent(1, 1);
	}

	@Override
	public void onAdClosed() {
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdClosed", "Notify Event ADS_FINISHED");
		AdMob.NotifyEvent(1, 4);
	}

	@Override
	public void onAdLeftApplication() {
		// Clicks are taken from onAdLeftApplication, not from onAdOpened, which reports ADS_VIEW
		// instead.
		JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdLeftApplication", "Notify Event ADS_CLICKED");
		AdMob.NotifyEvent(1, 3);
	}
}
