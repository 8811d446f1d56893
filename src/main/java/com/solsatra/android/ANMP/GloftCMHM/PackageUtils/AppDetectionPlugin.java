/*
 * Hands the activity to AppDetection.init when the plugin starts. The resume and pause hooks do
 * nothing, and onActivityResult always returns false.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.AppDetection;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class AppDetectionPlugin implements PluginCallbacks {

	private static Activity activity;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		AppDetection.init(activity);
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

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
