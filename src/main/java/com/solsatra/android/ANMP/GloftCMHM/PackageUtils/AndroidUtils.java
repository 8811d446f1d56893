/*
 * Holds one activity reference, set by SetActivityRef, which the preference and location queries
 * read, so it must be set before they are called. The six native methods are only declared here;
 * their bodies live in native code.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

/**
 * The activity reference, preferences, and the native engine's pause and resume with their pre- and post-hooks.
 */
public class AndroidUtils
{
	private static Activity activity = null;

	public static void SetActivityRef(Activity act)
	{
		activity = act;
	}

	public static boolean GetPreferenceBool(String key, String prefs, boolean defaultValue)
	{
		return activity.getSharedPreferences(prefs, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
	}

	/** 0: no location permission; 1: permission, but location is off; 2: location available. */
	public static int getUserLocationStatus()
	{
		// Either fine or coarse permission is enough; the result is 0 only when both are denied.
		if (activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& activity.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return 0;
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// From API 28 the single location switch is read; before that, location counts as on if
		// the GPS or network provider is enabled. A missing LocationManager gives 1.
		boolean on = manager != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? manager.isLocationEnabled()
				: manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
		return on ? 2 : 1;
	}

	public static native void onPreNativePause();
	public static native void onPause();
	public static native void onPostNativePause();
	public static native void onPreNativeResume();
	public static native void onResume();
	public static native void onPostNativeResume();
}
