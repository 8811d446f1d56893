// Stand-in for Facebook Audience Network (no SDK here): answers of the stand-in ads come through this, on the main looper.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class StandIn {
    private StandIn() {}

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Answers a load: an ad without a placement id gets no fill, any other is loaded. */
    static boolean load(Ad ad, AdListener listener) {
        if (listener == null) return false;
        if (ad.getPlacementId() == null || ad.getPlacementId().isEmpty()) {
            listener.onError(ad, new AdError(AdError.NO_FILL, "No fill"));
            return false;
        }
        return true;
    }
}
