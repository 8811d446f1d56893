// Stand-in for Vungle 5's VunglePub: init answers onSuccess (onFailure without an app id); a load of a placement
// given to init answers availability true (false for another); a play of a playable placement answers start then
// end (a full view); all through the registered listeners on the main looper. A played ad is no longer playable.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePub {
    public static final String VERSION = "VungleStandIn/5";

    private static final VunglePub instance = new VunglePub();

    private final List<VungleAdEventListener> listeners = new CopyOnWriteArrayList<VungleAdEventListener>();
    private final Set<String> placements = new HashSet<String>();
    private final Set<String> playable = new HashSet<String>();
    private final AdConfig globalAdConfig = new AdConfig();

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String[] placementIds, final VungleInitListener initListener) {
        placements.clear();
        playable.clear();
        if (context == null || appId == null || appId.isEmpty()) {
            post(() -> initListener.onFailure(new IllegalArgumentException("no context or app id")));
            return;
        }
        placements.addAll(Arrays.asList(placementIds));
        post(initListener::onSuccess);
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public boolean isAdPlayable(String placementId) {
        return playable.contains(placementId);
    }

    public void loadAd(final String placementId) {
        final boolean known = placements.contains(placementId);
        if (known) playable.add(placementId);
        post(() -> {
            for (VungleAdEventListener l : listeners) l.onAdAvailabilityUpdate(placementId, known);
        });
    }

    /**
     * config and the global AdConfig are ignored here, while Vungle applies them to the play, such
     * as the incentivized user id.
     */
    public void playAd(final String placementId, AdConfig config) {
        final boolean ok = playable.remove(placementId);
        post(() -> {
            for (VungleAdEventListener l : listeners) {
                if (!ok) {
                    l.onUnableToPlayAd(placementId, "no ad loaded");
                    continue;
                }
                l.onAdStart(placementId);
                l.onAdEnd(placementId, true, false);
            }
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
