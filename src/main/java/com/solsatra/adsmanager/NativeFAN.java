/*
 * Loads a Facebook Audience Network native ad and places it in the shared ads layout, holding one
 * ad at a time in static fields. LoadNative clears any ad on screen, then creates and loads a
 * NativeAd on the UI thread. ShowNative fills JavaUtils' prepared views from the ad, wraps them in
 * a new RelativeLayout container and adds it to AdsManager.adsLayout. ChangeNative moves that
 * container, and HideNative tears it down through DistroyNative and reports either ADS_FINISHED or
 * ADS_ERROR. Every step that touches views is posted to AdsManager.parentViewGroup, so these steps
 * run on the UI thread in the order they were posted.
 */
package com.solsatra.adsmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

class NativeFAN {

	/**
	 * Non-null only from a show until DistroyNative; LoadNative and ChangeNative check it to tell
	 * whether an ad is on screen.
	 */
	public static RelativeLayout container;
	/**
	 * Holds the current ad from LoadNative until DistroyNative destroys it and sets it to null;
	 * ShowNative() and HideNative do nothing while it is null.
	 */
	public static NativeAd nativeAd;
	/**
	 * The adsLocation from the latest LoadNative, sent with every event this class reports.
	 */
	public static String location = "";
	
	private static boolean	adShown = false;

	//=========================================================================
	public static void LoadNative(final String sdkLocation, final String adsLocation)
	{
		location = adsLocation;
		JavaUtils.AdsManagerLogInfo("NativeFAN.java", "LoadNative ", "sdkLOcation = (" + sdkLocation + ")");

		// Without parentViewGroup there is no UI-thread queue to post to, so the call is dropped
		// and no event is sent; the same holds in the other posting methods.
		if(AdsManager.parentViewGroup != null)
		{
			// HideNative only posts its teardown, but View.post runs runnables in order, so that
			// teardown finishes before the load runnable below replaces nativeAd.
			if(container != null)
				HideNative();

			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					// An ad loaded but never shown has no container to hide; it is released here.
					if(nativeAd != null)
						nativeAd.destroy();
					nativeAd = new NativeAd(AdsManager.activity, sdkLocation);
					// NativeFANListener receives the SDK's load callbacks for this ad.
					nativeAd.setAdListener(new NativeFANListener());
					nativeAd.loadAd();
				}
			});
		}		
	}

	//=========================================================================
	public static void ShowNative(final int sizeX, final int sizeY, final int posX, final int posY, final String layoutName, final String customFontPath)
	{
		if(AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					// ShowNative() runs only when SetNativeSettings returns true; on false,
					// ADS_ERROR goes out with value 101 and nothing is shown.
					if(JavaUtils.SetNativeSettings(sizeX, sizeY, posX, posY, layoutName, customFontPath))
					{
						ShowNative();
						// adShown is set only after a successful show, which needs a NativeAd.
						// HideNative uses it to tell a finished ad from a hide that came before any show.
						adShown = nativeAd != null;
					}
					else
					{
						JavaUtils.AdsManagerLogError("NativeFAN.java", "ShowNative", "SetNativeSettings failed");
						JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "Notify Event ADS_ERROR");
						FAN.NotifyEvent(2, 2, 101, location);
					}
				}
			});
		}	
	}
	
	//=========================================================================
	public static void ChangeNative(final int x, final int y)
	{
		if(AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
	    		public void run() {
	    			// Only an ad on screen has a container, so a move before a show or after a
	    			// hide is ignored. ChangeNativePosition runs first, then the container gets
	    			// JavaUtils.nativeLayoutParams again, and setLayoutParams lays it out at the
	    			// new position.
	    			if(container != null)
	    			{
	    				JavaUtils.ChangeNativePosition(x, y);
	    				container.setLayoutParams(JavaUtils.nativeLayoutParams);
	    			}
	    		}
	   		});
		}
	}

	//=========================================================================
	public static void ShowNative()
	{
		JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "");
		// With no loaded ad, nothing is added and no event is sent, so the caller's adShown stays
		// false.
		if(nativeAd != null)
		{ 
			// A new container is built on each show; DistroyNative empties and drops the previous
			// one.
			container = new RelativeLayout(AdsManager.activity);
			container.setLayoutParams(JavaUtils.nativeLayoutParams);
		
			container.addView(JavaUtils.nativeView);
			
	        if(JavaUtils.hasCloseButton)
	        {
	        	JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "hasCloseButton");
	            ViewGroup.LayoutParams paramsTemp = JavaUtils.closeButton.getLayoutParams();

	            // The copy constructor keeps only width and height, so margins are copied below
	            // when the old params carry them; the two rules pin the button to the container's
	            // top-right corner.
	            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(paramsTemp);
	            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	            
	            if (paramsTemp instanceof ViewGroup.MarginLayoutParams) {
	                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) paramsTemp;
	                params.setMargins(marginParams.leftMargin,
	                        marginParams.topMargin,
	                        marginParams.rightMargin,
	                        marginParams.bottomMargin);
	            }
	            
	            // A view can have only one parent and addView throws if it still has one, so the
	            // button is first detached from its old parent.
	            JavaUtils.RemoveViewFromParent(JavaUtils.closeButton);
                container.addView(JavaUtils.closeButton, params);

	               
                // Closing goes through HideNative, which reports ADS_FINISHED because adShown is
                // true by the time the button can be clicked.
                JavaUtils.closeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "Click closeAdButton(FAN) native");
						HideNative();
					}
				});
	        }
			
			//Setting interactible
			
			//button
			if(nativeAd.getAdCallToAction() != null)
				if(JavaUtils.ctaButton != null)
					 JavaUtils.ctaButton.setText(nativeAd.getAdCallToAction());

			//headline
			if(nativeAd.getAdTitle() != null)
				if(JavaUtils.headlineView != null)
					JavaUtils.headlineView.setText(nativeAd.getAdTitle());

			//bodyView
			if(nativeAd.getAdBody() != null)
				if(JavaUtils.bodyView != null)
					JavaUtils.bodyView.setText(nativeAd.getAdBody());
			
			//imageView
			if(nativeAd.getAdCoverImage() != null)
				if(JavaUtils.mediaView != null)
				{
					// JavaUtils.mediaView must be a MediaView here, or the cast throws
					// ClassCastException.
					MediaView mediaView = (MediaView) JavaUtils.mediaView;
					nativeAd.getAdCoverImage();
					mediaView.setNativeAd(nativeAd);
				}
			
			//advertiserView
			if(nativeAd.getAdSocialContext() != null)
				if(JavaUtils.advertiserView != null)
					JavaUtils.advertiserView.setText(nativeAd.getAdSocialContext());

			//logoView
			if(nativeAd.getAdIcon() != null)
				if(JavaUtils.logoView != null)
					NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), JavaUtils.logoView);
			

			if(JavaUtils.iconContainer != null)
			{
				// The container is emptied first so that repeated shows keep a single
				// AdChoicesView, inserted at index 0.
				JavaUtils.iconContainer.removeAllViews();
				JavaUtils.iconContainer.addView(new AdChoicesView(AdsManager.activity, nativeAd, true), 0);
			}

			// Set interactible and click
			nativeAd.registerViewForInteraction(JavaUtils.nativeView);
			
			// The container is added to adsLayout here; DistroyNative removes it from there.
			AdsManager.adsLayout.addView(container);

			JavaUtils.AdsManagerLog("NativeFAN.java ", "ShowNative", " Notify Event ADS_VIEW");
			FAN.NotifyEvent(2, 1, location);
		}
	}

	//=========================================================================
	public static void DistroyNative()
	{
		// The container is detached from adsLayout before it is cleared; removeAllViews then frees
		// nativeView and the close button so the next show can add them to a new container.
		if(AdsManager.adsLayout != null)
			AdsManager.adsLayout.removeView(container);

		if(container != null)
		{
			container.removeAllViews();
			container = null;
		}
		if(nativeAd != null)
		{
			// Nulling nativeAd after destroy makes HideNative and ShowNative() ignore later calls
			// until the next load.
			nativeAd.destroy();
			nativeAd = null;
		}
	}

	//=========================================================================
	public static void HideNative()
	{
		if(AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
				public void run() {
					// Hiding with no ad does nothing and sends no event.
					if(nativeAd != null)
					{
						DistroyNative();

						// If a show completed, the hide reports ADS_FINISHED. Otherwise the ad was
						// loaded but hidden before it was shown, for example by a new LoadNative,
						// and the hide reports ADS_ERROR with value 100.
						if (adShown)
						{ 
							JavaUtils.AdsManagerLogInfo("NativeFAN.java", "HideNative", "Notify Event ADS_FINISHED");
							FAN.NotifyEvent(2, 4, location);
						}
						else
						{
							JavaUtils.AdsManagerLogError("NativeFAN.java", "HideNative", "Hide before load");
							JavaUtils.AdsManagerLogInfo("NativeFAN.java", "HideNative", "Notify Event ADS_ERROR");
							FAN.NotifyEvent(2, 2, 100, location);
						}

						// Reset so the next ad starts as not shown.
						adShown = false;
					}
				}
			});
		}
	}
}
