// Stand-in for the IAS Avid viewability SDK (not available): an open ad session, with the ad view registered on it.
package com.integralads.avid.library.solsatra.session;

import android.app.Activity;
import android.view.View;

public class a {
    public final g context;
    public final boolean video;
    public View view;
    public Activity activity;

    a(g context, boolean video) {
        this.context = context;
        this.video = video;
    }

    /** registers the ad view */
    public void a(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /** ends the session */
    public void b() {
        view = null;
        AvidAdSessionManager.sessions.remove(this);
    }
}
