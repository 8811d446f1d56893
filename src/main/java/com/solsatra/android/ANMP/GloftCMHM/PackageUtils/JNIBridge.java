package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

/**
 * Calls from the Java side into the native engine: input, audio and the Wi-Fi scanner's results.
 */
public class JNIBridge
{
	/**
	 * These are native calls, so they fail until the engine's library is loaded.
	 */
	public static native void NativeOnTouch(int action, float x, float y, int pointerId);
	public static native void NativeOnGenericMotionEvent(int button, float x, float y, int pointerId);
	public static native void NativeKeyAction(int keyCode, boolean pressed);
	public static native void NativeVolumeAction(boolean volumeUp, String action);
	public static native void SetWifiScannerResult(int status, String result);
	public static native void NativeAudioFocusChanged(boolean hasFocus);
	public static native void NativeUserMusicIsPlaying(boolean isPlaying);
}
