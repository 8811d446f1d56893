/*
 * Lifecycle contract for plugins: each one starts with the activity and a view container, is
 * offered activity results, and is told before and after native pause and resume.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

public interface PluginCallbacks {
    public void onPluginStart(Activity activity, ViewGroup viewHolder);
    
    /**
     * Returning true consumes the result, so the dispatcher does not offer it to later plugins.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public void onPreNativeResume();
    public void onPostNativeResume();
    
    public void onPreNativePause();
    public void onPostNativePause();
}
