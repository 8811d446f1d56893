/*
 * Forwards activity lifecycle callbacks to AndroidUtils and to a PluginDispatcher that this class
 * owns. attach must run first, because it stores the activity in AndroidUtils and initializes the
 * dispatcher with the banner container. Pause and resume wrap the core AndroidUtils call in pre
 * and post hooks. The AndroidUtils pre hook runs before the plugin pre step, and the AndroidUtils
 * post hook runs after the plugin post step.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils.delegates;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.AndroidUtils;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginDispatcher;

public class ActivityDelegate
{
    private PluginDispatcher pluginHost;

    public ActivityDelegate() {
        pluginHost = new PluginDispatcher();
    }

    public void attach(Activity activity, ViewGroup bannerViewContainer)
    {
        AndroidUtils.SetActivityRef(activity);
        pluginHost.initialize(activity, bannerViewContainer);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        pluginHost.dispatchActivityResult(requestCode, resultCode, data);
    }

    public void onPause()
    {
        AndroidUtils.onPreNativePause();
        pluginHost.dispatchPreNativePause();

        AndroidUtils.onPause();

        pluginHost.dispatchPostNativePause();
        AndroidUtils.onPostNativePause();
    }

    public void onResume()
    {
        AndroidUtils.onPreNativeResume();
        pluginHost.dispatchPreNativeResume();

        AndroidUtils.onResume();

        pluginHost.dispatchPostNativeResume();
        AndroidUtils.onPostNativeResume();
    }
}
