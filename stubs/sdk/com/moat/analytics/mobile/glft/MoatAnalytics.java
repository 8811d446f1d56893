// Stand-in for the Moat viewability SDK (not available): holds the application that started the analytics.
package com.moat.analytics.mobile.glft;

import android.app.Application;

public class MoatAnalytics {
    private static MoatAnalytics instance;
    public Application application;

    public static synchronized MoatAnalytics getInstance() {
        if (instance == null) instance = new MoatAnalytics();
        return instance;
    }

    public void start(Application application) {
        this.application = application;
    }
}
