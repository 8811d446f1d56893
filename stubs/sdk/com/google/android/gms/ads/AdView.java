// Stand-in for Google Mobile Ads' banner AdView (obfuscated a = loadAd, c = destroy): a load answers onAdLoaded
// (or onAdFailedToLoad without an ad unit id or size) on the main looper; a loaded banner shows a plain colour.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void a(AdRequest request) {
        StandIn.post(() -> {
            if (listener == null) return; // destroyed meanwhile
            // The SDK throws IllegalStateException instead, at once, when either is unset.
            if (StandIn.invalid(adUnitId) || adSize == null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                setBackgroundColor(0xFF1565C0);
                listener.onAdLoaded();
            }
        });
    }

    public void c() {
        listener = null;
    }
}
