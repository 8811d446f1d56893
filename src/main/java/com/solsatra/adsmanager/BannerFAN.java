/*
 * Mirrors the AdMob banner flow for the Facebook Audience Network. It keeps one static AdView,
 * runs load, show, change and hide as runnables posted to AdsManager.parentViewGroup, and reports
 * events through FAN.NotifyEvent with ad id 0. Unlike the AdMob version, a show that finds no view
 * only logs and sends no error event, and the layout params are set on the view before it is
 * added.
 */
package com.solsatra.adsmanager;

import android.view.View;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

class BannerFAN{
	
	public static AdView adView;
	
	public static void LoadBanner(final String sdkLocation) //* FAN function
	{
		JavaUtils.AdsManagerLogInfo("BannerFAN.java", "LoadBanner " ,"sdkLocation = (" + sdkLocation + ")" ); 
		AdsManager.parentViewGroup.post(new Runnable(){
			@Override
			public void run() 
			{
				// Phones get BANNER_320_50, other devices BANNER_HEIGHT_90.
				if(JavaUtils.isPhone)
					adView = new AdView(AdsManager.activity, sdkLocation, AdSize.BANNER_320_50);
				else
					adView = new AdView(AdsManager.activity, sdkLocation, AdSize.BANNER_HEIGHT_90);
				adView.setAdListener(new BannerFANListener());
				adView.loadAd();
			}
		});
	}

	public static void ShowBanner() //* FAN function
	{	
		if(adView != null){
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					JavaUtils.AdsManagerLogInfo("BannerFAN.java", "ShowBanner" , ""  );
					if(adView != null)
                    {
                        adView.setVisibility(View.VISIBLE);
						JavaUtils.ApplyCorrection(adView);
						adView.setLayoutParams(JavaUtils.bannerLayoutParams);
                        // Detaching first lets a repeated show move the view rather than add it to
                        // a second parent.
                        JavaUtils.RemoveViewFromParent(adView);
                        AdsManager.adsLayout.addView(adView);
                        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "ShowBanner", "Notify Event ADS_VIEW" );
						FAN.NotifyEvent(0, 1);

                    }
					else
					{
						JavaUtils.AdsManagerLogError("BannerFAN.java", "ShowBanner", "BannerView is null" );
					}
				}
			});
		}
	}
	
	public static void ChangeBanner(int pos_x, int pos_y, int anchor) //* FAN function
	{
		JavaUtils.AdsManagerLogInfo("BannerFAN.java", "ChangeBanner" , String.format("pos_x = (%d), pos_y = (%d), anchor = (%d)",pos_x, pos_y, anchor ) );
		// Stored even without a view, so the next show uses the new position.
		JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);
		if(adView != null)
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					if( adView != null ){
                    	JavaUtils.ApplyCorrection(adView);
                    	adView.setLayoutParams(JavaUtils.bannerLayoutParams);
                	}
				}
			});
	}
	
	public static void HideBanner() //* FAN function
	{
		JavaUtils.AdsManagerLogInfo("BannerFAN.java", "HideBanner" , "" ) ;
		
		if(adView != null){
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					DistroyBanner();
				}
			});

			JavaUtils.AdsManagerLog("BannerFAN.java", "HideBanner" ,"Notify Event ADS_FINISHED" );
			// Sent at once, before the posted DistroyBanner runs.
			FAN.NotifyEvent(0, 4);
        }
	}
	
    public static void DistroyBanner(){
    	if( adView != null )
    	{
			adView.setVisibility(View.GONE);
			JavaUtils.RemoveViewFromParent(adView);
			adView.destroy();
            // Null makes later show and change calls skip until LoadBanner builds a new view.
            adView = null;
		}
    }
}
