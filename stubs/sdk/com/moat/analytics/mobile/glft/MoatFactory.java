// Stand-in for the Moat viewability SDK (not available): makes the tracker of an ad's WebView.
package com.moat.analytics.mobile.glft;

import android.webkit.WebView;

public class MoatFactory {
    public static MoatFactory create() {
        return new MoatFactory();
    }

    public WebAdTracker createWebAdTracker(WebView webView) {
        return new WebAdTracker(webView);
    }
}
