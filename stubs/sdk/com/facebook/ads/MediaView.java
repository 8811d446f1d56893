// Stand-in for Facebook Audience Network's MediaView: shows the ad's cover image (a plain colour).
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context context) { super(context); }

    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNativeAd(NativeAd ad) {
        NativeAd.Image cover = ad.getAdCoverImage();
        if (cover != null) setBackgroundColor(cover.color);
    }
}
