/*
 * Loads, shows and releases a Facebook Audience Network interstitial kept in one static field. All
 * work runs in runnables posted to AdsManager.parentViewGroup, so it happens on the UI thread in
 * call order. LoadInterstitial destroys any earlier ad and builds a new one for the placement,
 * ShowInterstitial displays it, and HideInterstitial destroys it and clears the field, so a later
 * show does nothing until the next load.
 */
package com.solsatra.adsmanager;

import com.facebook.ads.InterstitialAd;

public class InterstitialFAN
{
    public static InterstitialAd interstitialAd = null;
    


    public static void LoadInterstitial(final String sdkLocation)
    {
        if(AdsManager.parentViewGroup != null)
        {
            AdsManager.parentViewGroup.post(new Runnable() {
                    @Override
                    public void run()
                    {
                            JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "LoadInterstitial", "sdkLocation = (" + sdkLocation + ")");
                            // An ad loaded earlier and not yet hidden is released before it is replaced.
                            if (interstitialAd != null)
                                interstitialAd.destroy();
                            interstitialAd = new InterstitialAd(AdsManager.activity, sdkLocation);
                            
                            interstitialAd.setAdListener(new InterstitialFANListener());
                            interstitialAd.loadAd();

                    }
            });
        }
    }

    public static void ShowInterstitial()
    {
        // The field is checked before posting and again inside the runnable, because a hide posted
        // earlier can clear it before this runnable runs.
        if(AdsManager.parentViewGroup != null && interstitialAd != null )
        {
            AdsManager.parentViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "ShowInterstitial", "");
                    if (interstitialAd != null)
                        {
                        interstitialAd.show();
                    }
                    else
                    {
                        interstitialAd = null;
                    }
                }
            });
        }
    }

    public static void HideInterstitial()
    {
        if(AdsManager.parentViewGroup != null)
        {
            AdsManager.parentViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "HideInterstitial", "");
                    
                    if (interstitialAd!= null)
                        {
                        // Clearing the field after destroy makes ShowInterstitial skip until
                        // LoadInterstitial runs again.
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }
                    
                }
            });
        }
    }
}
