// Stand-in for Google Play Billing (com.android.billingclient.api): the skus and sku type of a details query.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    List<String> skus = new ArrayList<String>();
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = new ArrayList<String>(skus);
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /**
         * Hands out the builder's own object, so later setter calls change it; Play Billing's
         * build makes a new one.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
