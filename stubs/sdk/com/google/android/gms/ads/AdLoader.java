// Stand-in for Google Mobile Ads' AdLoader: a load answers onContentAdLoaded with a NativeContentAd
// (onAdFailedToLoad without an ad unit id), on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeContentAd;

public final class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The SDK targets the load with the request; this stub never reads it, and only the ad unit id
     * decides between fill and error.
     */
    public void loadAd(AdRequest request) {
        StandIn.post(() -> {
            if (StandIn.invalid(builder.adUnitId)) {
                if (builder.adListener != null) builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else {
                builder.contentListener.onContentAdLoaded(new NativeContentAd(builder.adUnitId));
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
