/*
 * Callback that postRequest in InAppBilling uses to deliver a result Bundle.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.os.Bundle;

abstract class ResultCallback2
{
  public abstract void handleResult(Bundle paramBundle);
}
