package com.solsatra.glads;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

// Entry point of the ads plugins: hands the activity, the ads container and activity results to the package.
public class GLAdsV2
{
	/**
	 * Kept in Utils; AndroidDevice reads it through GetActivity.
	 */
	public static void SetActivity(Activity activity)
	{
		Utils.SetActivity(activity);
	}
	
	public static void SetParentView(ViewGroup parentView)
	{
		Utils.SetParentView(parentView);
	}
	
	/**
	 * Every activity result should come through here; the answer is the file chooser's.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return WebViewFileChooser.onActivityResult(requestCode, resultCode, data);
	}
}
