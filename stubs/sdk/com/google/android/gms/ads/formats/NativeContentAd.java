// Stand-in for Google Mobile Ads' NativeContentAd: the ad the stand-in AdLoader delivers for an ad unit; its
// assets name the ad unit, its images are plain colours.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final String adUnitId;

    public NativeContentAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public CharSequence getHeadline() { return "Ad " + adUnitId; }

    public CharSequence getBody() { return "Content ad of " + adUnitId; }

    public CharSequence getCallToAction() { return "Open"; }

    public CharSequence getAdvertiser() { return "Advertiser"; }

    public NativeAd.Image getLogo() { return image(0xFFF9A825); }

    public List<NativeAd.Image> getImages() { return Collections.singletonList(image(0xFF00838F)); }

    /** The stand-in holds nothing to release. */
    public void destroy() {}

    private static NativeAd.Image image(final int color) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(color);
            }
        };
    }
}
