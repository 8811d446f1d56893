// Stand-in for Google Play Billing (com.android.billingclient.api): a product's details, read from their JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final JSONObject parsed;

    SkuDetails(String json) throws JSONException {
        this.json = json;
        this.parsed = new JSONObject(json);
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    String type() {
        return parsed.optString("type");
    }

    public String getOriginalJson() {
        return json;
    }
}
