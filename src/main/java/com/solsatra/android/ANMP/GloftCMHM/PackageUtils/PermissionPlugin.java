package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ViewGroup;

import java.util.HashMap;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

/**
 * Answers whether a runtime permission is granted. A permission that is not granted is asked for once
 * through PermissionActivity ("permissionType" extra); its result (1 granted, 2 denied) is kept for the
 * later checks while this activity runs.
 */
public class PermissionPlugin implements PluginCallbacks {
	public static final int REQUEST_CODE = 701;
	private static Activity activity;
	/** Answers from PermissionActivity by permission: 1 granted, 2 denied. */
	private static final HashMap<String, Integer> answers = new HashMap<String, Integer>();
	private static String pending;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewHolder) {
		PermissionPlugin.activity = activity;
		synchronized (answers) {
			// Cleared at every plugin start, so permissions are asked again in a new activity.
			answers.clear();
			pending = null;
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE)
			return false;
		synchronized (answers) {
			if (pending != null)
				answers.put(pending, resultCode == 1 ? 1 : 2);
			pending = null;
		}
		return true;
	}

	@Override
	public void onPreNativeResume() {
	}

	@Override
	public void onPostNativeResume() {
	}

	@Override
	public void onPreNativePause() {
	}

	@Override
	public void onPostNativePause() {
	}

	public static boolean isLocationPermissionEnabled() {
		return isPermissionEnabled(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	public static boolean isContactsPermissionEnabled() {
		return isPermissionEnabled(Manifest.permission.GET_ACCOUNTS);
	}

	/** True when granted; otherwise asks once (if no request is open) and answers from the kept result. */
	static boolean isPermissionEnabled(final String permission) {
		if (activity == null)
			return false;
		// Below API 23, permissions are granted at install and count as granted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
			return true;
		synchronized (answers) {
			Integer answer = answers.get(permission);
			// A kept answer is used, without asking again, until the next plugin start.
			if (answer != null)
				return answer == 1;
			// Only one request is open at a time. Other permissions get false while it is open.
			if (pending != null)
				return false;
			// Claimed inside the lock, so two callers cannot both launch PermissionActivity.
			pending = permission;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent(activity, PermissionActivity.class);
				intent.putExtra("permissionType", permission);
				activity.startActivityForResult(intent, REQUEST_CODE);
			}
		});
		// A permission not yet answered returns false. The result is seen by a later call.
		return false;
	}
}
