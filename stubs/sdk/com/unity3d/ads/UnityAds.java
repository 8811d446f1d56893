// Stand-in for the Unity Ads SDK (com.unity3d.ads.UnityAds): initialize makes every named placement ready (an
// error without an activity or game id); a show of a ready placement answers start then finish COMPLETED through the
// listener given to the last initialize, on the main looper; a show of a placement not ready answers SHOW_ERROR.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum PlacementState { READY, NOT_AVAILABLE }

    public enum UnityAdsError { NOT_INITIALIZED, INVALID_ARGUMENT, SHOW_ERROR }

    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static boolean debugMode;
    private static String showing;

    private UnityAds() {}

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Fixed text here; Unity Ads returns its SDK version.
     */
    public static String getVersion() {
        return "stand-in";
    }

    /**
     * testMode is ignored here, while Unity Ads serves test ads when it is true.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener l, boolean testMode) {
        listener = l;
        initialized = activity != null && gameId != null && !gameId.isEmpty();
        if (!initialized) post(() -> l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no activity or game id"));
    }

    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty() && !placementId.equals(showing);
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener l = listener;
        if (l == null) return;
        if (!isReady(placementId)) {
            post(() -> l.onUnityAdsError(initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED, placementId + " is not ready"));
            return;
        }
        showing = placementId;
        post(() -> {
            l.onUnityAdsStart(placementId);
            showing = null;
            l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
