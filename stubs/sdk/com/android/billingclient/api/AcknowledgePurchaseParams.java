// Stand-in for Google Play Billing (com.android.billingclient.api): the purchase token to acknowledge.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String token) {
            params.token = token;
            return this;
        }

        /**
         * Unlike Play Billing, whose build throws when no purchase token was set, a missing token
         * passes here.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
