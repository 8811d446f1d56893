// Stand-in for the Moat viewability SDK (not available): tracks one ad WebView between start and stop; measures nothing.
package com.moat.analytics.mobile.glft;

import android.app.Activity;
import android.webkit.WebView;

public class WebAdTracker {
    public final WebView webView;
    public Activity activity;
    public boolean tracking;

    WebAdTracker(WebView webView) {
        this.webView = webView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void startTracking() {
        tracking = true;
    }

    public void stopTracking() {
        tracking = false;
    }
}
