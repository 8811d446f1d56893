/*
 * Loads an AdMob native content ad through AdLoader and, on request, builds a container that shows
 * it inside AdsManager.parentViewGroup, reporting view, finish and error events through
 * AdMob.NotifyEvent. Work is posted to that view group, so it runs on the UI thread in call order.
 * The flags isActive, isShown and isHidden track a load in progress, a requested show and a hide,
 * and HideNative uses them to choose which event to send. This class only reads or clears
 * nativeAd, so ShowContentAdView draws nothing until the ad has been set.
 */
package com.solsatra.adsmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

class NativeAdMob {

    /**
     * The loaded ad: ShowContentAdView binds it, and DistroyNative destroys it and clears the
     * field.
     */
    public static NativeContentAd nativeAd = null;
    /**
     * Created anew for each load and given to the builder as both the content-ad listener and the
     * general listener.
     */
    public static NativeAdMobListener adListener = null;

    /**
     * Location string sent with every event this class reports.
     */
    public static String adsLocation = "";

    /**
     * Wrapper that holds the ad view and the close button in the parent; it is non-null only while
     * an ad is on screen.
     */
    public static RelativeLayout nativeContainer = null;


    /**
     * True from the load runnable until a hide or destroy, and a hide tears down and notifies only
     * while it is set.
     */
    private static boolean isActive = false;
    /**
     * Records whether a show was asked for since the last load, and decides between the finished
     * event and the hide-before-load error.
     */
    private static boolean isShown = false;
    /**
     * Set at once by HideNative and cleared by LoadNative, so a ShowNative after a hide does
     * nothing until the next load.
     */
    public static boolean isHidden = false;

    public static void LoadNative (final String sdkLocation, final String adsLocation)
    {
        JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "LoadNative", "sdkLocation = (" + sdkLocation + ")");
        // Stored before anything is posted, so every later event, including one from the hide
        // below, carries this location.
        NativeAdMob.adsLocation = adsLocation;

        if(AdsManager.parentViewGroup != null)
        {
            // A shown ad is hidden first; because posts run in order, its teardown runs before the
            // new load starts.
            if(nativeContainer != null)
            {
                HideNative();
            }

            // The listener is created before posting so the runnable and the builder use this load's
            // listener.
            adListener = new NativeAdMobListener();
            AdsManager.parentViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    // Set here, after the hide of a shown ad posted above has run with its own flags;
                    // a hide issued later is posted after this and sees the ad as active.
                    isActive = true;
                    isShown = false;
                    AdLoader.Builder builder = new AdLoader.Builder(AdsManager.activity, sdkLocation)
                            .forContentAd(adListener)
                            .withAdListener(adListener);

                    AdLoader adLoader = builder.build();
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    // Each value kept in AdMob is added to the request only when it is set, while
                    // testMode is always added.
                    if (AdMob.lastLocation != null){
                        adRequestBuilder .a(AdMob.lastLocation);
                    }
                    if(AdMob.bannerAnchor != 0){

                        adRequestBuilder .a(AdMob.bannerAnchor);
                    }
                    if(AdMob.lastRequestDate != null){
                        adRequestBuilder .a(AdMob.lastRequestDate);
                    }
                    adRequestBuilder .a(AdMob.testMode);
                    adLoader.loadAd(adRequestBuilder.build());

                }
            });

            // Cleared after the HideNative call above has set it, so a show for this load is
            // allowed.
            isHidden = false;
        }
    }
    
    /**
     * Marks a show as requested even while the ad is hidden. The view is built only when the ad is
     * not hidden, and only after SetNativeSettings has inflated the layout.
     */
    public static void ShowNative(final int sizeX, final int sizeY, final int posX, final int posY, final String layoutName )
    {
    	JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowNative", "size_x = (" + sizeX + "), size_y = (" + sizeY + "), pos_x = (" + posX + "), pos_y =(" + posY + "), layout = (" + layoutName + ")");
    	
    	if(AdsManager.parentViewGroup != null)
		{
    		isShown = true;
    		if(!isHidden)
    		{
    			AdsManager.parentViewGroup.post(new Runnable() {
    				@Override
    				public void run()
    				{
        				// The empty font path keeps the typeface from an earlier call.
        				if(JavaUtils.SetNativeSettings(sizeX, sizeY, posX, posY, layoutName, ""))
        				{
        					ShowContentAdView();
        				}
        				else
        				{
        					JavaUtils.AdsManagerLogError("NativeAdMob.java", "ShowNative", "SetNativeSettings failed");
        					JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowNative", "Notify Event ADS_ERROR");
        					AdMob.NotifyEvent(2, 2, 101, adsLocation);
        				}
    				}
    			});
    		}
		}
    }
    
    /**
     * Moves a shown native ad by rebuilding its layout params on the UI thread and applying them
     * to the container.
     */
    public static void ChangeNative(final int offsetX, final int offsetY)
    {
    	if(AdsManager.parentViewGroup != null)
		{
	    	AdsManager.parentViewGroup.post(new Runnable() {
				
				@Override
				public void run() 
				{
					JavaUtils.ChangeNativePosition(offsetX, offsetY);
					// With no container shown there is nothing to move.
					if(nativeContainer != null)
						nativeContainer.setLayoutParams(JavaUtils.nativeLayoutParams);
				}
			});
		}
    }

    /**
     * Must run on the UI thread after SetNativeSettings, which provides nativeView, the asset
     * views and nativeLayoutParams; while nativeAd is null it does nothing.
     */
    public static void ShowContentAdView() 
    {
        JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowContentAdView", "");
        if(nativeAd!= null)
        {
            nativeContainer = new RelativeLayout(AdsManager.activity);
            nativeContainer.setLayoutParams(JavaUtils.nativeLayoutParams);
            
            if(JavaUtils.hasCloseButton)
            {
           	    JavaUtils.AdsManagerLogInfo("NativeAdMob.java ", "ShowContentAdView", " hasCloseButton");
           	    // The close button keeps its size and margins from the inflated layout but is
           	    // re-anchored to the container's top-left corner.
           	    ViewGroup.LayoutParams oldParams = JavaUtils.closeButton.getLayoutParams();
           	    RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(oldParams);
           	    closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
           	    closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
           	    if(oldParams instanceof ViewGroup.MarginLayoutParams)
           	    {
           	    	ViewGroup.MarginLayoutParams  oldMarginParams = (ViewGroup.MarginLayoutParams)oldParams;
           	    	closeButtonParams.setMargins(oldMarginParams.leftMargin, oldMarginParams.topMargin,
           	    			oldMarginParams.rightMargin, oldMarginParams.bottomMargin);
           	    }
           		// Detached from the inflated layout first, because a view that already has a
           		// parent cannot be added to another one.
           		JavaUtils.RemoveViewFromParent( JavaUtils.closeButton);
           		nativeContainer.addView( JavaUtils.closeButton, closeButtonParams);
           		// A click goes through HideNative, which reports the finished event because
           		// isShown is set.
           		JavaUtils.closeButton.setOnClickListener(new View.OnClickListener() 
           		{
                        @Override
                        public void onClick(View view) 
                        {           	            	
                        	JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowContentAdView", "Click closeAdButton(AdMob) native");
                            HideNative();
                        }
                });
                
            }
            // The root of the inflated layout must be a NativeContentAdView, or this cast throws
            // ClassCastException.
            NativeContentAdView nativeAdView = (NativeContentAdView)JavaUtils.nativeView;


            // Each asset is filled in and registered only when the ad supplies it and the layout
            // has a view for it.
            if (nativeAd.getCallToAction() != null && JavaUtils.ctaButton != null) {
                JavaUtils.ctaButton.setText(nativeAd.getCallToAction());
                nativeAdView.setCallToActionView(JavaUtils.ctaButton);
            }

            if (nativeAd.getBody() != null && JavaUtils.bodyView != null) {
                JavaUtils.bodyView.setText(nativeAd.getBody());
                nativeAdView.setBodyView(JavaUtils.bodyView);
            }

            if (nativeAd.getHeadline() != null && JavaUtils.headlineView != null) {
                JavaUtils.headlineView.setText(nativeAd.getHeadline());
                nativeAdView.setHeadlineView(JavaUtils.headlineView);
            }

            if (nativeAd.getLogo() != null && JavaUtils.logoView != null) {
                JavaUtils.logoView.setImageDrawable(nativeAd.getLogo().getDrawable());
                nativeAdView.setLogoView(JavaUtils.logoView);
            }

            // Only the first image is shown, and mediaView must be an ImageView whenever the ad
            // has images.
            if (nativeAd.getImages() != null && JavaUtils.mediaView != null)
            {
                List<NativeAd.Image> images = nativeAd.getImages();
                if(images != null && images.size()>0){
                    ((ImageView)JavaUtils.mediaView).setImageDrawable(images.get(0).getDrawable());
                }
                nativeAdView.setImageView(JavaUtils.mediaView);
            }

            if (nativeAd.getAdvertiser() != null && JavaUtils.advertiserView != null) {
                JavaUtils.advertiserView.setText(nativeAd.getAdvertiser());
                nativeAdView.setAdvertiserView(JavaUtils.advertiserView);
            }

            // Called after all asset views are registered on the ad view.
            nativeAdView.setNativeAd(nativeAd);

            nativeContainer.addView(nativeAdView);

            // The container is attached only once it is fully built, and the view event follows.
            AdsManager.parentViewGroup.addView(nativeContainer);

            AdMob.NotifyEvent(2, 1, 0, adsLocation);
            JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowContentAdView", "Notify Event ADS_VIEW");
        }
    }
    
    /**
     * isHidden is set at once, before the posted teardown, so any ShowNative issued later skips.
     */
    public static void HideNative()
    {
    	isHidden = true;
        JavaUtils.AdsManagerLog("NativeAdMob.java", "HideNative", "");
        if(AdsManager.parentViewGroup != null)
        {
            AdsManager.parentViewGroup.post(new Runnable() {

                @Override
                public void run() 
                {
                    // Without an active load nothing is removed or reported, but the flags are
                    // still reset below.
                    if(isActive)
                    {
                        DistroyNative();
                        if(isShown)
                        {
                            JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "HideNative" ,"Event FINISHED");
                            AdMob.NotifyEvent(2, 4, 0, adsLocation);
                        }
                        else
                        {
                            JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "HideNative" ," Event Error Hide before Loaded");
                            AdMob.NotifyEvent(2, 2, 100, adsLocation);
                        }
                    }
                    isActive = false;
                    isShown = false;
                }
            });

        }
    }
    
    /**
     * Removes the container from the parent, empties it so its children can later go into a new
     * container, and destroys the ad.
     */
    public static void DistroyNative()
    {
        if(AdsManager.parentViewGroup != null)
        {
            AdsManager.parentViewGroup.removeView(nativeContainer);
        }

        if(nativeContainer != null)
        {
        	nativeContainer.removeAllViews();
        	nativeContainer = null;
        }

        if(nativeAd != null)
        {
            nativeAd.destroy();
            nativeAd = null;
        }
        isActive = false;
    }
}
