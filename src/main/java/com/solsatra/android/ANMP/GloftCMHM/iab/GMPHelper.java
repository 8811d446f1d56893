/*
 * Bridges the game's purchase requests to GMPUtils and reports every outcome back by filling a
 * Bundle and passing it, by reflection, to a static method whose class and method names come from
 * InAppBilling.fetchNativeString. The constructor registers the singleton and starts a connection;
 * the result arrives at connectListener, which on success queries owned purchases into
 * restoreListener and subsListener. A new purchase goes dispatchRequest, then tryRestorePurchase,
 * then launchPurchaseFlow, then purchaseListener, then reportPurchase. State shared across calls
 * lives in the static purchases cache (keyed by sku), the static pendingKeys list and
 * InAppBilling's static fields (productId, status, result, requestInfo, extraInfo). Storage must
 * be loaded before its values are read, and InAppBilling.verifyPurchases is always called before
 * status is checked.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingResult;
import com.solsatra.android.ANMP.GloftCMHM.R;
import com.solsatra.android.ANMP.GloftCMHM.iab.common.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last constructed instance becomes the one getInstance returns. The listener fields below are
 * created per instance, but the purchase cache and the pending list are static and outlive any
 * single instance.
 */
public class GMPHelper extends BillingHandler implements com.android.billingclient.api.h {
	public final String logTag = "InAppBilling";
	/**
	 * Set to the requested product when a purchase comes back as already owned.
	 * acknowledgeListener later compares it with the item id resolved from history and clears it
	 * on a match.
	 */
	private String pendingSku = null;
	/**
	 * Set by b() when purchase updates arrive. The next onPostNativeResume then skips its own
	 * purchase query once and resets the flag.
	 */
	private boolean purchasesUpdated = false;
	private static GMPHelper sInstance;
	/**
	 * Purchases cached by sku. A later put for the same sku replaces the earlier record, except in
	 * subsListener, which only fills gaps.
	 */
	private static HashMap<String, PurchaseRecord> purchases = new HashMap();
	/**
	 * Keys from getPurchaseKey for purchases already reported. reportPurchase adds a key and
	 * setLastProduct removes it, so a purchase is reported at most once until the game hands back
	 * its reference.
	 */
	private static Vector<String> pendingKeys = new Vector();

	public void setPendingSku(String paramString) {
		this.pendingSku = paramString;
	}

	public BillingStorage getStorage() {
		return this.owner;
	}

	/**
	 * Returns null until the first constructor call.
	 */
	public static GMPHelper getInstance() {
		return sInstance;
	}

	/**
	 * sInstance is assigned before connect, so callbacks that go through getInstance, as
	 * purchaseListener does, find this instance even if the connection answers quickly.
	 */
	public GMPHelper(BillingStorage paramStorage) {
		super(paramStorage);
		sInstance = this;
		GMPUtils localGMPUtils = GMPUtils.getInstance();
		localGMPUtils.setContext(InAppBillingPlugin.getActivityContext());
		localGMPUtils.connect(this.connectListener);
	}

	@Override
	public void onPostNativeResume() {
		// Reloads storage and re-queries owned purchases after a resume. It returns early when
		// there is no storage or storage holds zero items, and it only queries while connected.
		BillingStorage localBillingStorage = getStorage();
		if (localBillingStorage == null)
			return;
		localBillingStorage.load();
		if (localBillingStorage.getItemCount() == 0)
			return;
		GMPUtils localGMPUtils = GMPUtils.getInstance();
		if ((localGMPUtils.isConnected()) && (!this.purchasesUpdated))
			localGMPUtils.queryPurchases(InAppBillingPlugin.getActivityContext(),
					this.restoreListener);
		// Reset whether or not a query ran, so only one resume after each purchase update is
		// skipped.
		this.purchasesUpdated = false;
	}

	@Override
	public void setLastProduct(String paramString) {
		// Expects the reference format built by reportPurchase, "orderId|token". For example,
		// "1234|tok" gives the token "tok". A string without "|" leaves the token null and the
		// method returns. Only the token's presence matters: the purchase to confirm is looked up
		// through the stored sku value, not through the parsed parts.
		if (TextUtils.isEmpty(paramString))
			return;
		String token;
		if (paramString.contains("|")) {
			String[] arrayOfString = paramString.split("\\|");
			String orderId = arrayOfString[0];
			token = arrayOfString[1];
		} else {
			token = null;
		}
		if (TextUtils.isEmpty(token))
			return;
		// Storage is reloaded first so getValue sees the current sku written for this item.
		this.owner.load();
		String sku = this.owner.getValue(InAppBilling.packageName,
			InAppBilling.fetchNativeString(0, 61));
		PurchaseRecord localPurchase = purchases.get(sku);
		GMPUtils localGMPUtils = GMPUtils.getInstance();
		// The pending key is cleared before confirming, so a later report of a purchase with the
		// same key is no longer suppressed by isPending.
		clearPending(localPurchase);
		localGMPUtils.confirmPurchase(InAppBillingPlugin.getActivityContext(), localPurchase, null);
	}

	@Override
	public boolean dispatchRequest(String paramString) {
		// Always returns true. An owned, flagged item is restored from the cache; otherwise a new
		// purchase flow starts. setCurrentItem must come first, because tryRestorePurchase reads
		// the current sku, not its argument.
		this.owner.load();
		this.owner.setCurrentItem(paramString);
		if (tryRestorePurchase(paramString, true))
			return true;
		launchPurchaseFlow();
		return true;
	}

	private void launchPurchaseFlow() {
		// The sku falls back to InAppBilling.productId when storage has no current sku. The
		// payload carries the product id and both flag values, so restoreListener and
		// reportPurchase can map a returned purchase to an item even when its sku is unknown to
		// storage.
		String sku = this.owner.getCurrentSku();
		String productId = this.owner.getValue(InAppBilling.productId,
				InAppBilling.fetchNativeString(0, 62));
		String flag = this.owner.getFlag(InAppBilling.productId,
				InAppBilling.fetchNativeString(0, 82));
		String subscription = this.owner.getFlag(InAppBilling.productId,
				InAppBilling.fetchNativeString(0, 83));
		if (TextUtils.isEmpty(sku))
			sku = InAppBilling.productId;
		DeveloperPayload localPayload = new DeveloperPayload(productId, flag, subscription);
		// Base64 of the payload's string form. Readers reverse this with Base64.decode and the
		// DeveloperPayload(String) constructor; payloads that cannot be decoded make those readers
		// throw into their catch blocks.
		String payload = Base64.encode(localPayload.toString().getBytes());
		// The outcome is delivered to purchaseListener.
		GMPUtils.getInstance().launchPurchase(
				InAppBillingPlugin.getActivityContext(), sku,
				this.purchaseListener, payload);
	}

	@Override
	public void onResult(int paramInt, String paramString) {
		// Code 3 shows the single-button alert. Every other code shows the retry dialog, where 1
		// picks the unavailable texts and any other value picks the failed texts.
		if (paramInt == 3)
			showAlertDialog(paramString);
		else
			showRetryDialog(paramInt, paramString);
	}

	private void showAlertDialog(final String productId) {
		// Dialogs must be built on the UI thread, so all work is posted there; productId is
		// captured as final for the click handler.
		InAppBillingPlugin.getActivityContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final IABDialog localIABDialog = IABDialog.createDialog(
						InAppBillingPlugin.getActivityContext(),
						IABDialog.TYPE_ALERT, R.string.iab_pending_title);
				localIABDialog.setMessage(R.string.iab_pending_message);
				localIABDialog.setButton(1, R.string.iab_ok,
						new View.OnClickListener() {
							@Override
							public void onClick(View paramView) {
								localIABDialog.dismiss();
								Bundle localBundle = new Bundle();
								localBundle.putInt(
										InAppBilling.fetchNativeString(0, 14),
										2);
								// Empty byte array used in place of any null string below, so the
								// receiver never sees a missing array in this report.
								byte[] arrayOfByte = new String()
										.getBytes();
								localBundle.putByteArray(
										InAppBilling.fetchNativeString(0, 19),
										productId != null ? productId
												.getBytes() : arrayOfByte);
								localBundle.putByteArray(
										InAppBilling.fetchNativeString(0, 29),
										productId != null ? productId
												.getBytes() : arrayOfByte);
								localBundle.putByteArray(
										InAppBilling.fetchNativeString(0, 36),
										InAppBilling.requestInfo != null ? InAppBilling.requestInfo
												.getBytes() : arrayOfByte);
								localBundle.putByteArray(
										InAppBilling.fetchNativeString(0, 30),
										InAppBilling.extraInfo != null ? InAppBilling.extraInfo
												.getBytes() : arrayOfByte);
								localBundle.putInt(
										InAppBilling.fetchNativeString(0, 16),
										1);
								localBundle.putInt(
										InAppBilling.fetchNativeString(0, 15),
										-1);
								// Reflective dispatch used by every report in this class: a static
								// method taking one Bundle is looked up by name and invoked with a
								// null receiver. Any failure, such as a missing class or method or
								// an exception inside it, is swallowed and that report is lost.
								try {
									Class localClass = Class
											.forName(InAppBilling
													.fetchNativeString(5, 152));
									localClass.getMethod(InAppBilling
											.fetchNativeString(0, 166),
											new Class[] { Bundle.class })
											.invoke(
													null,
													new Object[] { localBundle });
								} catch (Exception localException) {
								}
							}
						});
				localIABDialog.show();
			}
		});
	}

	private void showRetryDialog(final int paramInt, final String productId) {
		final int titleId;
		final int messageId;
		// Only code 1 selects the unavailable texts; for example, onResult(2, id) from the retry
		// handler shows the failed texts.
		if (paramInt == 1) {
			titleId = R.string.iab_unavailable_title;
			messageId = R.string.iab_unavailable_message;
		} else {
			titleId = R.string.iab_failed_title;
			messageId = R.string.iab_failed_message;
		}
		InAppBillingPlugin.getActivityContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final IABDialog localIABDialog = IABDialog.createDialog(
						InAppBillingPlugin.getActivityContext(),
						IABDialog.TYPE_RETRY, titleId);
				localIABDialog.setMessage(messageId);
				localIABDialog.setButton(0,
						R.string.iab_cancel,
						new View.OnClickListener() {
							@Override
							public void onClick(View paramView) {
								// Cancel first forces a fresh connection attempt, so a later
								// request does not run on a connection already marked as
								// connected.
								GMPUtils localGMPUtils = GMPUtils.getInstance();
								localGMPUtils.connected = false;
								localGMPUtils
										.connect(GMPHelper.this.connectListener);
								try {
									// This handler runs on the UI thread, so the sleep blocks it
									// for 100 ms before the dialog is dismissed.
									Thread.sleep(100L);
								} catch (Exception localException) {
								}
								localIABDialog.dismiss();
								Bundle localBundle = new Bundle();
								localBundle.putInt(
										InAppBilling.fetchNativeString(0, 14),
										2);
								byte[] arrayOfByte = new String()
										.getBytes();
								localBundle.putByteArray(
										InAppBilling.fetchNativeString(0, 19),
										productId != null ? productId
												.getBytes() : arrayOfByte);
								localBundle.putByteArray(
										InAppBilling.fetchNativeString(0, 29),
										productId != null ? productId
												.getBytes() : arrayOfByte);
								localBundle.putByteArray(
										InAppBilling.fetchNativeString(0, 36),
										InAppBilling.requestInfo != null ? InAppBilling.requestInfo
												.getBytes() : arrayOfByte);
								localBundle.putByteArray(
										InAppBilling.fetchNativeString(0, 30),
										InAppBilling.extraInfo != null ? InAppBilling.extraInfo
												.getBytes() : arrayOfByte);
								// The error code depends on the shared status. With status 3 it is
								// -1008, otherwise -1005, and getErrorMessage supplies the
								// matching text.
								int k = 0;
								if (InAppBilling.status == 3)
									k = -1008;
								else
									k = -1005;
								// A null message is stored as a null array rather than an empty
								// one.
								String str = localGMPUtils.getErrorMessage(k);
								localBundle.putByteArray(
										InAppBilling.fetchNativeString(0, 72),
										str != null ? str.getBytes() : null);
								localBundle.putInt(
										InAppBilling.fetchNativeString(0, 71),
										k);
								localBundle.putInt(
										InAppBilling.fetchNativeString(0, 16),
										1);
								localBundle.putInt(
										InAppBilling.fetchNativeString(0, 15),
										-2);
								try {
									Class localClass = Class
											.forName(InAppBilling
													.fetchNativeString(5, 152));
									localClass.getMethod(InAppBilling
											.fetchNativeString(0, 166),
											new Class[] { Bundle.class })
											.invoke(
													null,
													new Object[] { localBundle });
								} catch (Exception localException1) {
								}
							}
						});
				localIABDialog.setButton(2,
						R.string.iab_retry,
						new View.OnClickListener() {
							@Override
							public void onClick(View paramView) {
								// Retry reconnects, then waits 2 s on the UI thread so
								// connectListener can update InAppBilling.result before it is read
								// below.
								localIABDialog.dismiss();
								GMPUtils localGMPUtils = GMPUtils.getInstance();
								localGMPUtils.connected = false;
								localGMPUtils
										.connect(GMPHelper.this.connectListener);
								try {
									Thread.sleep(2000L);
								} catch (Exception localException) {
								}
								// verifyPurchases refreshes status before the branch. The order of
								// tests matters: status other than 3 with result 0 retries the
								// purchase; result 1 shows the failed dialog even when status is
								// 3; remaining cases with status 3 or result 2 show the
								// unavailable dialog. Any other combination closes the dialog with
								// no report.
								InAppBilling.getInstance().verifyPurchases();
								if ((InAppBilling.status != 3)
										&& (InAppBilling.result == 0))
									GMPHelper.this
											.dispatchRequest(InAppBilling.productId);
								else if (InAppBilling.result == 1)
									GMPHelper.this.onResult(
											2,
											InAppBilling.productId);
								else if ((InAppBilling.status == 3)
										|| (InAppBilling.result == 2))
									GMPHelper.this.onResult(
											1,
											InAppBilling.productId);
							}
						});
				localIABDialog.show();
			}
		});
	}

	@Override
	public boolean canHandle() {
		// Starts two asynchronous queries, for the default purchase type and for "subs", and both
		// feed queryListener. It returns true without waiting for either result.
		GMPUtils localGMPUtils = GMPUtils.getInstance();
		localGMPUtils.queryPurchases(InAppBillingPlugin.getActivityContext(),
				this.queryListener);
		localGMPUtils.queryPurchasesByType(InAppBillingPlugin.getActivityContext(),
				this.queryListener, "subs");
		return true;
	}

	@Override
	public void onPayload(String paramString) {
		GMPUtils localGMPUtils = GMPUtils.getInstance();
		// Storage is loaded so historyListener's report can use current data. The query string is
		// passed through unchanged, and the answer goes to historyListener.
		this.owner.load();
		localGMPUtils.querySkuDetails(InAppBillingPlugin.getActivityContext(),
				this.historyListener, paramString);
	}

	@Override
	public void onSku(String sku) {
		// The reply is a JSON object. When the item is flagged, cached and has the secondary flag,
		// it holds the cached purchase's original JSON and the value 1; in every other case it
		// holds only -3, including items that carry just the primary flag.
		this.owner.load();
		this.owner.setCurrentItem(sku);
		JSONObject localJSONObject = new JSONObject();
		try {
			if (hasPurchase(sku)) {
				if (isFlaggedSecondary(sku)) {
					String str = this.owner.getCurrentSku();
					// Non-null here, because hasPurchase has just confirmed that the cache holds
					// the current sku.
					PurchaseRecord localPurchase = purchases.get(str);
					JSONObject localJSONObject2 = new JSONObject(
							localPurchase.getOriginalJson());
					localJSONObject.put(InAppBilling.fetchNativeString(0,
							83), localJSONObject2);
					localJSONObject.put(InAppBilling.fetchNativeString(0,
							85), 1);
				} else {
					localJSONObject.put(InAppBilling.fetchNativeString(0,
							85), -3);
				}
			} else {
				localJSONObject.put(InAppBilling.fetchNativeString(0,
						85), -3);
			}
		} catch (JSONException localJSONException1) {
		}
		String reply = localJSONObject.toString();
		Bundle localBundle = new Bundle();
		// This report sends the JSON reply as bytes under the key that the other reports use for
		// an int result code.
		localBundle.putInt(InAppBilling.fetchNativeString(0, 14), 16);
		byte[] arrayOfByte = new String().getBytes();
		localBundle.putByteArray(InAppBilling.fetchNativeString(0, 29),
				InAppBilling.productId != null ? InAppBilling.productId
						.getBytes() : arrayOfByte);
		localBundle.putByteArray(InAppBilling.fetchNativeString(0, 36),
				InAppBilling.requestInfo != null ? InAppBilling.requestInfo
						.getBytes() : arrayOfByte);
		localBundle.putByteArray(InAppBilling.fetchNativeString(0, 30),
				InAppBilling.extraInfo != null ? InAppBilling.extraInfo
						.getBytes() : arrayOfByte);
		localBundle.putInt(InAppBilling.fetchNativeString(0, 16), 1);
		localBundle.putByteArray(InAppBilling.fetchNativeString(0, 15),
				reply.getBytes());
		try {
			Class localClass = Class.forName(InAppBilling.fetchNativeString(5, 152));
			localClass.getMethod(
					InAppBilling.fetchNativeString(0, 166),
					new Class[] { Bundle.class }).invoke(null,
					new Object[] { localBundle });
		} catch (Exception localException) {
		}
	}

	@Override
	public void onStop() {
		getStorage().load();
		// Builds a list of every cached purchase whose sku maps to an item with the secondary flag
		// "1". For example, with two cached purchases of which one qualifies, the array holds one
		// entry and the value 1 stays in place.
		JSONObject localJSONObject1 = new JSONObject();
		JSONArray localJSONArray = new JSONArray();
		try {
			if (!purchases.isEmpty()) {
				Iterator<Map.Entry<String, PurchaseRecord>> localIterator = purchases.entrySet().iterator();
				// Put first and then overwritten with -3 when no purchase qualifies, because put
				// on the same key replaces the value.
				localJSONObject1.put(InAppBilling.fetchNativeString(0, 85),
						1);
				while (localIterator.hasNext()) {
					PurchaseRecord localPurchase = localIterator.next().getValue();
					try {
						// A purchase whose original JSON fails to parse is skipped without ending
						// the loop.
						if (isSecondaryFlagged(localPurchase.getSku())) {
							JSONObject localJSONObject2 = new JSONObject(
									localPurchase.getOriginalJson());
							localJSONArray.put(localJSONObject2);
						}
					} catch (JSONException localJSONException2) {
					}
				}
				if (localJSONArray.length() > 0)
					localJSONObject1.put(InAppBilling.fetchNativeString(0,
							84), localJSONArray);
				else
					localJSONObject1.put(InAppBilling.fetchNativeString(0,
							85), -3);
			} else {
				localJSONObject1.put(InAppBilling.fetchNativeString(0, 85),
						-3);
			}
		} catch (JSONException localJSONException1) {
		}
		String reply = localJSONObject1.toString();
		Bundle localBundle = new Bundle();
		// Same reply layout as onSku, sent with type 17 and 2 in place of 1 under the key at index
		// 16.
		localBundle.putInt(InAppBilling.fetchNativeString(0, 14), 17);
		byte[] arrayOfByte = new String().getBytes();
		localBundle.putByteArray(InAppBilling.fetchNativeString(0, 29),
				InAppBilling.productId != null ? InAppBilling.productId
						.getBytes() : arrayOfByte);
		localBundle.putByteArray(InAppBilling.fetchNativeString(0, 36),
				InAppBilling.requestInfo != null ? InAppBilling.requestInfo
						.getBytes() : arrayOfByte);
		localBundle.putByteArray(InAppBilling.fetchNativeString(0, 30),
				InAppBilling.extraInfo != null ? InAppBilling.extraInfo
						.getBytes() : arrayOfByte);
		localBundle.putInt(InAppBilling.fetchNativeString(0, 16), 2);
		localBundle.putByteArray(InAppBilling.fetchNativeString(0, 15),
				reply.getBytes());
		try {
			Class localClass = Class.forName(InAppBilling.fetchNativeString(5, 152));
			localClass.getMethod(
					InAppBilling.fetchNativeString(0, 166),
					new Class[] { Bundle.class }).invoke(null,
					new Object[] { localBundle });
		} catch (Exception localException) {
		}
	}

	@Override
	public void b(BillingResult paramBillingResult,
			List<com.android.billingclient.api.e> PurchaseList) {
		// Sets purchasesUpdated so the next resume skips its redundant query, then hands the
		// results to GMPUtils.
		GMPUtils localGMPUtils = GMPUtils.getInstance();
		this.purchasesUpdated = true;
		localGMPUtils.onPurchasesUpdated(paramBillingResult, PurchaseList);
	}

	public void reportPurchase(final PurchaseRecord purchase) {
		// Reports a purchase at most once per key. The key is marked pending before anything else,
		// so even an early return, for example when no item id resolves, keeps later calls for the
		// same purchase silent until setLastProduct clears it.
		BillingStorage localBillingStorage = getStorage();
		if (isPending(purchase))
			return;
		try {
			markPending(purchase);
			// The sku is tried first. If it maps to no item, the product id carried in the
			// developer payload is tried instead.
			String itemId = localBillingStorage.getItemId(purchase
					.getSku());
			String payload = new String(Base64.decode(purchase
					.getDeveloperPayload()));
			DeveloperPayload localPayload = new DeveloperPayload(payload);
			if ((TextUtils.isEmpty(itemId))
					&& (!TextUtils.isEmpty(localPayload.getProductId())))
				itemId = localBillingStorage.getItemId(localPayload.getProductId());
			// A purchase that maps to no item is dropped without a report.
			if (TextUtils.isEmpty(itemId))
				return;
			localBillingStorage.setCurrentItem(itemId);
			Bundle localBundle = new Bundle();
			localBundle.putInt(InAppBilling.fetchNativeString(0, 14), 2);
			byte[] arrayOfByte = new String().getBytes();
			int resultCode = 1;
			// Built as "orderId|token", the format setLastProduct splits on "|".
			String reference = purchase.getOrderId() + "|"
					+ purchase.getToken();
			// Purchase state 2 turns the result code from 1 into -1 and adds error -1013.
			if (purchase.getPurchaseState() == 2) {
				resultCode = -1;
				localBundle.putInt(InAppBilling.fetchNativeString(0, 71),
						-1013);
			}
			localBundle.putByteArray(InAppBilling.fetchNativeString(0, 19),
					itemId != null ? itemId.getBytes() : arrayOfByte);
			localBundle.putByteArray(
					InAppBilling.fetchNativeString(0, 29),
					InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId.getBytes()
							: arrayOfByte);
			localBundle.putByteArray(
					InAppBilling.fetchNativeString(0, 20),
					purchase.getSku() != null ? purchase.getSku().getBytes()
							: arrayOfByte);
			localBundle.putByteArray(InAppBilling.fetchNativeString(0, 31),
					reference.getBytes());
			localBundle.putByteArray(InAppBilling.fetchNativeString(0, 73),
					purchase.getOriginalJson().getBytes());
			localBundle.putByteArray(InAppBilling.fetchNativeString(0, 74),
					purchase.getSignature().getBytes());
			// Any exception while building or sending, such as a payload that is not valid Base64,
			// ends up in the empty catch, and the key stays pending.
			localBundle.putByteArray(InAppBilling.fetchNativeString(0, 21),
					InAppBilling.fetchNativeString(0, 102).getBytes());
			localBundle.putInt(InAppBilling.fetchNativeString(0, 16), 2);
			localBundle.putLong(InAppBilling.fetchNativeString(0, 28),
					purchase.getPurchaseTime());
			localBundle.putInt(InAppBilling.fetchNativeString(0, 15), resultCode);
			Class localClass = Class.forName(InAppBilling.fetchNativeString(5, 152));
			localClass.getMethod(
					InAppBilling.fetchNativeString(0, 166),
					new Class[] { Bundle.class }).invoke(null,
					new Object[] { localBundle });
		} catch (Exception localException) {
		}
	}

	private String getPurchaseKey(PurchaseRecord paramPurchase) {
		// The order id is the key when present. When it is empty the token is used instead, so a
		// purchase with order id "" and token "t1" is keyed "t1".
		if (TextUtils.isEmpty(paramPurchase.getOrderId()))
			return paramPurchase.getToken();
		return paramPurchase.getOrderId();
	}

	private void markPending(PurchaseRecord paramPurchase) {
		// Duplicate adds are possible in principle, but reportPurchase checks isPending first, so
		// one key is normally stored once; remove deletes a single occurrence.
		pendingKeys.add(getPurchaseKey(paramPurchase));
	}

	private void clearPending(PurchaseRecord paramPurchase) {
		pendingKeys.remove(getPurchaseKey(paramPurchase));
	}

	private boolean isPending(PurchaseRecord paramPurchase) {
		return pendingKeys.contains(getPurchaseKey(paramPurchase));
	}

	private boolean hasPurchase(String paramString) {
		// Only reports whether a restorable purchase is cached; it never sends anything or touches
		// the purchase.
		return tryRestorePurchase(paramString, false);
	}

	private boolean tryRestorePurchase(String paramString,
			boolean doRestore) {
		// Only items carrying either flag value "1" qualify. The cache is checked under the
		// current sku from storage, so callers must set the current item before calling.
		if ((isFlagged(paramString)) || (isFlaggedSecondary(paramString))) {
			String str = this.owner.getCurrentSku();
			if (purchases.containsKey(str)) {
				if (!doRestore)
					return true;
				Bundle localBundle;
				try {
					PurchaseRecord localPurchase = purchases.get(str);
					BillingStorage localBillingStorage = getStorage();
					// Status must be refreshed before the check below.
					InAppBilling.getInstance().verifyPurchases();
					// In state 3 the stored purchase is consumed instead of restored and false is
					// returned, so dispatchRequest falls through to a new purchase flow.
					if (InAppBilling.status == 3) {
						GMPUtils.getInstance().confirmPurchase(
								InAppBillingPlugin.getActivityContext(),
								localPurchase, null);
						return false;
					}
					// Same "orderId|token" reference as a fresh purchase, so the game treats a
					// restore like a delivery (type 6, result 2).
					String str2 = localPurchase.getOrderId() + "|" + localPurchase.getToken();
					localBundle = new Bundle();
					localBundle.clear();
					localBundle.putInt(InAppBilling.fetchNativeString(0, 14),
							6);
					byte[] arrayOfByte = new String().getBytes();
					localBundle.putByteArray(
							InAppBilling.fetchNativeString(0, 19),
							InAppBilling.productId != null ? InAppBilling.productId.getBytes()
									: arrayOfByte);
					localBundle.putByteArray(
							InAppBilling.fetchNativeString(0, 20),
							localPurchase.getSku() != null ? localPurchase.getSku().getBytes()
									: arrayOfByte);
					localBundle.putByteArray(
							InAppBilling.fetchNativeString(0, 29),
							InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId.getBytes()
									: arrayOfByte);
					localBundle.putByteArray(
							InAppBilling.fetchNativeString(0, 36),
							InAppBilling.requestInfo != null ? InAppBilling.requestInfo.getBytes()
									: arrayOfByte);
					localBundle.putByteArray(
							InAppBilling.fetchNativeString(0, 30),
							InAppBilling.extraInfo != null ? InAppBilling.extraInfo.getBytes()
									: arrayOfByte);
					localBundle.putByteArray(
							InAppBilling.fetchNativeString(0, 21),
							InAppBilling.fetchNativeString(0, 102).getBytes());
					localBundle.putLong(InAppBilling.fetchNativeString(0, 28),
							localPurchase.getPurchaseTime());
					localBundle.putByteArray(
							InAppBilling.fetchNativeString(0, 31),
							str2.getBytes());
					localBundle.putInt(InAppBilling.fetchNativeString(0, 16),
							2);
					localBundle.putByteArray(
							InAppBilling.fetchNativeString(0, 73),
							localPurchase.getOriginalJson().getBytes());
					localBundle.putByteArray(
							InAppBilling.fetchNativeString(0, 74),
							localPurchase.getSignature().getBytes());
					localBundle.putInt(InAppBilling.fetchNativeString(0, 15),
							2);
				} catch (Exception localException) {
					// A failure while building the Bundle, such as a null original JSON, returns
					// false, so dispatchRequest starts a new purchase instead.
					return false;
				}
				try {
					Class localClass = Class
							.forName(InAppBilling.fetchNativeString(5,
									152));
					localClass.getMethod(
							InAppBilling.fetchNativeString(0, 166),
							new Class[] { Bundle.class }).invoke(null,
							new Object[] { localBundle });
				} catch (Exception localException1) {
				}
				// Returns true even when the reflective call failed, because the restore counts as
				// handled once the Bundle was built.
				return true;
			}
		}
		return false;
	}

	public boolean isNotConsumed(String paramString) {
		// True only when both flag values are the string "0"; an empty or missing value gives
		// false.
		String str1 = this.owner.getFlag(paramString,
				InAppBilling.fetchNativeString(0, 82));
		String str2 = this.owner.getFlag(paramString,
				InAppBilling.fetchNativeString(0, 83));
		return (!TextUtils.isEmpty(str1)) && (str1.equals("0"))
				&& (!TextUtils.isEmpty(str2)) && (str2.equals("0"));
	}

	public boolean isClearedForSku(String paramString) {
		// Same test as isNotConsumed, but reached through the item id that storage maps to this
		// sku; an unmapped sku gives false.
		String str1 = getStorage().getItemId(paramString);
		if (!TextUtils.isEmpty(str1)) {
			String str2 = this.owner.getFlag(str1,
					InAppBilling.fetchNativeString(0, 82));
			String str3 = this.owner.getFlag(str1,
					InAppBilling.fetchNativeString(0, 83));
			return (!TextUtils.isEmpty(str2)) && (str2.equals("0"))
					&& (!TextUtils.isEmpty(str3)) && (str3.equals("0"));
		}
		return false;
	}

	public boolean isFlagged(String paramString) {
		// True only when the primary flag value is exactly "1".
		String str = this.owner.getFlag(paramString,
				InAppBilling.fetchNativeString(0, 82));
		return (!TextUtils.isEmpty(str)) && (str.equals("1"));
	}

	public boolean isFlaggedSecondary(String paramString) {
		String str = this.owner.getFlag(paramString,
				InAppBilling.fetchNativeString(0, 83));
		return (!TextUtils.isEmpty(str)) && (str.equals("1"));
	}

	public boolean isSecondaryFlagged(String paramString) {
		// Looks up the secondary flag through the item mapped to this sku; an unmapped sku gives
		// false.
		String str1 = getStorage().getItemId(paramString);
		if (!TextUtils.isEmpty(str1)) {
			String str2 = this.owner.getFlag(str1,
					InAppBilling.fetchNativeString(0, 83));
			return (!TextUtils.isEmpty(str2)) && (str2.equals("1"));
		}
		return false;
	}

	ResultCallback2 connectListener = new ResultCallback2() {
		@Override
		public void handleResult(Bundle extras) {
			// Records the connection outcome in InAppBilling.result: 0 on success, 2 on failure.
			// The retry dialog reads this value later.
			BillingResponse result = new BillingResponse(
					extras.getInt("a4"),
					extras.getString("a5"));
			if (result.isSuccess()) {
				GMPUtils instance = GMPUtils
						.getInstance();
				// Purchases are queried only when the previous result was not 0. For example, a
				// failed connect leaves 2, the next successful connect queries both types and sets
				// 0, and a further successful connect queries nothing.
				if (InAppBilling.result != 0) {
					instance.queryPurchases(
							InAppBillingPlugin.getActivityContext(),
							GMPHelper.this.restoreListener);
					instance.queryPurchasesByType(
							InAppBillingPlugin.getActivityContext(),
							GMPHelper.this.subsListener,
							"subs");
				}
				InAppBilling.result = 0;
			} else {
				InAppBilling.result = 2;
			}
		}
	};

	ResultCallback2 purchaseListener = new ResultCallback2() {
		@Override
		public void handleResult(Bundle extras) {
			// Handles the outcome of launchPurchase in three ways: already owned starts a history
			// query, failure sends an error report, and anything else is treated as a completed
			// purchase.
			BillingResponse result = new BillingResponse(
					extras.getInt("a4"),
					extras.getString("a5"));
			String purchaseData = extras
					.getString("a7");
			String dataSignature = extras
					.getString("a8");

			if (result.isAlreadyOwned()) {
				GMPUtils localGMPUtils = GMPUtils
						.getInstance();
				// The requested product is remembered so acknowledgeListener can pick out the
				// matching purchase from the history results.
				GMPHelper
						.getInstance()
						.setPendingSku(InAppBilling.productId);
				localGMPUtils
						.queryPurchaseHistory(InAppBillingPlugin
								.getActivityContext(),
										GMPHelper.getInstance().acknowledgeListener);
			} else if (result.isFailure()) {
				// The incoming Bundle is cleared and reused for the report. Unlike the other
				// reports, null strings become null arrays here.
				extras.clear();
				extras.putInt(
						InAppBilling.fetchNativeString(0, 14), 2);
				extras.putByteArray(
						InAppBilling.fetchNativeString(0, 19),
								InAppBilling.productId != null ? InAppBilling.productId
								.getBytes() : null);
				extras.putByteArray(
						InAppBilling.fetchNativeString(0, 29),
								InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId
								.getBytes() : null);
				extras.putByteArray(
						InAppBilling.fetchNativeString(0, 36),
								InAppBilling.requestInfo != null ? InAppBilling.requestInfo
								.getBytes() : null);
				extras.putByteArray(
						InAppBilling.fetchNativeString(0, 30),
								InAppBilling.extraInfo != null ? InAppBilling.extraInfo
								.getBytes() : null);
				String message = GMPUtils
						.getInstance()
						.getErrorMessage(result.responseCode);
				extras.putByteArray(
						InAppBilling.fetchNativeString(0, 72),
						message != null ? message.getBytes()
										: null);
				extras.putInt(
						InAppBilling.fetchNativeString(0, 71),
								result.responseCode);
				extras.putInt(
						InAppBilling.fetchNativeString(0, 16), 2);
				extras.putInt(
						InAppBilling.fetchNativeString(0, 15), -3);
				try {
					Class localClass = Class
							.forName(InAppBilling
									.fetchNativeString(5, 152));
					localClass
							.getMethod(
									InAppBilling.fetchNativeString(0, 166),
											new Class[] { Bundle.class } )
											.invoke(
													null,
													new Object[] { extras });
				} catch (Exception localException) {
				}
			} else {
				try {
					// A JSONException from parsing the purchase data drops the result without any
					// report.
					PurchaseRecord localPurchase = new PurchaseRecord(
							purchaseData, dataSignature);
					InAppBilling.getInstance().verifyPurchases();
					// When status is not 3, the purchase is cached before reporting so later
					// restores find it under its sku.
					if (InAppBilling.status != 3) {
						GMPHelper
								.purchases.put(
										localPurchase.getSku(),
										localPurchase);
						GMPHelper
								.getInstance()
								.reportPurchase(localPurchase);
					} else {
						// With status 3 the purchase is not delivered. Error -1008 is reported,
						// with 0 under the key at index 16, and then the purchase is confirmed.
						extras.clear();
						extras.putInt(
								InAppBilling
										.fetchNativeString(0, 14),
										2);
						extras.putByteArray(
								InAppBilling
										.fetchNativeString(0, 19),
												InAppBilling.productId != null ? InAppBilling.productId
												.getBytes() : null);
						extras.putByteArray(
								InAppBilling
										.fetchNativeString(0, 29),
												InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId
												.getBytes() : null);
						extras.putByteArray(
								InAppBilling
										.fetchNativeString(0, 36),
												InAppBilling.requestInfo != null ? InAppBilling.requestInfo
												.getBytes() : null);
						extras.putByteArray(
								InAppBilling
										.fetchNativeString(0, 30),
												InAppBilling.extraInfo != null ? InAppBilling.extraInfo
												.getBytes() : null);
						GMPUtils localGMPUtils = GMPUtils
								.getInstance();
						String message = localGMPUtils
								.getErrorMessage(-1008);
						extras.putByteArray(
								InAppBilling
										.fetchNativeString(0, 72),
												message != null ? message.getBytes()
												: null);
						extras.putInt(
								InAppBilling
										.fetchNativeString(0, 71),
												-1008);
						extras.putInt(
								InAppBilling
										.fetchNativeString(0, 16),
												0);
						extras.putInt(
								InAppBilling
										.fetchNativeString(0, 15),
												-3);
						try {
							Class localClass = Class
									.forName(InAppBilling
											.fetchNativeString(5, 152));
							localClass.getMethod(
									InAppBilling
											.fetchNativeString(0, 166),
													new Class[] { Bundle.class }
													)
													.invoke(
															null,
															new Object[] { extras });
						} catch (Exception localException1) {
						}
						localGMPUtils
								.confirmPurchase(InAppBillingPlugin
										.getActivityContext(),
										localPurchase, null);
					}
				} catch (JSONException localJSONException) {
				}
			}
		}
	};

	ResultCallback2 restoreListener = new ResultCallback2() {
		@Override
		public void handleResult(Bundle extras) {
			// Handles each owned purchase returned by the query. The item is resolved from the sku
			// or, failing that, from the payload's product id, and the two outcomes take different
			// paths below.
			BillingResponse result = new BillingResponse(extras.getInt("a4"), extras.getString("a5"));
			String purchaseData = extras.getString("a7");
			String dataSignature = extras.getString("a8");

			if (result.isSuccess()) {
				try {
					PurchaseRecord localPurchase = new PurchaseRecord(purchaseData, dataSignature);
					BillingStorage localBillingStorage = GMPHelper.this.getStorage();
					String itemId = localBillingStorage.getItemId(localPurchase.getSku());
					String payload = new String(Base64.decode(localPurchase.getDeveloperPayload()));
					DeveloperPayload json = new DeveloperPayload(payload);

					if ((TextUtils.isEmpty(itemId)) && (!TextUtils.isEmpty(json.getProductId()))) {
						itemId = localBillingStorage.getItemId(json.getProductId());
					}

					if (TextUtils.isEmpty(itemId)) {
						// An unmapped purchase is still cached. It stops here if its payload flag
						// is "1" or if storage holds any items after reloading.
						GMPHelper.purchases.put(localPurchase.getSku(), localPurchase);
						String flag = json.getFlag();
						if ((!TextUtils.isEmpty(flag)) && (flag.equals("1")))
							return;
						localBillingStorage.load();
						int count = localBillingStorage.getItemCount();
						if ((count > 0) && (!TextUtils.isEmpty(json.getProductId())))
							return;
						if (count > 0)
							return;
						// Only when storage is empty is the same result replayed after 5 s on a
						// new thread. The retry counter at key index 130 is raised on a copy, for
						// example 0 on the first call becomes 1 on the replay, and replays repeat
						// while storage stays empty.
						int i = extras.getInt(InAppBilling.fetchNativeString(0, 130), 0);
						final Bundle retryExtras = new Bundle(extras);
						retryExtras.putInt(InAppBilling.fetchNativeString(0, 130), i + 1);
						final ResultCallback2 listener = this;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(5000L);
								} catch (Exception localException) {
								}
								listener.handleResult(retryExtras);
							}
						}).start();
						InAppBilling.getInstance().verifyPurchases();
						return;
					}
					InAppBilling.getInstance().verifyPurchases();
					if (InAppBilling.status == 3) {
						// With status 3 the result is replayed after 10 s, unless InAppBilling is
						// not initialized and both native strings are non-empty, in which case it
						// stops.
						int i = extras.getInt(InAppBilling.fetchNativeString(0, 130), 0);
						String str3 = InAppBilling.fetchNativeString(21, 4);
						String str4 = InAppBilling.fetchNativeString(23, 2);
						if ((!InAppBilling.getInstance().initialized) && (!TextUtils.isEmpty(str3)) && (!TextUtils.isEmpty(str4)))
							return;
						// Here the counter is raised on the original before copying, so the copy
						// also carries the new value.
						extras.putInt(InAppBilling.fetchNativeString(0, 130), i + 1);
						final Bundle retryExtras = new Bundle(extras);
						final ResultCallback2 listener = this;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(10000L);
								} catch (Exception localException) {
								}
								listener.handleResult(retryExtras);
							}
						}).start();
						return;
					}
					if (!TextUtils.isEmpty(itemId)) {
						// The shared productId and purchaseToken are updated before reporting, and
						// the purchase is reported only when both flags read "0" and a token
						// exists.
						InAppBilling.productId = itemId;
						InAppBilling.purchaseToken = localPurchase.getToken();
						localBillingStorage.load();
						localBillingStorage.setCurrentItem(itemId);
						if ((GMPHelper.this.isNotConsumed(itemId)) && (!TextUtils.isEmpty(localPurchase.getToken()))) {
							GMPHelper.this.reportPurchase(localPurchase);
						}
					}
				} catch (Exception localException1) {
				}
			}
		}
	};

	ResultCallback2 consumeListener = new ResultCallback2() {
		@Override
		public void handleResult(Bundle extras) {
			// Handles the result for one purchase much like restoreListener, but with a time limit
			// and with fewer conditions on reporting.
			BillingResponse result = new BillingResponse(
					extras.getInt("a4"),
					extras.getString("a5"));
			String purchaseData = extras
					.getString("a7");
			String dataSignature = extras
					.getString("a8");
			if (result.isSuccess()) {
				try {
					PurchaseRecord localPurchase = new PurchaseRecord(
							purchaseData, dataSignature);
					// Purchases made more than 1,200,000 ms (20 minutes) ago are ignored. For
					// example, one made 25 minutes ago returns here.
					if (System.currentTimeMillis() - localPurchase.getPurchaseTime() > 1200000L)
						return;
					BillingStorage localBillingStorage = GMPHelper.this
							.getStorage();
					String str2 = localBillingStorage.getItemId(localPurchase.getSku());
					String payload = new String(Base64.decode(localPurchase.getDeveloperPayload()));
					DeveloperPayload json = new DeveloperPayload(payload);
					if ((TextUtils.isEmpty(str2))
							&& (!TextUtils.isEmpty(json.getProductId()))) {
						str2 = localBillingStorage.getItemId(json.getProductId());
					}
					if (TextUtils.isEmpty(str2)) {
						GMPHelper.purchases.put(localPurchase.getSku(),
								localPurchase);
						String flag = json.getFlag();
						if ((!TextUtils.isEmpty(flag))
								&& (flag.equals("1"))) {
							return;
						}
						localBillingStorage.load();
						int i = localBillingStorage.getItemCount();
						if ((i > 0) && (!TextUtils.isEmpty(json.getProductId()))) {
							return;
						}
						if (i > 0) {
							return;
						}
						// Storage is still empty, so the result is replayed after 5 s with the
						// counter raised by one.
						int j = extras.getInt(
								InAppBilling.fetchNativeString(0, 130),
								0);
						extras.putInt(InAppBilling.fetchNativeString(0,
								130), j + 1);
						final Bundle retryExtras = new Bundle(extras);
						final ResultCallback2 listener = this;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(5000L);
								} catch (Exception localException) {
								}
								listener.handleResult(retryExtras);
							}
						}).start();
						InAppBilling.getInstance().verifyPurchases();
						return;
					}
					InAppBilling.getInstance().verifyPurchases();
					// Unlike restoreListener, status 3 just stops with no retry, and a mapped
					// purchase is reported without checking the flag values.
					if (InAppBilling.status == 3)
						return;
					if (!TextUtils.isEmpty(str2)) {
						InAppBilling.productId = str2;
						InAppBilling.purchaseToken = localPurchase.getToken();
						localBillingStorage.load();
						localBillingStorage.setCurrentItem(str2);
						GMPHelper.this.reportPurchase(localPurchase);
					}
				} catch (Exception localException1) {
				}
			}
		}
	};

	ResultCallback2 queryListener = new ResultCallback2() {
		@Override
		public void handleResult(Bundle extras) {
			// Receives both result sets started by canHandle. A mapped item either gets a normal
			// report or a restore report, depending on its flags; an unmapped purchase is handled
			// by the flag inside its payload.
			BillingResponse localResult = new BillingResponse(
					extras.getInt("a4"),
					extras.getString("a5"));
			String purchaseData = extras
					.getString("a7");
			String dataSignature = extras
					.getString("a8");
			if (localResult.isSuccess()) {
				try {
					PurchaseRecord localPurchase = new PurchaseRecord(
							purchaseData, dataSignature);
					BillingStorage localBillingStorage = GMPHelper.this
							.getStorage();
					String itemId = localBillingStorage.getItemId(localPurchase.getSku());
					InAppBilling.getInstance().verifyPurchases();
					if (InAppBilling.status == 3) {
						int i = extras.getInt(
								InAppBilling.fetchNativeString(0, 130),
								0);
						// Retries only when the counter is 0, so status 3 causes at most one
						// replay after 10 s; the replay arrives with counter 1 and returns.
						if (i == 0) {
							extras.putInt(InAppBilling.fetchNativeString(0,
									130), i + 1);
							final Bundle retryExtras = new Bundle(extras);
							final ResultCallback2 listener = this;
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(10000L);
									} catch (Exception localException) {
									}
									listener.handleResult(retryExtras);
								}
							}).start();
							return;
						}
						return;
					}
					if (!TextUtils.isEmpty(itemId)) {
						InAppBilling.productId = itemId;
						localBillingStorage.load();
						localBillingStorage.setCurrentItem(itemId);
						// An item with neither flag set is reported only when both flags read "0"
						// and a token exists.
						if ((!GMPHelper.this.isFlagged(itemId))
								&& (!GMPHelper.this.isFlaggedSecondary(itemId))) {
							if ((GMPHelper.this.isNotConsumed(itemId))
									&& (!TextUtils.isEmpty(localPurchase.getToken()))) {
								GMPHelper.this.reportPurchase(localPurchase);
							}
						} else {
							// A flagged item gets the same restore report (type 6, result 2) that
							// tryRestorePurchase sends.
							String reference = localPurchase.getOrderId() + "|"
									+ localPurchase.getToken();
							extras.clear();
							extras.putInt(InAppBilling.fetchNativeString(0, 14), 6);
							byte[] arrayOfByte = new String().getBytes();
							extras.putByteArray(InAppBilling.fetchNativeString(0, 19),
									InAppBilling.productId != null ? InAppBilling.productId
											.getBytes() : arrayOfByte);
							extras.putByteArray(
									InAppBilling.fetchNativeString(0, 20),
									localPurchase.getSku() != null ? localPurchase.getSku()
											.getBytes() : arrayOfByte);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 29),
									InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId
											.getBytes() : arrayOfByte);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 36),
									InAppBilling.requestInfo != null ? InAppBilling.requestInfo
											.getBytes() : arrayOfByte);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 30),
									InAppBilling.extraInfo != null ? InAppBilling.extraInfo
											.getBytes() : arrayOfByte);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 21),
									InAppBilling.fetchNativeString(0, 102).getBytes());
							extras.putLong(InAppBilling.fetchNativeString(0, 28),
									localPurchase.getPurchaseTime());
							extras.putByteArray(InAppBilling.fetchNativeString(0, 31),
									reference.getBytes());
							extras.putInt(InAppBilling.fetchNativeString(0, 16), 2);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 73),
									localPurchase.getOriginalJson().getBytes());
							extras.putByteArray(InAppBilling.fetchNativeString(0, 74),
									localPurchase.getSignature().getBytes());
							extras.putInt(InAppBilling.fetchNativeString(0, 15), 2);
							Class localClass = Class
									.forName(InAppBilling.fetchNativeString(5, 152));
							localClass.getMethod(
									InAppBilling.fetchNativeString(0, 166),
									new Class[] { Bundle.class }).invoke(null,
									new Object[] { extras });
						}
					} else {
						String payload = new String(
								Base64.decode(localPurchase
										.getDeveloperPayload()));
						// Without a mapped item the payload's own flag decides: "1" sends a
						// restore report and "0" with a token sends a normal report.
						String flag = new DeveloperPayload(payload).getFlag();
						if ((!TextUtils.isEmpty(flag)) && (flag.equals("1"))) {
							String reference = localPurchase.getOrderId() + "|"
									+ localPurchase.getToken();
							extras.clear();
							extras.putInt(InAppBilling.fetchNativeString(0, 14), 6);
							byte[] arrayOfByte = new String().getBytes();
							// The item id is sent as an empty array because no stored item
							// matched.
							extras.putByteArray(InAppBilling.fetchNativeString(0, 19),
									arrayOfByte);
							extras.putByteArray(
									InAppBilling.fetchNativeString(0, 20),
									localPurchase.getSku() != null ? localPurchase.getSku()
											.getBytes() : arrayOfByte);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 29),
									InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId
											.getBytes() : arrayOfByte);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 36),
									InAppBilling.requestInfo != null ? InAppBilling.requestInfo
											.getBytes() : arrayOfByte);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 30),
									InAppBilling.extraInfo != null ? InAppBilling.extraInfo
											.getBytes() : arrayOfByte);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 21),
									InAppBilling.fetchNativeString(0, 102).getBytes());
							extras.putLong(InAppBilling.fetchNativeString(0, 28),
									localPurchase.getPurchaseTime());
							extras.putByteArray(InAppBilling.fetchNativeString(0, 31),
									reference.getBytes());
							extras.putInt(InAppBilling.fetchNativeString(0, 16), 2);
							extras.putByteArray(InAppBilling.fetchNativeString(0, 73),
									localPurchase.getOriginalJson().getBytes());
							extras.putByteArray(InAppBilling.fetchNativeString(0, 74),
									localPurchase.getSignature().getBytes());
							extras.putInt(InAppBilling.fetchNativeString(0, 15), 2);
							Class localClass = Class
									.forName(InAppBilling.fetchNativeString(5, 152));
							localClass.getMethod(
									InAppBilling.fetchNativeString(0, 166),
									new Class[] { Bundle.class }).invoke(null,
									new Object[] { extras });
						} else if ((!TextUtils.isEmpty(flag)) && (flag.equals("0"))
								&& (!TextUtils.isEmpty(localPurchase.getToken()))) {
							GMPHelper.this.reportPurchase(localPurchase);
						}
					}
				}
				catch (Exception localException1) {
				}
			}
		}
	};

	ResultCallback2 acknowledgeListener = new ResultCallback2() {
		@Override
		public void handleResult(Bundle extras) {
			// Handles history results after an already-owned purchase. The ints under "b4" and
			// "b5" are compared: when they are equal while pendingSku is still set and unmatched,
			// error -1009 is reported.
			BillingResponse result = new BillingResponse(
					extras.getInt("a4"),
					extras.getString("a5"));
			String purchaseData = extras
					.getString("a7");
			String dataSignature = extras
					.getString("a8");
			int i = extras
					.getInt("b4");
			int j = extras.getInt("b5");
			if (result.isSuccess()) {
				try {
					PurchaseRecord localPurchase = new PurchaseRecord(
							purchaseData, dataSignature);
					String itemId = GMPHelper.this.getStorage()
							.getItemId(localPurchase.getSku());
					InAppBilling.getInstance().verifyPurchases();
					// With status 3 the purchase is only confirmed and nothing is reported.
					if (InAppBilling.status == 3) {
						GMPUtils.getInstance().confirmPurchase(
								InAppBillingPlugin.getActivityContext(),
								localPurchase, null);
						return;
					}
					if (!TextUtils.isEmpty(itemId)) {
						InAppBilling.productId = itemId;
						// Only the purchase whose item id equals pendingSku is acted on. It is
						// cached, and pendingSku is cleared, so later history results cannot match
						// again.
						if ((!TextUtils.isEmpty(GMPHelper.this.pendingSku))
								&& (itemId.equals(GMPHelper.this.pendingSku))) {
							GMPHelper.purchases.put(
									localPurchase.getSku(), localPurchase);
							GMPHelper.this.pendingSku = null;
							// A flagged item gets a restore report; an unflagged one gets a normal
							// report when both flags read "0" and a token exists.
							if (GMPHelper.this.isFlagged(itemId)) {
								String str = localPurchase.getOrderId() + "|"
										+ localPurchase.getToken();
								extras.clear();
								extras.putInt(
										InAppBilling.fetchNativeString(0, 14), 6);
								byte[] arrayOfByte = new String().getBytes();
								extras.putByteArray(
										InAppBilling.fetchNativeString(0, 19),
										InAppBilling.productId != null ? InAppBilling.productId
												.getBytes() : arrayOfByte);
								extras.putByteArray(
										InAppBilling.fetchNativeString(0, 20),
										localPurchase.getSku() != null ? localPurchase
												.getSku().getBytes() : arrayOfByte);
								extras.putByteArray(
										InAppBilling.fetchNativeString(0, 29),
										InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId
												.getBytes() : arrayOfByte);
								extras.putByteArray(
										InAppBilling.fetchNativeString(0, 36),
										InAppBilling.requestInfo != null ? InAppBilling.requestInfo
												.getBytes() : arrayOfByte);
								extras.putByteArray(
										InAppBilling.fetchNativeString(0, 30),
										InAppBilling.extraInfo != null ? InAppBilling.extraInfo
												.getBytes() : arrayOfByte);
								extras.putByteArray(InAppBilling.fetchNativeString(0, 21),
										InAppBilling.fetchNativeString(0, 102).getBytes());
								extras.putLong(InAppBilling.fetchNativeString(0, 28),
										localPurchase.getPurchaseTime());
								extras.putByteArray(InAppBilling.fetchNativeString(0, 31),
										str.getBytes());
								extras.putInt(InAppBilling.fetchNativeString(0, 16), 2);
								extras.putByteArray(InAppBilling.fetchNativeString(0, 73),
										localPurchase.getOriginalJson().getBytes());
								extras.putByteArray(InAppBilling.fetchNativeString(0, 74),
										localPurchase.getSignature().getBytes());
								extras.putInt(InAppBilling.fetchNativeString(0, 15), 2);
								Class localClass = Class
										.forName(InAppBilling
												.fetchNativeString(5, 152));
								localClass
										.getMethod(
												InAppBilling.fetchNativeString(0, 166),
												new Class[] { Bundle.class })
										.invoke(null, new Object[] { extras });
							} else if ((GMPHelper.this.isNotConsumed(itemId))
									&& (!TextUtils.isEmpty(localPurchase.getToken()))) {
								GMPHelper.this.reportPurchase(localPurchase);
							}
						} else if ((!TextUtils.isEmpty(GMPHelper.this
								.pendingSku)) && (i == j)) {
							extras.clear();
							extras.putInt(
									InAppBilling.fetchNativeString(0, 14), 2);
							extras.putByteArray(
									InAppBilling.fetchNativeString(0, 19),
									InAppBilling.productId != null ? InAppBilling.productId
											.getBytes() : null);
							extras.putByteArray(
									InAppBilling.fetchNativeString(0, 29),
									InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId
											.getBytes() : null);
							extras.putByteArray(
									InAppBilling.fetchNativeString(0, 36),
									InAppBilling.requestInfo != null ? InAppBilling.requestInfo
											.getBytes() : null);
							extras.putByteArray(
									InAppBilling.fetchNativeString(0, 30),
									InAppBilling.extraInfo != null ? InAppBilling.extraInfo
											.getBytes() : null);
							String str = GMPUtils.getInstance()
									.getErrorMessage(-1009);
							extras.putByteArray(
									InAppBilling.fetchNativeString(0, 72),
									str != null ? str.getBytes() : null);
							extras.putInt(
									InAppBilling.fetchNativeString(0, 71),
									-1009);
							extras.putInt(
									InAppBilling.fetchNativeString(0, 16), 3);
							extras.putInt(
									InAppBilling.fetchNativeString(0, 15),
									-3);
							Class localClass = Class
									.forName(InAppBilling
											.fetchNativeString(5, 152));
							localClass.getMethod(
									InAppBilling.fetchNativeString(0, 166),
									new Class[] { Bundle.class })
									.invoke(null,
											new Object[] { extras });
						}
					} else if ((!TextUtils.isEmpty(GMPHelper.this
							.pendingSku)) && (i == j)) {
						extras.clear();
						extras.putInt(
								InAppBilling.fetchNativeString(0, 14), 2);
						extras.putByteArray(
								InAppBilling.fetchNativeString(0, 19),
								InAppBilling.productId != null ? InAppBilling.productId
										.getBytes() : null);
						extras.putByteArray(
								InAppBilling.fetchNativeString(0, 29),
								InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId
										.getBytes() : null);
						extras.putByteArray(
								InAppBilling.fetchNativeString(0, 36),
								InAppBilling.requestInfo != null ? InAppBilling.requestInfo
										.getBytes() : null);
						extras.putByteArray(
								InAppBilling.fetchNativeString(0, 30),
								InAppBilling.extraInfo != null ? InAppBilling.extraInfo
										.getBytes() : null);
						String str = GMPUtils.getInstance()
								.getErrorMessage(-1009);
						extras.putByteArray(
								InAppBilling.fetchNativeString(0, 72),
								str != null ? str.getBytes() : null);
						extras.putInt(
								InAppBilling.fetchNativeString(0, 71),
								-1009);
						extras.putInt(
								InAppBilling.fetchNativeString(0, 16), 3);
						extras.putInt(
								InAppBilling.fetchNativeString(0, 15),
								-3);
						Class localClass = Class
								.forName(InAppBilling
										.fetchNativeString(5, 152));
						localClass.getMethod(
								InAppBilling.fetchNativeString(0, 166),
								new Class[] { Bundle.class })
								.invoke(null,
										new Object[] { extras });
					}
				} catch (Exception localException1) {
				}
			} else {
				// A failed history query reports its own response code, with 3 under the key at
				// index 16 and result -3.
				extras.clear();
				extras.putInt(InAppBilling.fetchNativeString(0, 14), 2);
				extras.putByteArray(InAppBilling.fetchNativeString(0, 19),
						InAppBilling.productId != null ? InAppBilling.productId
								.getBytes() : null);
				extras.putByteArray(InAppBilling.fetchNativeString(0, 29),
						InAppBilling.requestedItemId != null ? InAppBilling.requestedItemId
								.getBytes() : null);
				extras.putByteArray(InAppBilling.fetchNativeString(0, 36),
						InAppBilling.requestInfo != null ? InAppBilling.requestInfo
								.getBytes() : null);
				extras.putByteArray(InAppBilling.fetchNativeString(0, 30),
						InAppBilling.extraInfo != null ? InAppBilling.extraInfo
								.getBytes() : null);
				String str = GMPUtils.getInstance()
						.getErrorMessage(result.responseCode);
				extras.putByteArray(
						InAppBilling.fetchNativeString(0, 72),
						str != null ? str.getBytes() : null);
				extras.putInt(InAppBilling.fetchNativeString(0, 71),
						result.responseCode);
				extras.putInt(InAppBilling.fetchNativeString(0, 16), 3);
				extras.putInt(InAppBilling.fetchNativeString(0, 15), -3);
				try {
					Class localClass = Class.forName(InAppBilling
							.fetchNativeString(5, 152));
					localClass.getMethod(
							InAppBilling.fetchNativeString(0, 166),
							new Class[] { Bundle.class }).invoke(null,
							new Object[] { extras });
				} catch (Exception localException3) {
				}
			}
		}
	};

	ResultCallback2 subsListener = new ResultCallback2() {
		@Override
		public void handleResult(Bundle extras) {
			// Fills gaps in the cache with subscription purchases. It never replaces an entry
			// already cached for the sku, and it skips records for which hasValidState returns
			// false.
			BillingResponse result = new BillingResponse(
					extras.getInt("a4"),
					extras.getString("a5"));
			String purchaseData = extras
					.getString("a7");
			String dataSignature = extras
					.getString("a8");
			if (result.isSuccess()) {
				try {
					PurchaseRecord localPurchase = new PurchaseRecord(
							purchaseData, dataSignature);
					if (!GMPHelper.purchases.containsKey(localPurchase.getSku())
							&& localPurchase.hasValidState())
						GMPHelper.purchases
								.put(localPurchase.getSku(), localPurchase);
				} catch (Exception localException1) {
				}
			}
		}
	};

	ResultCallback2 historyListener = new ResultCallback2() {
		@Override
		public void handleResult(Bundle extras) {
			// Forwards the sku details string as type 15. On failure the payload is an empty
			// array; on success the string read before clearing the Bundle is sent.
			BillingResponse result = new BillingResponse(
					extras.getInt("a4"),
					extras.getString("a5"));
			String skuDetails = extras.getString(InAppBilling
					.fetchNativeString(0, 33));
			// The details string is read before the clear, since clear removes the incoming keys.
			extras.clear();
			extras.putInt(InAppBilling.fetchNativeString(0, 14), 15);
			byte[] arrayOfByte = new String().getBytes();
			extras.putByteArray(InAppBilling.fetchNativeString(0, 29),
					InAppBilling.productId != null ? InAppBilling.productId
							.getBytes() : arrayOfByte);
			extras.putByteArray(
					InAppBilling.fetchNativeString(0, 36),
					InAppBilling.requestInfo != null ? InAppBilling.requestInfo
							.getBytes() : arrayOfByte);
			extras.putByteArray(
					InAppBilling.fetchNativeString(0, 30),
					InAppBilling.extraInfo != null ? InAppBilling.extraInfo
							.getBytes() : arrayOfByte);
			extras.putInt(InAppBilling.fetchNativeString(0, 16), 1);
			extras.putByteArray(InAppBilling.fetchNativeString(0, 15),
					result.isSuccess() ? skuDetails.getBytes() : arrayOfByte);
			try {
				Class localClass = Class.forName(InAppBilling
						.fetchNativeString(5, 152));
				localClass.getMethod(
						InAppBilling.fetchNativeString(0, 166),
						new Class[] { Bundle.class }).invoke(null,
						new Object[] { extras });
			} catch (Exception localException) {
			}
		}
	};
}
