// Stand-in for AdColony 3's AdColony: configure knows the zones it is given (fails without an activity or app id);
// a request in a known zone answers onRequestFilled with an interstitial (onRequestNotFilled otherwise), on the main
// looper; getZone answers a known zone, null for any other.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class AdColony {
    private static final Map<String, al> zones = new HashMap<String, al>();
    static aj rewardListener;

    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        zones.clear();
        if (activity == null || appId == null || appId.isEmpty()) return false;
        for (String zoneId : zoneIds) zones.put(zoneId, new al(zoneId));
        return true;
    }

    public static al getZone(String zoneId) {
        return zones.get(zoneId);
    }

    public static boolean requestInterstitial(final String zoneId, final t listener) {
        final al zone = zones.get(zoneId);
        post(() -> {
            if (zone != null) listener.onRequestFilled(new s(listener));
            else listener.onRequestNotFilled(new al(zoneId));
        });
        return zone != null;
    }

    public static boolean setRewardListener(aj listener) {
        rewardListener = listener;
        return true;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
