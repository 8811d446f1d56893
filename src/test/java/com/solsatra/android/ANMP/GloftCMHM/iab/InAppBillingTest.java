/*
 * Exercises InAppBilling by passing command bundles to its static getData and watching two
 * recorded lists: Natives.calls for what reaches the engine and BillingClient.calls for what
 * reaches the store client. Most commands answer on other threads, so await and pump alternate
 * idling the main looper with short sleeps until a matching line appears or a deadline passes.
 * start clears each billing singleton and recorded list by reflection before building the
 * activity, so one test's connection, purchases or calls cannot carry into the next. Dialog tests
 * find the latest showing IABDialog by title and click its buttons by label.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

import engine.Natives;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The billing jobs as the engine drives them through InAppBilling.getData, against the stand-in store. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void start() throws Exception {
        // −1 in result and status means nothing reported yet; connect waits for result to become
        // 0.
        InAppBilling.instance = null;
        InAppBilling.result = -1;
        InAppBilling.status = -1;
        set(GMPUtils.class, "instance", null);
        set(GMPHelper.class, "sInstance", null);
        ((Map<?, ?>) get(GMPHelper.class, "purchases")).clear();
        ((java.util.List<?>) get(BillingClient.class, "owned")).clear();
        BillingClient.calls.clear();
        Natives.calls.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Reads a static field, so the named field must be static or the null receiver fails.
     */
    private static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Writes a static field by reflection, reaching private singletons without their setters.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** An engine command: key (0,14) = code, then key/value pairs (the engine's names, as its stand-in gives them). */
    private static Bundle send(int code, String... pairs) {
        Bundle b = new Bundle();
        b.putInt("s0_14", code);
        // Pairs are read two at a time as key then value, each stored as a string.
        for (int i = 0; i < pairs.length; i += 2) b.putString(pairs[i], pairs[i + 1]);
        return InAppBilling.getData(b);
    }

    /** Runs the main looper and lets threads work until some recorded line contains the text; returns that line. */
    private static String await(java.util.List<String> lines, String text, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Scans an array copy instead of the list itself, which worker threads may be
            // appending to.
            for (Object line : lines.toArray()) if (((String) line).contains(text)) return (String) line;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // Includes everything recorded, so a timeout shows the lines that did arrive.
        throw new AssertionError("no line with " + text + " in " + lines);
    }

    /** Runs the main looper and lets threads work for ms milliseconds. */
    private static void pump(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String event(int code) throws InterruptedException {
        // The comma after the code keeps a match exact, so waiting for event 1 does not accept
        // "s0_14=15," from event 15.
        return await(Natives.calls, "IabReceiver.onEvent({s0_14=" + code + ",", 8000);
    }

    private static void connect() throws InterruptedException {
        // Command 0 starts the connection; after startConnection is recorded, up to 100 pumps of
        // 50 ms, about 5 s, wait for result 0.
        send(0);
        await(BillingClient.calls, "startConnection()", 3000);
        for (int i = 0; i < 100 && InAppBilling.result != 0; i++) pump(50);
        assertEquals(0, InAppBilling.result);
    }

    private static Dialog dialog(String title) throws InterruptedException {
        // Polls up to 200 times with 20 ms pumps, about 4 s, for a showing IABDialog whose title
        // matches exactly.
        for (int i = 0; i < 200; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof IABDialog && d.isShowing() && title.equals(shadowOf(d).getTitle().toString())) return d;
            pump(20);
        }
        throw new AssertionError("no dialog " + title);
    }

    private static boolean click(View v, String text) {
        // Depth-first over the view tree; the first visible Button with this exact text is clicked
        // and its performClick result returned.
        if (v instanceof Button && v.isShown() && text.equals(((Button) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void click(Dialog d, String text) {
        assertTrue(text, click(d.getWindow().getDecorView(), text));
        // Idling after the click runs any work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void job1_startSchedulesHashListAndConnects() throws Exception {
        connect();
        assertNotNull(GMPHelper.getInstance());
        assertSame(GMPHelper.getInstance(), InAppBilling.getInstance().getHelper());
        // the hash-list request asks the engine for its address and body (2 s after command 0)
        await(Natives.calls, "InAppBilling.nativeSendData({I=2, O=23})", 5000);
        await(Natives.calls, "InAppBilling.nativeSendData({I=2, O=19})", 2000);
        // Command 1 leads to a subscription purchase query.
        send(1);
        await(BillingClient.calls, "queryPurchases(subs)", 3000);
    }

    @Test
    public void job2_buyRefusedShowsDialogWhoseCancelSendsMinus2() throws Exception {
        connect();
        // The purchase is refused here, so a dialog appears instead of the billing flow.
        send(2, "s0_19", "coins", "s0_29", "req-7", "s0_36", "info", "s0_30", "extra");
        Dialog d = dialog("Purchase unavailable");
        click(d, "Cancel");
        String e = event(2);
        // Cancel sends −2 in s0_15 with −1008 in s0_71; s0_29 comes back as the item coins rather
        // than the req-7 passed in, while s0_30 and s0_36 return unchanged.
        assertTrue(e, e.contains("s0_15=-2,") && e.contains("s0_71=-1008,"));
        assertTrue(e, e.contains("s0_19=coins,") && e.contains("s0_29=coins,") && e.contains("s0_30=extra,") && e.contains("s0_36=info,"));
        assertFalse(d.isShowing());
        assertFalse(BillingClient.calls.toString().contains("launchBillingFlow"));
    }

    @Test
    public void job3_confirmOwnedDetailsSkuAndSubscriptionsAgainstStore() throws Exception {
        connect();
        // Command 3 takes the order id and token joined by a vertical bar.
        send(3, "s0_31", "order-1|token-1", "s0_19", "coins");
        send(7);
        await(BillingClient.calls, "queryPurchases(inapp)", 3000);
        // The sku list sits as JSON under s0_34; details for both come back in event 15, and
        // sku.vip is also queried as a subscription.
        send(10, "s0_29", "{\"s0_34\":[\"sku.coins\",\"sku.vip\"]}");
        String details = event(15);
        assertTrue(details, details.contains("\"productId\":\"sku.coins\"") && details.contains("\"productId\":\"sku.vip\""));
        await(BillingClient.calls, "querySkuDetailsAsync(subs, [sku.vip])", 1000);
        // Commands 11 and 12 answer in events 16 and 17; here both carry s0_85 of −3.
        send(11, "s0_19", "vip");
        assertTrue(event(16).contains("s0_15={\"s0_85\":-3}"));
        send(12);
        assertTrue(event(17).contains("s0_15={\"s0_85\":-3}"));
        // Nothing was consumed along the way.
        assertFalse(BillingClient.calls.toString().contains("consumeAsync"));
    }

    @Test
    public void job4_commands8_9_13AnswerInTheSameBundle() {
        // Commands 8, 9 and 13 answer synchronously: 8 returns an empty byte array in s0_15, and 9
        // the default locale followed by "@currency=" with nothing after it.
        Bundle b = send(8);
        assertEquals("", new String(b.getByteArray("s0_15")));
        Bundle c = send(9);
        assertEquals(Locale.getDefault() + "@currency=", new String(c.getByteArray("s0_15")));
        Bundle in = new Bundle();
        in.putInt("s0_14", 13);
        // Command 13 writes its answer into the bundle passed in and returns that same bundle.
        assertSame(in, InAppBilling.getData(in));
        assertEquals(1, in.getInt("s0_15")); // the installed-app check fails closed
    }

    @Test
    public void job5_postResumeReloadsStorageAndRequeriesPurchases() throws Exception {
        connect();
        // Waits for the connection's own subscription query before clearing, so the inapp query
        // seen afterwards comes from the resume.
        await(BillingClient.calls, "queryPurchases(subs)", 3000);
        BillingClient.calls.clear();
        controller.pause().resume();
        await(BillingClient.calls, "queryPurchases(inapp)", 3000);
    }

    @Test
    public void alertOkSendsMinus1AndRetryChecksAgain() throws Exception {
        connect();
        send(2, "s0_19", "coins", "s0_36", "info");
        Dialog retry = dialog("Purchase unavailable");
        Natives.calls.clear();
        // Retry closes the dialog and checks again, which opens a new dialog and sends no event to
        // the engine.
        click(retry, "Retry");
        assertFalse(retry.isShowing());
        Dialog again = dialog("Purchase unavailable");
        assertTrue(again != retry);
        assertFalse(Natives.calls.toString().contains("IabReceiver.onEvent"));
        // code 3 (a saved pending purchase) shows the alert; its OK sends result -1
        GMPHelper.getInstance().onResult(3, "coins");
        click(dialog("Purchase pending"), "OK");
        String e = event(2);
        assertTrue(e, e.contains("s0_15=-1,") && e.contains("s0_19=coins,") && e.contains("s0_36=info"));
    }

    @Test
    public void ownedSubscriptionWithoutValidSignatureIsNotGranted() throws Exception {
        // The stored subscription carries a signature string that does not verify, so the rest of
        // the test checks that it is never granted.
        BillingClient.setPurchase("subs", "{\"orderId\":\"o-1\",\"productId\":\"sku.vip\",\"purchaseToken\":\"t-1\","
                + "\"purchaseState\":0,\"purchaseTime\":1}", "bm90IGEgc2lnbmF0dXJl");
        connect();
        await(BillingClient.calls, "queryPurchases(subs)", 3000);
        send(7);
        await(BillingClient.calls, "queryPurchases(inapp)", 3000);
        send(11, "s0_19", "vip");
        assertTrue(event(16).contains("s0_15={\"s0_85\":-3}"));
        send(12);
        assertTrue(event(17).contains("s0_15={\"s0_85\":-3}"));
        send(3, "s0_31", "o-1|t-1", "s0_19", "vip");
        // Gives any late event time to arrive, then checks that neither event 6 nor event 2 came
        // and nothing was consumed or acknowledged.
        pump(300);
        assertFalse(Natives.calls.toString().contains("s0_14=6,"));
        assertFalse(Natives.calls.toString().contains("s0_14=2,"));
        assertFalse(BillingClient.calls.toString().contains("consumeAsync"));
        assertFalse(BillingClient.calls.toString().contains("acknowledgePurchase"));
    }

    @Test
    public void detailsForUnreadableSkuListAnswerEmpty() throws Exception {
        connect();
        // An unparsable sku list gives event 15 an empty s0_15 and makes no store query.
        send(10, "s0_29", "not json");
        String e = event(15);
        assertTrue(e, e.contains("s0_15=,"));
        assertFalse(BillingClient.calls.toString().contains("querySkuDetailsAsync"));
    }

    @Test
    public void eachRunStartsFromTheTasksArgumentsNotFromTheLastRunsCopy() throws Exception {
        // Synchronized because doInBackground appends from a worker thread while await reads it.
        final java.util.List<String> runs = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
        Bundle args = new Bundle();
        args.putString("a1", "coins");
        IABAsyncTask task = new IABAsyncTask(args) {
            @Override
            protected Integer doInBackground(Bundle copy) {
                runs.add(runs.size() + 1 + "=" + copy.getString("a1"));
                copy.clear();
                return 0;
            }
        };
        // With null arguments, each run starts from a fresh copy of the bundle given to the
        // constructor, as the second run's "2=coins" shows.
        task.executeWithArguments(null);
        assertEquals("1=coins", await(runs, "1=", 3000));
        task.executeWithArguments(null);
        assertEquals("2=coins", await(runs, "2=", 3000));
    }
}
