// Stand-in for Google Play Billing (com.android.billingclient.api): hears an acknowledgement's result.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
