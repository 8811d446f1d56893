/*
 * Loads and shows an AdMob interstitial in runnables posted to AdsManager.parentViewGroup, so the
 * work runs on the UI thread; both calls do nothing while that view group is null.
 * LoadInterstitial puts a fresh ad for the given ad unit into the shared field, and
 * ShowInterstitial shows whatever that field holds.
 */
package com.solsatra.adsmanager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class InterstitialAdMob 
{
	public static InterstitialAd admobInterstitialAd = null;

	public static void LoadInterstitial (final String sdkLocation)
	{
		if(AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() { 
				@Override
				public void run()
				{
					JavaUtils.AdsManagerLogInfo("InterstitialAdMob.java ", "LoadInterstitial", " sdkLocation = (" + sdkLocation + ")");
					// Each load builds a new ad object, and the previous one is dropped without
					// any further call on it.
					admobInterstitialAd = new InterstitialAd(AdsManager.activity);
					admobInterstitialAd.setAdUnitId(sdkLocation);
					admobInterstitialAd.setAdListener(new InterstitialAdMobListener());
					admobInterstitialAd .loadAd(new AdRequest.Builder().build());

				}
			});
		}
	}
    
    public static void ShowInterstitial ()
    {
    	if(AdsManager.parentViewGroup != null)
		{
	    	AdsManager.parentViewGroup.post(new Runnable() {
				
				@Override
				public void run() {
					JavaUtils.AdsManagerLogInfo("InterstitialAdMob.java ", "ShowInterstitial", "");
					if(admobInterstitialAd != null)
					{
						admobInterstitialAd.show();
					}
					else
					{
						admobInterstitialAd = null;
					}
				}
			});
		}
    }
    
}
