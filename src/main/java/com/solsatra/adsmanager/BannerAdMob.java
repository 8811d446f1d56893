/*
 * Keeps one AdMob banner view in a static field and does all view work in runnables posted to
 * AdsManager.parentViewGroup, so that work runs on the UI thread in call order. Load builds a new
 * view, show places it in AdsManager.adsLayout with JavaUtils.bannerLayoutParams, and change
 * reapplies those params. Hide destroys the view and clears the field, so a banner must be loaded
 * again after each hide.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class BannerAdMob{
	public static AdView adView;
	
	public static void LoadBanner(final String sdkLocation) {
		JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "LoadBanner" , "sdkLocation = (" + sdkLocation + ")" );
		AdsManager.parentViewGroup.post(new Runnable() {
			public void run() {
				
				// Each load builds a fresh view and overwrites the field; the size depends on
				// JavaUtils.isPhone.
				adView = new AdView(AdsManager.activity);
				adView.setAdUnitId(sdkLocation);

				if(JavaUtils.isPhone)
	        		adView.setAdSize(AdSize.a);
	        	else
	        		adView.setAdSize(AdSize.d);
	                        		
	        	adView.setAdListener(new BannerAdMobListener());
	        	
	        	adView.a(new AdRequest.Builder().a());
		    }
		});
	}
	
	public static void ShowBanner(){
		if(adView != null){
			JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ShowBanner" , ""  );
			
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					// Checked again because a hide posted between the outer check and this run
					// clears adView.
					if( adView != null )
					{
						adView.setVisibility(View.VISIBLE);
    					JavaUtils.ApplyCorrection(adView);
    					// A second show without a hide moves the view instead of adding it twice.
    					JavaUtils.RemoveViewFromParent(adView);
    					AdsManager.adsLayout.addView(adView,JavaUtils.bannerLayoutParams);
    					JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ShowBanner" , "Notify Event ADS_VIEW" );
    					AdMob.NotifyEvent(0, 1);
					}
					else
					{
						JavaUtils.AdsManagerLogError("BannerAdMob.java", "ShowBanner" , "Banner view is null" );
						JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ShowBanner" , "Notify Event ADS_ERROR" );
						AdMob.NotifyEvent(0, 2 , 0);
					}
				}
			});
		}
	}
	
	public static void ChangeBanner(int pos_x, int pos_y, int anchor){
		JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ChangeBanner" , String.format("pos_x = (%d), pos_y = (%d), anchor = (%d)",pos_x, pos_y, anchor ) );
		// The position is stored even when no banner exists, so a later show uses it.
		JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);
		if(adView != null)
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					if( adView != null )
                	{
                    	JavaUtils.ApplyCorrection(adView);
                    	adView.setLayoutParams(JavaUtils.bannerLayoutParams);
                	}
				}
			});
	}
	
	public static void HideBanner(){
		JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "HideBanner" , "" ) ;
    	
		if(adView != null){
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
                	DistroyBanner();
				}
			});
			
			// The finished event is sent without waiting for the posted removal to run.
			JavaUtils.AdsManagerLog("BannerAdMob.java ", " HideBanner " ,"Notify Event ADS_FINISHED" );
			AdMob.NotifyEvent(0, 4);
    	}
	} 
    
    public static void DistroyBanner(){
    	if( adView != null )
    	{
			adView.setVisibility(View.GONE);
			JavaUtils.RemoveViewFromParent(adView);
			adView.c();
            // Clearing the field makes later show and change calls skip until the next load.
            adView = null;
		}
    }
}
