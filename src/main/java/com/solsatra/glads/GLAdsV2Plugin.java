/*
 * Adapts the host's plugin lifecycle to the ad layer: start hands the activity and parent view to
 * GLAdsV2, activity results are forwarded to it, and the four pause and resume hooks do nothing.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class GLAdsV2Plugin implements PluginCallbacks
{
	@Override
	public void onPluginStart(Activity activity, ViewGroup parentView)
	{
		GLAdsV2.SetActivity(activity);
		GLAdsV2.SetParentView(parentView);
	}
	
	@Override
	public void onPreNativePause()
	{
		
	}
	
	@Override
	public void onPreNativeResume()
	{
		
	}
	
	@Override
	public void onPostNativePause()
	{
		
	}
	
	@Override
	public void onPostNativeResume()
	{
		
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    return GLAdsV2.onActivityResult(requestCode, resultCode, data);
	}
}
