/*
 * Wraps a Google Play BillingClient in a singleton that runs each billing operation as an
 * IABAsyncTask on its own background thread. The operations are connect, purchase, confirm,
 * purchase and history queries, and SKU details lookups, and each reports to a ResultCallback2 as
 * a Bundle with the status code under key a4. Every task first checks the shared connected flag.
 * When the flag is false, the task sleeps 5 seconds and queues itself behind a StartConnectionTask
 * via connectThen, which runs it again once the connection attempt ends. SKU details fetched by
 * querySkuDetails go into a static cache that launchPurchase later reads. A purchase's outcome
 * arrives afterwards through onPurchasesUpdated, which reports to the callback that launchPurchase
 * parked in the listener field.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GMPUtils
{
    /**
     * Cap on reconnect rounds for the tasks that count them: a counter starting at 0 allows rounds
     * at 0, 1 and 2. Such a task therefore runs at most four times and waits 5 seconds before each
     * of the three reconnects.
     */
    private final int maxRetries = 3;
    private BillingClient billingClient;
    /**
     * Static, so SKU details fetched through any instance stay available to every later
     * launchPurchase. Entries are keyed by SKU id, and a later query for the same SKU replaces the
     * earlier entry.
     */
    private static HashMap<String, SkuDetails> skuDetailsCache
            = new HashMap<String, SkuDetails>();
    /**
     * Set true only by a successful setup in StartConnectionTask and set false on service
     * disconnection; every task reads it to choose between running and reconnecting.
     */
    boolean connected = false;

    /**
     * Created lazily by getInstance, but the constructor also overwrites it, so the retry paths
     * always reach the most recently constructed GMPUtils.
     */
    private static GMPUtils instance = null;
    Context context = null;
    /**
     * Callback for the purchase flow in progress: LaunchPurchaseFlowTask stores its listener here
     * after a successful launch, and onPurchasesUpdated reports through it.
     */
    ResultCallback2 listener;

    public final String providerName = "InAppBilling";

    /**
     * Returns the shared instance and creates it on first use; the retry paths call this from task
     * threads.
     */
    public static GMPUtils getInstance()
    {
        if (instance == null)
        {
            instance = new GMPUtils();
        }
        return instance;
    }

    /**
     * Builds the BillingClient with pending purchases enabled and GMPHelper's instance as its
     * purchase listener. The context comes from InAppBillingPlugin, and launchPurchase later
     * replaces it with the buying Activity.
     */
    public GMPUtils()
    {
        instance = this;
        this.context = InAppBillingPlugin.getActivityContext();

        billingClient = BillingClient.newBuilder(this.context)
                .enablePendingPurchases()
                .setListener(GMPHelper.getInstance())
                .build();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Runs a StartConnectionTask with an empty Bundle. The callback receives that empty Bundle if
     * the client is already connected, or the setup response code under a4 otherwise.
     */
    public void connect(ResultCallback2 completionBlock)
    {
        Bundle args = new Bundle();

        StartConnectionTask task = new StartConnectionTask(completionBlock, args);
        task.executeWithArguments(this.context);
    }

    /**
     * Same as connect, except that nextTask runs after the connection attempt finishes, whether or
     * not it succeeded. Retrying tasks pass themselves here with a null callback so they run again
     * and recheck connected.
     */
    public void connectThen(ResultCallback2 completionBlock, IABAsyncTask nextTask)
    {
        Bundle args = new Bundle();

        StartConnectionTask task = new StartConnectionTask(completionBlock, args, nextTask);
        task.executeWithArguments(this.context);
    }

    /**
     * Connects the BillingClient if needed, then notifies the listener and starts the chained
     * task. Both happen either at once when already connected, or later from the setup callback.
     */
    class StartConnectionTask extends IABAsyncTask
    {
        ResultCallback2 listener = null;
        IABAsyncTask nextTask = null;

        public StartConnectionTask(ResultCallback2 completionBlock, Bundle args)
        {
            super(args);
            this.listener = completionBlock;
        }

        public StartConnectionTask(ResultCallback2 completionBlock, Bundle args, IABAsyncTask nextTask)
        {
            super(args);
            this.listener = completionBlock;
            this.nextTask = nextTask;
        }

        @Override
        protected synchronized Integer doInBackground(final Bundle args)
        {
            // args is a fresh copy of the empty template; it is cleared so the listener receives
            // only the result written below.
            args.clear();

            // Already connected: no setup call is made, the listener gets the empty Bundle and the
            // chained task is started immediately.
            if(connected)
            {
                if(this.listener != null)
                    this.listener.handleResult(args);

                if (nextTask != null){
                    // The chained task is run with the outer context field, which IABAsyncTask
                    // later casts to Activity to post its result.
                    nextTask.executeWithArguments(context);
                }
            }
            else
            {
                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                billingClient.startConnection(new BillingClientStateListener() {
                    // A later disconnection only clears the flag; tasks started afterwards see
                    // connected as false and reconnect on their own.
                    public void onBillingServiceDisconnected() {
                        connected = false;
                        InAppBilling.result = 2;
                    }

                    public void onBillingSetupFinished(BillingResult result)
                    {
                        // A response code of 0 means setup succeeded, and only then does connected
                        // become true. Either way the code goes under a4 and the chained task
                        // still runs, so after a failed setup that task reaches its own retry
                        // check again with its counter already advanced.
                        if (result.getResponseCode() != 0)
                        {
                            args.putInt("a4", result.getResponseCode());
                        }
                        else
                        {
                            args.putInt("a4", result.getResponseCode());
                            connected = true;

                            // Subscription support is queried, the answer is not used
                            billingClient.isFeatureSupported("subscriptions").getResponseCode();
                        }

                        if (listener != null)
                        {
                            listener.handleResult(args);
                        }

                        if (nextTask != null){
                            nextTask.executeWithArguments(context);
                        }
                    }
                });
            }

            return new Integer(0);
        }
    };

    /**
     * Makes the buying Activity the context used for later reconnects and result posting, then
     * runs LaunchPurchaseFlowTask with the SKU under a1 and the payload under a6.
     */
    public void launchPurchase(Activity activity, final String skuId, final ResultCallback2 completionBlock, String developerPayload)
    {
        Bundle args = new Bundle();
        args.putString("a1", skuId);
        args.putString("a6", developerPayload);

        this.context = activity;

        LaunchPurchaseFlowTask task = new LaunchPurchaseFlowTask(completionBlock, args);
        task.executeWithArguments(activity);
    }

    /**
     * Opens the Play purchase screen once connected; the purchase result itself comes later
     * through onPurchasesUpdated, not from this task.
     */
    class LaunchPurchaseFlowTask extends IABAsyncTask
    {
        ResultCallback2 listener = null;

        public LaunchPurchaseFlowTask(ResultCallback2 completionBlock, Bundle args)
        {
            super(args);
            this.listener = completionBlock;
        }

        @Override
        protected synchronized Integer doInBackground(Bundle args)
        {
            String skuId = args.getString("a1");
            String developerPayload = args.getString("a6");

            if (!connected)
            {
                // Retry for 3 times
                int numberOfRetries = args.getInt(InAppBilling.fetchNativeString(0,131), 0);

                // Example: the first run reads 0, waits, writes 1 and reconnects; the runs reading
                // 1 and 2 do the same, and the run that reads 3 gives up.
                if(numberOfRetries < maxRetries){
                    final GMPUtils instance = GMPUtils.getInstance();

                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {}

                    // The count goes into the template Bundle (arguments), not the args copy,
                    // because every rerun through executeWithArguments copies the template afresh.
                    // A count written to args would be lost and would stay at 0.
                    arguments.putInt(InAppBilling.fetchNativeString(0,131), numberOfRetries+1);
                    instance.connectThen( null,this);
                } else {
                    // After the last retry the failure is reported as -1010. With a callback it
                    // goes there; without one, a Bundle is built from InAppBilling's static fields
                    // and handed by reflection to a static method that takes a Bundle.
                    Bundle results = new Bundle();

                    if(listener != null) {
                        results.putInt("a4", -1010);
                        listener.handleResult(results);
                    } else {
                        results.putInt(InAppBilling.fetchNativeString(0, 14), 2);
                        byte[] emptyBytes = (new String()).getBytes();
                        // A null field becomes an empty byte array, so each of these keys is
                        // present in the Bundle.
                        results.putByteArray(InAppBilling.fetchNativeString(0, 19), (InAppBilling.sku            != null ? InAppBilling.sku.getBytes()            : emptyBytes));
                        results.putByteArray(InAppBilling.fetchNativeString(0, 29), (InAppBilling.sku            != null ? InAppBilling.sku.getBytes()            : emptyBytes));
                        results.putByteArray(InAppBilling.fetchNativeString(0, 36), (InAppBilling.signature      != null ? InAppBilling.signature.getBytes()      : emptyBytes));
                        results.putByteArray(InAppBilling.fetchNativeString(0, 30), (InAppBilling.purchaseData   != null ? InAppBilling.purchaseData.getBytes()   : emptyBytes));

                        //Set error code and error message
                        String message = GMPUtils.this.getErrorMessage(-1010);
                        results.putByteArray(InAppBilling.fetchNativeString(0, 72), (message != null ? message.getBytes() : null));

                        results.putInt(InAppBilling.fetchNativeString(0, 71), -1010);

                        results.putInt(InAppBilling.fetchNativeString(0, 16), 0x01);
                        results.putInt(InAppBilling.fetchNativeString(0, 15), -0x03);

                        try
                        {
                            // Any failure to find or invoke the reflected method is swallowed, so
                            // this path sends nothing back to the caller.
                            Class.forName(InAppBilling.fetchNativeString(5, 152)).getMethod(InAppBilling.fetchNativeString(0, 166), new Class[]{Bundle.class}).invoke(null, results);
                        } catch (Exception ex) { }
                    }
                }

                return new Integer(0);
            }

            args.clear();

            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

            GMPHelper.getInstance().isSecondaryFlagged(skuId);
            // The SKU's details must already be in the cache from querySkuDetails, because the
            // cache is the only source of SkuDetails for the flow.
            builder.setSkuDetails(skuDetailsCache.get(skuId));

            BillingFlowParams billingFlowParams = builder.build();

            // The flow is launched on InAppBillingPlugin's current activity, not on the Activity
            // passed to launchPurchase.
            BillingResult billingResult = billingClient.launchBillingFlow(InAppBillingPlugin.getActivityContext(), billingFlowParams);

            // A non-zero code means the screen was not shown, so it is reported at once. On
            // success the callback is parked in the outer listener field for onPurchasesUpdated.
            if (billingResult.getResponseCode() != 0)
            {
                args.putInt("a4", billingResult.getResponseCode());
                if (listener != null)
                    listener.handleResult(args);
            }
            else
            {
                GMPUtils.this.listener = listener;
            }
            return new Integer(0);
        }
    };

    /**
     * Turns a purchases update into callback results. With response 0 each purchase is handled in
     * turn: state 1 with a non-null PurchaseVerifier.vp result gives a4 0 plus the JSON under a7
     * and the signature under a8, and a null vp result gives -1003. State 2 gives -1013 and any
     * other state gives -1006. Response 1 maps to -1005 and other codes pass through unchanged. A
     * disconnected client or a null list gives -1010.
     */
    public void onPurchasesUpdated(BillingResult result, List<? extends Purchase> purchases)
    {
        Bundle results = new Bundle();

        if (connected && purchases != null)
        {
            if (result.getResponseCode() == 0)
            {
                for (Purchase purchase : purchases)
                {
                    // purchased
                    if (purchase.getPurchaseState() == 1)
                    {
                        String jsonPurchaseData = purchase.getOriginalJson();
                        String purchaseSignature = purchase.getSignature();

                        if (PurchaseVerifier.vp(jsonPurchaseData, purchaseSignature) == null)
                        {
                            results.putInt("a4", -1003);
                            if (listener != null)
                                listener.handleResult(results);
                        }
                        else
                        {
                            if (listener != null)
                            {
                                results.putInt("a4", result.getResponseCode());
                                results.putString("a7", jsonPurchaseData);
                                results.putString("a8", purchaseSignature);
                                listener.handleResult(results);
                            }
                        }
                    }
                    // pending
                    else if(purchase.getPurchaseState() == 2)
                    {
                        results.putInt("a4", -1013);
                        if (listener != null)
                            listener.handleResult(results);
                    }
                    else
                    {
                        results.putInt("a4", -1006);
                        if (listener != null)
                            listener.handleResult(results);
                    }
                }
            }
            else if(result.getResponseCode() == 1)
            {
                // In Play Billing, response 1 is a user cancellation; it is reported as -1005.
                results.putInt("a4", -1005);
                if (listener != null)
                    listener.handleResult(results);
            }
            else
            {
                results.putInt("a4", result.getResponseCode());
                if (listener != null)
                    listener.handleResult(results);
            }
        }
        else
        {
            results.putInt("a4", -1010);
            if (listener != null)
                listener.handleResult(results);
        }
    }

    /**
     * Runs ConfirmPurchaseTask only for a record with a non-empty purchase token; otherwise
     * nothing runs and completionBlock is not called.
     */
    public void confirmPurchase(final Activity activity, final PurchaseRecord purchaseData, final ResultCallback2 completionBlock)
    {
        if (!TextUtils.isEmpty(purchaseData.getPurchaseToken()))
        {
            Bundle args = new Bundle();

            args.putString("a7", purchaseData.getOriginalJson());
            args.putString("a8", purchaseData.getSignature());

            ConfirmPurchaseTask task = new ConfirmPurchaseTask(completionBlock, args);
            task.executeWithArguments(activity);
        }
    }

    /**
     * Consumes or acknowledges a purchase rebuilt from its JSON and signature. The completion
     * block is called only when that rebuild throws, and never with a consume or acknowledge
     * result.
     */
    class ConfirmPurchaseTask extends IABAsyncTask
    {
        ResultCallback2 listener = null;

        public ConfirmPurchaseTask(ResultCallback2 completionBlock, Bundle args)
        {
            super(args);
            this.listener = completionBlock;
        }

        @Override
        protected synchronized Integer doInBackground(final Bundle args)
        {
            // Same capped retry as LaunchPurchaseFlowTask, except that after the third retry it
            // returns without any callback.
            if (!connected)
            {
                // Retry for 3 times
                int numberOfRetries = args.getInt(InAppBilling.fetchNativeString(0,131), 0);

                if(numberOfRetries < maxRetries){
                    final GMPUtils instance = GMPUtils.getInstance();

                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {}

                    arguments.putInt(InAppBilling.fetchNativeString(0,131), numberOfRetries+1);
                    instance.connectThen( null,this);
                }
                return new Integer(0);
            }

            final String purchaseData = args.getString("a7");
            final String signature = args.getString("a8");

            PurchaseRecord purchase = null;
            try
            {
                // The rebuilt record supplies the SKU and the token; a parse failure is reported
                // as -1010.
                purchase = new PurchaseRecord(purchaseData, signature);

            }
            catch (Exception e)
            {
                // in case ERROR
                args.clear();
                args.putInt("a4", -1010);
                if (this.listener != null){
                    this.listener.handleResult(args);
                }

                return new Integer(0);
            }

            final String skuId = purchase.getSku();

            // Consumes when GMPHelper reports the SKU as not consumed or cleared and a token is
            // present. Any other purchase that is not yet acknowledged is acknowledged instead.
            if ((GMPHelper.getInstance().isNotConsumed(skuId) || GMPHelper.getInstance().isClearedForSku(skuId))
                    && !TextUtils.isEmpty(purchase.getPurchaseToken()))
            {
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                // Kept so the response callback can queue this same task again, which then repeats
                // the whole rebuild and consume after reconnecting.
                final ConfirmPurchaseTask task = this;

                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener()
                {
                    @Override
                    public void onConsumeResponse(BillingResult result, String token)
                    {
                        // A failed consume is retried only if the client has also disconnected. A
                        // failure while still connected, or a success, leads to nothing further.
                        // The count uses the same template key as the check above, so both paths
                        // together allow at most three reconnects.
                        if (result.getResponseCode() != 0 && !connected)
                        {
                            // Retry for 3 times
                            int numberOfRetries = args.getInt(InAppBilling.fetchNativeString(0,131), 0);

                            if(numberOfRetries < maxRetries){
                                final GMPUtils instance = GMPUtils.getInstance();

                                try {
                                    Thread.sleep(5000);
                                } catch (Exception e) {}

                                arguments.putInt(InAppBilling.fetchNativeString(0,131), numberOfRetries+1);
                                instance.connectThen( null,task);
                            }
                        }
                        else
                        {
                            result.getResponseCode();
                        }
                    }
                });
            }
            else
            {
                if (!purchase.isAcknowledged())
                {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();

                    final ConfirmPurchaseTask task = this;

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener()
                    {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result)
                        {
                            // Same retry rule as the consume response above.
                            if (result.getResponseCode() != 0 && !connected)
                            {
                                // Retry for 3 times
                                int numberOfRetries = args.getInt(InAppBilling.fetchNativeString(0,131), 0);

                                if(numberOfRetries < maxRetries){
                                    final GMPUtils instance = GMPUtils.getInstance();

                                    try {
                                        Thread.sleep(5000);
                                    } catch (Exception e) {}

                                    arguments.putInt(InAppBilling.fetchNativeString(0,131), numberOfRetries+1);
                                    instance.connectThen( null,task);
                                }
                            }
                            else {
                                result.getResponseCode();
                            }
                        }
                    });
                }
            }
            return new Integer(0);
        }
    };

    /**
     * Queries owned in-app purchases; queryPurchasesByType accepts another type, such as the subs
     * type that querySkuDetails uses for flagged SKUs.
     */
    public void queryPurchases(final Activity activity, final ResultCallback2 completionBlock)
    {
        queryPurchasesByType(activity, completionBlock, "inapp");
    }

    public void queryPurchasesByType(final Activity activity, final ResultCallback2 completionBlock, String skuType)
    {
        Bundle args = new Bundle();
        args.putString("b3", skuType);

        QueryPurchasesTask task = new QueryPurchasesTask(completionBlock, args);
        task.executeWithArguments(activity);
    }

    /**
     * Reports the current purchases of one type, with one callback per purchase.
     */
    class QueryPurchasesTask extends IABAsyncTask
    {
        ResultCallback2 listener = null;

        public QueryPurchasesTask(ResultCallback2 completionBlock, Bundle args)
        {
            super(args);
            this.listener = completionBlock;
        }

        @Override
        protected synchronized Integer doInBackground(final Bundle args)
        {
            // This task keeps no retry count: each run while disconnected waits 5 seconds and
            // queues itself behind another connection attempt, for as long as connected stays
            // false.
            if (!connected)
            {
                final GMPUtils instance = GMPUtils.getInstance();

                try {
                    Thread.sleep(5000);
                } catch (Exception e) {}

                instance.connectThen( null,this);
                return new Integer(0);
            }

            final String skuType = args.getString("b3");

            // Cleared so each callback Bundle carries only the keys written below.
            args.clear();

            // queryPurchases answers synchronously, so every result is sent from this task's
            // thread.
            Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);

            if (result.getResponseCode() != 0)
            {
                args.putInt("a4", -1003);
                if (listener != null)
                    listener.handleResult(args);

                return new Integer(0);
            }

            // b4 is the 1-based position among verified purchases and b5 is the full list size.
            // With three purchases that all verify, b4 goes 1, 2, 3 against b5 = 3. If the second
            // fails verification, b4 reaches only 2. An empty list produces no callback at all.
            int splitIndex = 0, sz = result.getPurchasesList().size();
            String jsonPurchaseData, purchaseSignature;
            for (Purchase purchase : result.getPurchasesList())
            {
                jsonPurchaseData = purchase.getOriginalJson();
                purchaseSignature = purchase.getSignature();

                if (PurchaseVerifier.vp(jsonPurchaseData, purchaseSignature) == null)
                {
                    args.putInt("a4", -1003);
                    if (listener != null)
                        listener.handleResult(args);
                }
                else
                {
                    args.putInt("a4", 0);
                    args.putString("a7", jsonPurchaseData);
                    args.putString("a8", purchaseSignature);
                    args.putInt("b4", ++splitIndex);
                    args.putInt("b5", sz);
                    if (listener != null)
                        listener.handleResult(args);
                }
            }
            return new Integer(0);
        }
    };

    public void queryPurchaseHistory(final Activity activity, final ResultCallback2 completionBlock)
    {
        queryPurchaseHistoryByType(activity, completionBlock, "inapp");
    }

    public void queryPurchaseHistoryByType(final Activity activity, final ResultCallback2 completionBlock, String skuType)
    {
        Bundle args = new Bundle();
        args.putString("b3", skuType);

        QueryPurchaseHistoryTask task = new QueryPurchaseHistoryTask(completionBlock, args);
        task.executeWithArguments(activity);
    }

    /**
     * Same reporting as QueryPurchasesTask, but over purchase history records that arrive
     * asynchronously from queryPurchaseHistoryAsync.
     */
    class QueryPurchaseHistoryTask extends IABAsyncTask
    {
        ResultCallback2 listener = null;

        public QueryPurchaseHistoryTask(ResultCallback2 completionBlock, Bundle args)
        {
            super(args);
            this.listener = completionBlock;
        }

        @Override
        protected synchronized Integer doInBackground(final Bundle args)
        {
            // No retry count here either: each disconnected run waits 5 seconds and reconnects
            // again.
            if (!connected)
            {
                final GMPUtils instance = GMPUtils.getInstance();

                try {
                    Thread.sleep(5000);
                } catch (Exception e) {}

                instance.connectThen( null,this);
                return new Integer(0);
            }

            final String skuType = args.getString("b3");
            args.clear();

            PurchaseHistoryResponseListener purchaseHistoryResponseListener = new PurchaseHistoryResponseListener()
            {
                @Override
                public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> list)
                {
                    // A null list is treated like an error response and reported as -1003.
                    if (result.getResponseCode() != 0 || list == null)
                    {
                        args.putInt("a4", -1003);
                        if (listener != null)
                            listener.handleResult(args);
                        return;
                    }

                    int splitIndex = 0, sz = list.size();
                    String jsonPurchaseData, purchaseSignature;
                    for (PurchaseHistoryRecord purchase : list)
                    {
                        jsonPurchaseData = purchase.getOriginalJson();
                        purchaseSignature = purchase.getSignature();

                        if (PurchaseVerifier.vp(jsonPurchaseData, purchaseSignature) == null)
                        {
                            args.putInt("a4", -1003);
                            if (listener != null)
                                listener.handleResult(args);
                        }
                        else
                        {
                            args.putInt("a4", 0);
                            args.putString("a7", jsonPurchaseData);
                            args.putString("a8", purchaseSignature);
                            args.putInt("b4", ++splitIndex);
                            args.putInt("b5", sz);
                            if (listener != null)
                                listener.handleResult(args);
                        }
                    }
                }
            };

            billingClient.queryPurchaseHistoryAsync(skuType, purchaseHistoryResponseListener);

            return new Integer(0);
        }
    };

    /**
     * Parses skuList as a JSON object holding an array of SKU ids and splits the ids by
     * GMPHelper's secondary flag into subs and inapp queries. The queries are chained so that
     * completionBlock is called once.
     */
    public void querySkuDetails(final Activity activity, final ResultCallback2 completionBlock, final String skuList)
    {
        ArrayList<String> primaryIdentifiers = new ArrayList<String>();
        ArrayList<String> secondaryIdentifiers = new ArrayList<String>();

        // A malformed list is swallowed, keeping whatever ids were read before the error; if none
        // were read, the caller gets -1010 below.
        try {
            if(!TextUtils.isEmpty(skuList)) {
                JSONObject skusJSON = new JSONObject(skuList);
                JSONArray skus = skusJSON.getJSONArray(InAppBilling.fetchNativeString(0, 34));

                for (int i = 0; i < skus.length(); i++)
                    if (GMPHelper.getInstance().isSecondaryFlagged(skus.getString(i)))
                        secondaryIdentifiers.add(skus.getString(i));
                    else
                        primaryIdentifiers.add(skus.getString(i));
            }
        } catch (JSONException e) { }

        if(primaryIdentifiers.size() == 0 && secondaryIdentifiers.size() == 0) {
            Bundle results = new Bundle();

            results.putInt("a4", -1010);

            // Reported directly on the calling thread, not through a task.
            completionBlock.handleResult(results);
        }
        else if(primaryIdentifiers.size() > 0 && secondaryIdentifiers.size() == 0) {
            Bundle primaryArgs = new Bundle();
            primaryArgs.putStringArrayList("b1", primaryIdentifiers);
            primaryArgs.putString("b3", "inapp");

            SkuDetailsTask primaryTask = new SkuDetailsTask(completionBlock, primaryArgs);

            primaryTask.executeWithArguments(activity);
        }
        else if(primaryIdentifiers.size() == 0 && secondaryIdentifiers.size() > 0) {
            Bundle args = new Bundle();
            args.putStringArrayList("b1", secondaryIdentifiers);
            args.putString("b3", "subs");

            SkuDetailsTask task = new SkuDetailsTask(completionBlock, args);

            task.executeWithArguments(activity);
        }
        else {
            // Example: for ids a and b with only b flagged, an inapp task for [a] runs first with
            // no callback, then starts a subs task for [b] that reports to completionBlock.
            Bundle primaryArgs = new Bundle();
            primaryArgs.putStringArrayList("b1", primaryIdentifiers);
            primaryArgs.putString("b3", "inapp");

            Bundle secondaryArgs = new Bundle();
            secondaryArgs.putString("b3", "subs");
            secondaryArgs.putStringArrayList("b1", secondaryIdentifiers);
            SkuDetailsTask secondaryTask = new SkuDetailsTask(completionBlock, secondaryArgs);

            // The primary task has no callback and hands control to the secondary one, so both
            // results are in the shared cache before the single report.
            SkuDetailsTask primaryTask = new SkuDetailsTask(null, primaryArgs, secondaryTask);

            primaryTask.executeWithArguments(activity);
        }
    }

    /**
     * Fetches SkuDetails for one SKU type, adds them to the static cache, then either reports or
     * hands over to the chained task.
     */
    class SkuDetailsTask extends IABAsyncTask
    {
        ResultCallback2 listener = null;
        IABAsyncTask nextTask = null;

        public SkuDetailsTask(ResultCallback2 completionBlock, Bundle args)
        {
            super(args);
            this.listener = completionBlock;
        }

        public SkuDetailsTask(ResultCallback2 completionBlock, Bundle args, IABAsyncTask nextTask)
        {
            super(args);
            this.listener = completionBlock;
            this.nextTask = nextTask;
        }

        @Override
        protected synchronized Integer doInBackground(final Bundle args)
        {
            if (!connected)
            {
                // Retry for 3 times
                int numberOfRetries = args.getInt(InAppBilling.fetchNativeString(0,131), 0);

                // After the third retry, a task with a callback reports -1010. A chain head
                // without a callback still starts its next task, so the chained query makes its
                // own attempts.
                if(numberOfRetries < maxRetries){
                    final GMPUtils instance = GMPUtils.getInstance();

                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {}

                    arguments.putInt(InAppBilling.fetchNativeString(0,131), numberOfRetries+1);
                    instance.connectThen( null,this);
                } else {
                    args.clear();
                    args.putInt("a4", -1010);
                    if (listener != null){
                        listener.handleResult(args);
                    } else {
                        if(nextTask != null)
                            nextTask.executeWithArguments(context);
                    }
                }

                return new Integer(0);
            }

            final ArrayList<String> identifiers = args.getStringArrayList("b1");
            final String skuType = args.getString("b3");

            // Nothing to query: the same reporting rule as at the retry limit applies.
            if (identifiers == null || identifiers.size() == 0)
            {
                args.clear();

                args.putInt("a4", -1010);
                if (listener != null)
                {
                    listener.handleResult(args);
                } else {
                    if(nextTask != null)
                        nextTask.executeWithArguments(context);
                }

                return new Integer(0);
            }

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(identifiers).setType(skuType);
            // Results arrive in the response listener after doInBackground has already returned.
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener()
            {
                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list)
                {
                    if (result.getResponseCode() != 0)
                    {
                        args.clear();
                        args.putInt("a4", result.getResponseCode());
                        if (listener != null)
                            listener.handleResult(args);
                        else if(nextTask != null)
                            nextTask.executeWithArguments(context);
                    }
                    else
                    {
                        // Entries are cached before nextTask starts, so a chained task's report
                        // includes them.
                        for (SkuDetails details : list)
                        {
                            skuDetailsCache.put(details.getSku(), details);
                        }

                        // The chained task starts before this task's own report; in the two-task
                        // chain this task has no callback, so only the chained task reports.
                        if(nextTask != null)
                            nextTask.executeWithArguments(context);

                        if (listener != null)
                        {
                            args.clear();

                            // The report covers the whole static cache, not only this query, so
                            // SKUs from earlier calls appear too.
                            Iterator<SkuDetails> i = skuDetailsCache.values().iterator();
                            try
                            {
                                JSONObject dictionary = new JSONObject();
                                while(i.hasNext())
                                {
                                    SkuDetails details = i.next();
                                    JSONObject skuDetails = new JSONObject(details.getOriginalJson());
                                    // JSONObject.accumulate stores the first value as a single
                                    // object and turns the key into an array from the second value
                                    // on. One cached SKU therefore yields an object under this
                                    // key, and two or more yield an array.
                                    dictionary.accumulate(InAppBilling.fetchNativeString(0, 33), skuDetails);
                                }

                                args.putString(InAppBilling.fetchNativeString(0, 33), dictionary.toString());
                                args.putInt("a4", 0);
                            }
                            catch (Exception e)
                            {
                                // If any cached SkuDetails JSON fails to parse, the whole report
                                // is replaced by -1010.
                                args.clear();
                                args.putInt("a4", -1010);
                            }

                            listener.handleResult(args);
                        }
                    }
                }
            });

            return new Integer(0);
        }
    };

    public boolean isConnected()
    {
        return connected;
    }

    public String getErrorMessage(int error)
    {
        return "";
    }
}
