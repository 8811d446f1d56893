/*
 * Builds the social handlers when the plugin starts and routes activity results to them by request
 * code. The four Facebook-handler codes go to FacebookAndroidGLSocialLib, and five game API codes
 * go to GameAPIAndroidGLSocialLib. Each matched code returns true to claim the result; any other
 * code returns false. Resume after native code is forwarded to the game API handler.
 */
package com.solsatra.GLSocialLib;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class SocialPlugin implements PluginCallbacks {

	private FacebookAndroidGLSocialLib facebookManager = null;
	private GameAPIAndroidGLSocialLib gameApiManager = null;
	
	/**
	 * Must run before onActivityResult or onPostNativeResume, because both use the handlers
	 * created here without a null check.
	 */
	@Override
	public void onPluginStart(Activity activity, ViewGroup adsLayout)
	{
		//init facebook handler
	    facebookManager = new FacebookAndroidGLSocialLib( activity, activity, adsLayout );
	    
	    //init game api handler
	    gameApiManager = new GameAPIAndroidGLSocialLib(activity, adsLayout);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// request codes handled by the Facebook handler
		if( requestCode == FacebookAndroidGLSocialLib.LOGIN_REQUEST_CODE || 
		    requestCode == FacebookAndroidGLSocialLib.SHARE_REQUEST_CODE  ||
		    requestCode == FacebookAndroidGLSocialLib.REQUEST_REQUEST_CODE ||
		    requestCode == FacebookAndroidGLSocialLib.LIKE_REQUEST_CODE)
		{
		    // The Facebook handler receives the original request code, so it can tell login,
		    // share, request and like results apart.
		    facebookManager.onActivityResult(requestCode,resultCode,data);
			return true;
		} 
		else
		{
			// These five branches forward in the same way and pass the request code through, so
			// the game API handler separates the cases itself.
			if(requestCode == GameAPIAndroidGLSocialLib.FAILED_SIGN_IN)
			{
				gameApiManager.onActivityResult(requestCode, resultCode, data);
				return true;
			}
			else if(requestCode == GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS)
			{
				gameApiManager.onActivityResult(requestCode, resultCode, data);
				return true;
			}
			else if(requestCode == GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD)
			{
				gameApiManager.onActivityResult(requestCode, resultCode, data);
				return true;
			}
			else if(requestCode == GameAPIAndroidGLSocialLib.POST_ON_PAGE)
			{
				gameApiManager.onActivityResult(requestCode, resultCode, data);
				return true;
			}
			else if(requestCode == GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE)
			{
				gameApiManager.onActivityResult(requestCode, resultCode, data);
				return true;
			}
			
			// Unclaimed codes return false so that other plugins can handle them.
			return false;
		}
	}


	@Override
	public void onPreNativeResume() {
	}

	@Override
	public void onPostNativeResume() {
		// Runs after native code has resumed; there is no pause counterpart.
		gameApiManager.onResume();
	}

	@Override
	public void onPreNativePause() {}

	@Override
	public void onPostNativePause() {}
}
