/*
 * Abstract base for billing back ends driven by InAppBilling. Subclasses must implement onResult
 * and dispatchRequest, while every lifecycle, payload and readiness hook has a harmless default,
 * so a subclass overrides only what it needs.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.content.Intent;

abstract class BillingHandler
{
  public BillingStorage owner = null;
  
  public BillingHandler(BillingStorage paramStorage)
  {
    owner = paramStorage;
  }
  
  public abstract void onResult(int paramInt, String paramString);
  
  public abstract boolean dispatchRequest(String paramString);
  
  /**
   * Returns false by default, and InAppBillingPlugin passes that back as its own onActivityResult
   * answer.
   */
  public boolean onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    return false;
  }
  
  public void onPreNativeResume() {}
  
  public void onPostNativeResume() {}
  
  public void onPreNativePause() {}
  
  public void onPostNativePause() {}
  
  public boolean isReady()
  {
    return true;
  }
  
  public void setLastProduct(String paramString) {}
  
  public String getPayload()
  {
    return "";
  }
  
  public void onPayload(String paramString) {}
  
  public void onSku(String paramString) {}
  
  public boolean canHandle()
  {
    return true;
  }
  
  public void onStop() {}
}
