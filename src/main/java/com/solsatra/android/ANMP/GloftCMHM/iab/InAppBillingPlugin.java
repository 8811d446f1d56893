/*
 * Connects host plugin callbacks to the billing code. onPluginStart keeps the activity in a static
 * field and initializes InAppBilling with it. InAppBilling later reads that field through
 * getActivityContext for UI-thread work and reflective calls. Activity results and native pause
 * and resume events go to the helper from InAppBilling.getHelper and are skipped while none
 * exists.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class InAppBillingPlugin
  implements PluginCallbacks
{
  /**
   * Null until onPluginStart runs, and InAppBilling uses it without a null check, so billing
   * commands need the plugin started first.
   */
  private static Activity activity;
  
  @Override
  public void onPluginStart(Activity paramActivity, ViewGroup paramViewGroup)
  {
    activity = paramActivity;
    InAppBilling.init(paramActivity);
  }
  
  @Override
  public boolean onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    BillingHandler localBillingHandler = InAppBilling.getInstance().getHelper();
    if (localBillingHandler != null) {
      return localBillingHandler.onActivityResult(paramInt1, paramInt2, paramIntent);
    }
    // With no helper yet, the result counts as unhandled.
    return false;
  }
  
  @Override
  public void onPreNativePause()
  {
    BillingHandler localBillingHandler = InAppBilling.getInstance().getHelper();
    if (localBillingHandler != null) {
      localBillingHandler.onPreNativePause();
    }
  }
  
  @Override
  public void onPostNativePause()
  {
    BillingHandler localBillingHandler = InAppBilling.getInstance().getHelper();
    if (localBillingHandler != null) {
      localBillingHandler.onPostNativePause();
    }
  }
  
  @Override
  public void onPreNativeResume()
  {
    BillingHandler localBillingHandler = InAppBilling.getInstance().getHelper();
    if (localBillingHandler != null) {
      localBillingHandler.onPreNativeResume();
    }
  }
  
  @Override
  public void onPostNativeResume()
  {
    BillingHandler localBillingHandler = InAppBilling.getInstance().getHelper();
    if (localBillingHandler != null) {
      localBillingHandler.onPostNativeResume();
    }
  }
  
  public static Activity getActivityContext()
  {
    return activity;
  }
}
