// Stand-in for Facebook Audience Network's AdChoicesView: a small plain-coloured mark.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setBackgroundColor(0xFF90A4AE);
    }
}
