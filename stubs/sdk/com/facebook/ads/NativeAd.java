// Stand-in for Facebook Audience Network's NativeAd: a load answers onAdLoaded (onError without a placement id)
// on the main looper; a loaded ad's assets name its placement and its images are plain colours; a click on the
// view registered for interaction answers onAdClicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public static class Image {
        final int color;

        Image(int color) {
            this.color = color;
        }
    }

    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() { return placementId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd() {
        StandIn.post(() -> {
            if (StandIn.load(this, listener)) {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    public String getAdTitle() { return loaded ? "Ad " + placementId : null; }

    public String getAdBody() { return loaded ? "Native ad of " + placementId : null; }

    public String getAdCallToAction() { return loaded ? "Install" : null; }

    public String getAdSocialContext() { return loaded ? "Sponsored" : null; }

    public Image getAdCoverImage() { return loaded ? new Image(0xFF6A1B9A) : null; }

    public Image getAdIcon() { return loaded ? new Image(0xFFEF6C00) : null; }

    /**
     * Nothing here ever calls onLoggingImpression, unlike the SDK, which reports it once the
     * registered view is shown.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(image.color));
    }
}
