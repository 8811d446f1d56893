/*
 * Connects the plugin lifecycle to the ads layer. When the plugin starts, it hands the host
 * activity and the ads layout to GLAdsV2. The pause and resume hooks do nothing, and the back key
 * is forwarded to native code.
 */
package com.solsatra.GLLegacy;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;
import com.solsatra.glads.GLAdsV2;

public class GLLegacyPlugin implements PluginCallbacks
{
	@Override
	public void onPreNativeResume() {}

	@Override
	public void onPostNativeResume() {}

	@Override
	public void onPreNativePause() {}

	@Override
	public void onPostNativePause() {}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returning false leaves every activity result for other plugins to handle.
		return false;
	}

	@Override
	public void onPluginStart(Activity activity, ViewGroup adsLayout) {
		
		GLAdsV2.SetActivity(activity);
		GLAdsV2.SetParentView(adsLayout);
	}
	
	public static boolean HandleBackKey() {
		return NativeHandleBackKey();
	}
	
	public static native boolean NativeHandleBackKey();
}
