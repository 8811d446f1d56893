// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api): a local store that answers unpaid.
// Connection and queries succeed; no purchase is owned and a purchase flow ends cancelled, unless a test's own call
// to setPurchase puts one in the store. Callbacks come on the main looper; each request is printed and kept in calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BillingClient {
    /** Every request made to the store so far, as printed ("billing: method(arg)"). */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** Purchases owned in the store, with their sku type; empty unless a test adds one. */
    private static final List<Object[]> owned = Collections.synchronizedList(new ArrayList<Object[]>());

    private final h listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(h listener) {
        this.listener = listener;
    }

    /** Test only: the store owns this purchase of the given sku type ("inapp" or "subs"). */
    public static void setPurchase(String skuType, String originalJson, String signature) {
        owned.add(new Object[] {skuType, new e(originalJson, signature)});
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private h listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(h listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void log(String text) {
        calls.add(text);
        System.out.println("billing: " + text);
    }

    private void post(Runnable r) {
        main.post(r);
    }

    private static List<e> ownedOfType(String skuType) {
        List<e> list = new ArrayList<e>();
        synchronized (owned) {
            for (Object[] p : owned) if (p[0].equals(skuType)) list.add((e) p[1]);
        }
        return list;
    }

    private static e findByToken(String token) {
        synchronized (owned) {
            for (Object[] p : owned) if (((e) p[1]).token().equals(token)) return (e) p[1];
        }
        return null;
    }

    public void startConnection(final BillingClientStateListener l) {
        log("startConnection()");
        // onBillingServiceDisconnected is never called here; the real client calls it when its
        // connection to the Play Store service drops.
        post(new Runnable() {
            public void run() {
                l.onBillingSetupFinished(new BillingResult(0));
            }
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        // Every feature counts as supported here; the real client answers by what the installed
        // Play Store offers.
        return new BillingResult(0);
    }

    /** Shows no UI: the flow ends on the main looper, bought if the store owns the sku, else cancelled (code 1). */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final SkuDetails details = params.skuDetails;
        log("launchBillingFlow(" + (details == null ? null : details.getSku()) + ")");
        if (details == null) return new BillingResult(4);
        post(new Runnable() {
            public void run() {
                List<e> bought = new ArrayList<e>();
                for (e p : ownedOfType(details.type())) if (details.getSku().equals(p.sku())) bought.add(p);
                listener.b(new BillingResult(bought.isEmpty() ? 1 : 0), bought);
            }
        });
        return new BillingResult(0);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener l) {
        final String token = params.token;
        log("consumeAsync(" + token + ")");
        final e p = findByToken(token);
        if (p != null) {
            synchronized (owned) {
                for (int i = 0; i < owned.size(); i++) if (owned.get(i)[1] == p) owned.remove(i--);
            }
        }
        post(new Runnable() {
            public void run() {
                l.onConsumeResponse(new BillingResult(p == null ? 8 : 0), token);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
        log("acknowledgePurchase(" + params.token + ")");
        final e p = findByToken(params.token);
        if (p != null) p.acknowledged = true;
        post(new Runnable() {
            public void run() {
                l.onAcknowledgePurchaseResponse(new BillingResult(p == null ? 8 : 0));
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        log("queryPurchases(" + skuType + ")");
        return new Purchase.PurchasesResult(new BillingResult(0), new ArrayList<Purchase>(ownedOfType(skuType)));
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener l) {
        log("queryPurchaseHistoryAsync(" + skuType + ")");
        final List<PurchaseHistoryRecord> records = new ArrayList<PurchaseHistoryRecord>();
        // A consumed purchase leaves owned, so it drops out of this history; Play's history keeps
        // each sku's latest purchase even after it is consumed.
        for (e p : ownedOfType(skuType)) records.add(new PurchaseHistoryRecord(p.getOriginalJson(), p.getSignature()));
        post(new Runnable() {
            public void run() {
                l.onPurchaseHistoryResponse(new BillingResult(0), records);
            }
        });
    }

    /** Every sku asked for is on sale; its details carry only its id and type. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        log("querySkuDetailsAsync(" + params.type + ", " + params.skus + ")");
        final List<SkuDetails> list = new ArrayList<SkuDetails>();
        try {
            for (String sku : params.skus) {
                list.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type).toString()));
            }
        } catch (Exception ex) {
            list.clear();
        }
        post(new Runnable() {
            public void run() {
                l.onSkuDetailsResponse(new BillingResult(0), list);
            }
        });
    }
}
