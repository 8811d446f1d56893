// Stand-in for Google Mobile Ads' NativeContentAdView: the root of a native-ad layout; the views handed to it
// report a click (onAdOpened) through the ad's listener in the real SDK, which the stand-in does not track.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    public NativeContentAdView(Context context) { super(context); }

    public NativeContentAdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCallToActionView(View view) {}

    public void setBodyView(View view) {}

    public void setHeadlineView(View view) {}

    public void setLogoView(View view) {}

    public void setImageView(View view) {}

    public void setAdvertiserView(View view) {}

    public void setNativeAd(NativeAd ad) {}
}
