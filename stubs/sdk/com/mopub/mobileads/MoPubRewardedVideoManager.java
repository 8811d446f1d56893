// Stand-in for MoPub's MoPubRewardedVideoManager. After init(activity), a load of an ad unit answers load success
// through the video listener (failure before init or without an ad unit id), and a show of a loaded video answers
// started, completed (reward) and closed, on the main looper. An ad unit that mediate() gives a network (the
// MoPub dashboard's part) is served by that custom event instead: created by class name on load, driven through
// checkAndInitializeSdk, loadWithSdkInitialized, hasVideoAvailable and showVideo, its callbacks (by class and
// network id) passed on to the listener for the ad unit.
package com.mopub.mobileads;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MoPubRewardedVideoManager {
    /** Key of the request's customer id in a custom event's local extras. */
    public static final String CUSTOMER_ID_KEY = "customerId";

    private static Activity activity;
    private static MoPubRewardedVideoListener listener;
    private static final Map<String, String[]> networks = new HashMap<String, String[]>();
    private static final Map<String, CustomEventRewardedVideo> adapters = new HashMap<String, CustomEventRewardedVideo>();
    private static final Set<String> loaded = new HashSet<String>();

    /**
     * Only customerId is ever read; keywords and location go nowhere here, while MoPub sends them
     * with the ad request.
     */
    public static final class RequestParameters {
        final String keywords;
        final Location location;
        final String customerId;

        public RequestParameters(String keywords, Location location, String customerId) {
            this.keywords = keywords;
            this.location = location;
            this.customerId = customerId;
        }
    }

    public static void init(Activity launcherActivity) {
        activity = launcherActivity;
    }

    /** Serves adUnitId through the custom event className, with server extras "key=value,key=value". */
    public static void mediate(String adUnitId, String className, String serverExtras) {
        networks.put(adUnitId, new String[] {className, serverExtras});
    }

    public static void setVideoListener(MoPubRewardedVideoListener videoListener) {
        listener = videoListener;
    }

    public static boolean hasVideo(String adUnitId) {
        CustomEventRewardedVideo adapter = adapters.get(adUnitId);
        return adapter != null ? adapter.hasVideoAvailable() : loaded.contains(adUnitId);
    }

    public static void loadVideo(final String adUnitId, RequestParameters parameters) {
        if (activity == null || adUnitId == null || adUnitId.isEmpty()) {
            final MoPubErrorCode code = activity == null ? MoPubErrorCode.INTERNAL_ERROR : MoPubErrorCode.NO_FILL;
            post(() -> listener.onRewardedVideoLoadFailure(adUnitId, code));
            return;
        }
        String[] network = networks.get(adUnitId);
        if (network == null) {
            loaded.add(adUnitId);
            post(() -> listener.onRewardedVideoLoadSuccess(adUnitId));
            return;
        }
        Map<String, Object> localExtras = new HashMap<String, Object>();
        localExtras.put(CUSTOMER_ID_KEY, parameters != null ? parameters.customerId : null);
        Map<String, String> serverExtras = new HashMap<String, String>();
        for (String pair : network[1].split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) serverExtras.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        CustomEventRewardedVideo adapter;
        try {
            adapter = (CustomEventRewardedVideo) Class.forName(network[0]).newInstance();
        } catch (ReflectiveOperationException e) {
            post(() -> listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR));
            return;
        }
        CustomEventRewardedVideo old = adapters.put(adUnitId, adapter);
        if (old != null) old.onInvalidate();
        adapter.checkAndInitializeSdk(activity, localExtras, serverExtras);
        adapter.loadWithSdkInitialized(activity, localExtras, serverExtras);
    }

    public static void showVideo(final String adUnitId) {
        CustomEventRewardedVideo adapter = adapters.get(adUnitId);
        if (adapter != null && adapter.hasVideoAvailable()) {
            adapter.showVideo();
        } else if (adapter == null && loaded.remove(adUnitId)) {
            post(() -> {
                listener.onRewardedVideoStarted(adUnitId);
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), MoPubReward.success("", MoPubReward.NO_REWARD_AMOUNT));
                listener.onRewardedVideoClosed(adUnitId);
            });
        } else {
            post(() -> listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE));
        }
    }

    // Callbacks of a custom event, which names itself by class and network id.

    public static void onRewardedVideoLoadSuccess(Class<? extends CustomEventRewardedVideo> type, String networkId) {
        String adUnitId = adUnit(type, networkId);
        if (adUnitId != null) listener.onRewardedVideoLoadSuccess(adUnitId);
    }

    public static void onRewardedVideoLoadFailure(Class<? extends CustomEventRewardedVideo> type, String networkId, MoPubErrorCode errorCode) {
        String adUnitId = adUnit(type, networkId);
        if (adUnitId != null) listener.onRewardedVideoLoadFailure(adUnitId, errorCode);
    }

    public static void onRewardedVideoStarted(Class<? extends CustomEventRewardedVideo> type, String networkId) {
        String adUnitId = adUnit(type, networkId);
        if (adUnitId != null) listener.onRewardedVideoStarted(adUnitId);
    }

    public static void onRewardedVideoPlaybackError(Class<? extends CustomEventRewardedVideo> type, String networkId, MoPubErrorCode errorCode) {
        String adUnitId = adUnit(type, networkId);
        if (adUnitId != null) listener.onRewardedVideoPlaybackError(adUnitId, errorCode);
    }

    /** The listener has no click callback; a click is only noted by the custom event. */
    public static void onRewardedVideoClicked(Class<? extends CustomEventRewardedVideo> type, String networkId) {
    }

    public static void onRewardedVideoCompleted(Class<? extends CustomEventRewardedVideo> type, String networkId, MoPubReward reward) {
        String adUnitId = adUnit(type, networkId);
        if (adUnitId != null) listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), reward);
    }

    public static void onRewardedVideoClosed(Class<? extends CustomEventRewardedVideo> type, String networkId) {
        String adUnitId = adUnit(type, networkId);
        if (adUnitId != null) listener.onRewardedVideoClosed(adUnitId);
    }

    private static String adUnit(Class<? extends CustomEventRewardedVideo> type, String networkId) {
        for (Map.Entry<String, CustomEventRewardedVideo> e : adapters.entrySet()) {
            if (type.isInstance(e.getValue()) && networkId.equals(e.getValue().getAdNetworkId())) return e.getKey();
        }
        return null;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
