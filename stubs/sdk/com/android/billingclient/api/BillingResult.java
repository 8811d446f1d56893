// Stand-in for Google Play Billing (com.android.billingclient.api): the result code of a store call (0 = OK).
package com.android.billingclient.api;

public class BillingResult {
    private final int code;

    BillingResult(int code) {
        this.code = code;
    }

    public int getResponseCode() {
        return code;
    }
}
