/*
 * Connects the popup bridge to the plugin lifecycle: only onPluginStart does work, passing the
 * activity and view group to PopUpsBridgeClass.InitBridgeLibrary. The view group must be a
 * RelativeLayout or the cast throws ClassCastException. The pause and resume hooks do nothing, and
 * activity results are never consumed.
 */
package com.solsatra.android.ANMP.GloftCMHM;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginEventListener;

public class PopupslibPlugin implements PluginEventListener {

	@Override
	public void onPreNativePause() {
		
	}

	@Override
	public void onPreNativeResume() {
		
	}

	@Override
	public void onPostNativePause() {
		
	}

	@Override
	public void onPostNativeResume() {
		
	}

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		PopUpsBridgeClass.InitBridgeLibrary(activity, (RelativeLayout) viewGroup);
		
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}


}
