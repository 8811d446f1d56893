// Stand-in for Facebook Audience Network's InterstitialAd: a load answers onAdLoaded (onError without a placement
// id); a show of a loaded ad answers displayed, impression, then dismissed; all on the main looper.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() { return placementId; }

    public void setAdListener(InterstitialAdListener listener) { this.listener = listener; }

    public void loadAd() {
        StandIn.post(() -> {
            if (StandIn.load(this, listener)) {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        StandIn.post(() -> {
            if (listener == null) return;
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            // Dismissed follows at once, unlike the SDK, which waits for the user to close the ad.
            if (listener != null) listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
