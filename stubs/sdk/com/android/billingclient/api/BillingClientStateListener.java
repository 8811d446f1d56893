// Stand-in for Google Play Billing (com.android.billingclient.api): hears the end of connection setup.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult result);
}
