// Stand-in for Google Play Billing (com.android.billingclient.api): the purchases-updated listener under its shrunk name h, method b, as the project calls it.
package com.android.billingclient.api;

import java.util.List;

public interface h {
    void b(BillingResult result, List<e> purchases);
}
