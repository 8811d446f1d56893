// Stand-in for Google Play Billing (com.android.billingclient.api): hears a consume's result.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
