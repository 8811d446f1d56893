/*
 * Connects the popup library to the host's plugin lifecycle: at plugin start it hands the activity
 * and view to the bridge, and every other callback does nothing.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class PopupslibPlugin implements PluginCallbacks {
	
	@Override
	public void onPluginStart(Activity activity, ViewGroup view) {
		// The host view must be a RelativeLayout, since it is cast here.
		PopUpsBridgeClass.InitBridgeLibrary(activity,(RelativeLayout) view);
	}
	
	@Override
	public void onPreNativeResume() {
	}
	
	@Override
	public void onPreNativePause() {
	}
	
	@Override
	public void onPostNativeResume() {
	}
	
	@Override
	public void onPostNativePause() {
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
