package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

/**
 * The engine's launch tracking (GLOT), called by TrackingPlugin on every resume after the first.
 */
public class Tracking {
    /**
     * These are native calls, so they fail until the engine's library is loaded.
     */
    public static native void setFlag(int flag);

    public static native void onLaunchGame(int launchType);
}
