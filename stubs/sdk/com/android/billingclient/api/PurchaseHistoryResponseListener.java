// Stand-in for Google Play Billing (com.android.billingclient.api): hears a purchase-history query's result.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
