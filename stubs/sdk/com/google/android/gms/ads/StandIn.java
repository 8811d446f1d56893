// Stand-in for Google Mobile Ads (no SDK here): answers of the stand-in ads come through this, on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class StandIn {
    private StandIn() {}

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** A request with no ad unit id is refused, as an invalid request. */
    static boolean invalid(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty();
    }
}
