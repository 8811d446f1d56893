// Stand-in for Google Play Billing (com.android.billingclient.api): a purchase under its shrunk name e, as purchases-updated listeners (h) receive it.
package com.android.billingclient.api;

public class e extends Purchase {
    e(String originalJson, String signature) {
        super(originalJson, signature);
    }
}
