/*
 * Connects the host's plugin lifecycle to AdsManager: start runs Init with the activity and view
 * group, the pre-resume hook calls Resume and the post-pause hook calls Pause. Activity results
 * are not consumed, since false is returned.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class AdsManagerPlugin implements PluginCallbacks {

	@Override
	public void onPluginStart(Activity activity, ViewGroup parentViewGroup) {
		AdsManager.Init(activity, parentViewGroup);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onPreNativeResume() {

		AdsManager.Resume();
	}

	@Override
	public void onPostNativeResume() {

	}

	@Override
	public void onPreNativePause() {
	}

	@Override
	public void onPostNativePause() {
		AdsManager.Pause();
	}

}
