// Stand-in for Facebook Audience Network's banner AdView: a load answers onAdLoaded (onError without a placement
// id) on the main looper; a loaded banner shows a plain colour.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() { return placementId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd() {
        StandIn.post(() -> {
            if (StandIn.load(this, listener)) {
                setBackgroundColor(0xFF3949AB);
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
