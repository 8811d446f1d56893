package com.solsatra.android.ANMP.GloftCMHM;

import android.content.Context;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;

/**
 * Persistent key-value storage for values that outlive a session, such as the device id.
 */
public class DataSharing
{
	private static final String PREFS = "DataSharing";

	/** The stored value, or "" when there is none. */
	public static String getSharedValue(String key)
	{
		// SUtils' context must already be set (MainActivity.onCreate does it). A missing key and a
		// stored empty value read alike.
		return SUtils.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setSharedValue(String key, String value)
	{
		// apply() writes in the background. The value reads back at once but may not be on disk
		// yet.
		SUtils.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
