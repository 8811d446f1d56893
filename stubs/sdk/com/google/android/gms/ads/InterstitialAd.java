// Stand-in for Google Mobile Ads' InterstitialAd: a load answers onAdLoaded (onAdFailedToLoad without an ad unit id),
// a show of a loaded ad answers onAdOpened then onAdClosed, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        StandIn.post(() -> {
            // The SDK throws IllegalStateException at once instead, without a unit id.
            if (StandIn.invalid(adUnitId)) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) return; // the SDK ignores a show before the ad has loaded
        loaded = false;
        StandIn.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
