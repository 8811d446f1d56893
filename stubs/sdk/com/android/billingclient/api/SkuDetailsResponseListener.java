// Stand-in for Google Play Billing (com.android.billingclient.api): hears a details query's result.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
