// Stand-in for Google Play Billing (com.android.billingclient.api): a purchase, read from its JSON (purchaseState 0 = purchased, 4 = pending).
package com.android.billingclient.api;

import java.util.List;

import org.json.JSONObject;

public class Purchase {
    private final String json;
    private final String signature;
    boolean acknowledged;

    Purchase(String json, String signature) {
        this.json = json;
        this.signature = signature;
    }

    /**
     * Parses the JSON again on every read and turns malformed JSON into an empty object, where
     * Play Billing's Purchase constructor throws JSONException.
     */
    private JSONObject parsed() {
        try {
            return new JSONObject(json);
        } catch (Exception ex) {
            return new JSONObject();
        }
    }

    String sku() {
        return parsed().optString("productId");
    }

    String token() {
        return parsed().optString("purchaseToken");
    }

    /** 1 = purchased, 2 = pending, 0 = other. */
    public int getPurchaseState() {
        int state = parsed().optInt("purchaseState", -1);
        return state == 0 ? 1 : state == 4 ? 2 : 0;
    }

    public String getOriginalJson() {
        return json;
    }

    public String getSignature() {
        return signature;
    }

    public static class PurchasesResult {
        private final BillingResult result;
        private final List<Purchase> list;

        PurchasesResult(BillingResult result, List<Purchase> list) {
            this.result = result;
            this.list = list;
        }

        public int getResponseCode() {
            return result.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return list;
        }
    }
}
