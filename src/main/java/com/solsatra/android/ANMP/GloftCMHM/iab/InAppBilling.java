/*
 * Singleton that carries purchases between a native layer and a Java BillingHandler. The native
 * side sends commands as Bundles through getData. handleBundle copies request fields into shared
 * static state and runs setup on command 0. It runs most commands through dispatchAction on a new
 * thread and answers 8, 9 and 13 synchronously in handleCommand. Keys, class names and method
 * names come at run time from nativeSendData via fetchNativeString. Before a purchase (command 2),
 * verifyPurchases compares salted hashes of values read reflectively against a list fetched by
 * requestPurchaseInfo, and a match blocks the request.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.DefReader;
import com.solsatra.android.ANMP.GloftCMHM.iab.common.StringEncrypter;
import com.solsatra.android.ANMP.GloftCMHM.iab.utils.SUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBilling
{
  public static InAppBilling instance;
  static String token;
  static String productId;
  static String sku;
  static String packageName;
  static String purchaseData;
  static String signature;
  static String developerPayload;
  static String requestedItemId;
  static String requestInfo;
  static String extraInfo;
  static String purchaseToken;
  static String lastError;
  static String extraData;
  static boolean busy;
  /**
   * Public, so other code may set it; -1 lets start2 schedule dispatchAction(1), 0 lets a purchase
   * go ahead, and 1 or 2 choose which failure is reported.
   */
  public static int result = -1;
  /**
   * 3 marks a failed or blocked check; otherwise verifyPurchases copies result into it.
   */
  public static int status = -1;
  /**
   * Restored by loadSavedState; modes 1, 2, 3, 5 and 6 make a purchase report onResult(3) at once.
   */
  static int mode;
  static int currentAction;
  static boolean initialized;
  static boolean loaded;
  private static String publicKey;
  public BillingStorage handler;
  private BillingHandler helper;
  private String salt = null;
  private String nonce = null;
  
  /**
   * Entries from the postRequest reply; while empty, verifyPurchases starts a fetch and refuses
   * the purchase.
   */
  private ArrayList<String> ownedSkus = new ArrayList<String>();
  /**
   * Keeps overlapping fetches from being posted; the reply callback clears it.
   */
  public boolean isRequesting = false;
  
  /**
   * The first field of the decrypted state record, split on a separator, is a flag; new Boolean is
   * true only for "true" in any case. Only then are token, productId, purchase data, signature,
   * mode and payload decrypted and restored. A decrypt or split failure counts as false, but a bad
   * mode value makes parseInt throw to the caller.
   */
  void loadSavedState()
  {
    StringEncrypter localStringEncrypter = new StringEncrypter(StringEncrypter.getString(2131230908), StringEncrypter.getString(2131230946));
    String str = SUtils.getPreferenceString(StringEncrypter.getString(2131230934), StringEncrypter.getString(2131230931));
    Boolean localBoolean;
    try
    {
      String[] arrayOfString = localStringEncrypter.decrypt(str).split(StringEncrypter.getString(2131230933));
      localBoolean = new Boolean(arrayOfString[0]);
    }
    catch (Exception localException)
    {
      localBoolean = new Boolean(false);
    }
    if (localBoolean.booleanValue())
    {
      token = localStringEncrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131230935), StringEncrypter.getString(2131230931)));
      productId = localStringEncrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131230936), StringEncrypter.getString(2131230931)));
      purchaseData = localStringEncrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131230937), StringEncrypter.getString(2131230931)));
      signature = localStringEncrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131230938), StringEncrypter.getString(2131230931)));
      mode = Integer.parseInt(localStringEncrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131230941), StringEncrypter.getString(2131230931))));
      developerPayload = localStringEncrypter.decrypt(SUtils.getPreferenceString(StringEncrypter.getString(2131230943), StringEncrypter.getString(2131230931)));
      
      getInstance().handler.setProductId(productId);
    }
  }
  
  /**
   * Same flag test as loadSavedState, built with a different second StringEncrypter argument; any
   * exception yields false.
   */
  private boolean isEnabled()
  {
    try
    {
      StringEncrypter localStringEncrypter = new StringEncrypter(StringEncrypter.getString(2131230908), StringEncrypter.getString(2131230947));
      String str = SUtils.getPreferenceString(StringEncrypter.getString(2131230934), StringEncrypter.getString(2131230931));
      String[] arrayOfString = localStringEncrypter.decrypt(str).split(StringEncrypter.getString(2131230933));
      Boolean localBoolean = new Boolean(arrayOfString[0]);
      return localBoolean.booleanValue();
    }
    catch (Exception localException) {}
    return false;
  }
  
  /**
   * Leaves status equal to result unless the check fails, in which case it sets 3. An empty list
   * starts a fetch and sets 3 at once, so a purchase made before the list arrives is refused. On
   * API 25 and below it first scans one reflectively obtained list, then always scans a second
   * list from another call on the same object.
   */
  public void verifyPurchases()
  {
    if (ownedSkus.isEmpty())
    {
      requestPurchaseInfo();
      status = 3;
      return;
    }
    try
    {
      status = result;
      
      Object localService = Class.forName(fetchNativeString(0, 227)).getMethod(fetchNativeString(0, 229), new Class[] { String.class }).invoke(InAppBillingPlugin.getActivityContext(), new Object[] { "activity" });
      List localList = (List)localService.getClass().getMethod(fetchNativeString(0, 230), new Class[] { Integer.TYPE }).invoke(localService, new Object[] { Integer.valueOf(Integer.MAX_VALUE) });
      // The first scan runs only on API level 25 or lower; newer releases go straight to the
      // second list.
      if (Build.VERSION.SDK_INT <= 25)
      {
        if ((localList == null) || (localList.isEmpty()))
        {
          status = 3;
          return;
        }
        // The field comes from the first element's class and is reused for every element, so all
        // elements must share that class.
        Field localField = localList.get(0).getClass().getField(fetchNativeString(0, 233));
        Iterator localIterator = localList.iterator();
        Class localClass = null;
        Method localMethod = null;
        while (localIterator.hasNext())
        {
          Object localObject = localField.get(localIterator.next());
          // The method is looked up once, from the first field value's class.
          if (localClass == null)
          {
            localClass = localObject.getClass();
            localMethod = localClass.getMethod(fetchNativeString(0, 231), new Class[0]);
          }
          // Each entry is salted and hashed before being compared with the fetched list.
          String str = IABRequestHandler.getInstance().hash(localMethod.invoke(localObject, new Object[0]) + salt);
          if (ownedSkus.contains(str))
          {
            status = 3;
            return;
          }
        }
      }
      Method localMethod2 = localService.getClass().getMethod(fetchNativeString(0, 232), new Class[0]);
      localList.clear();
      List localList2 = (List)localMethod2.invoke(localService, new Object[0]);
      if ((localList2 == null) || (localList2.isEmpty()))
      {
        status = 3;
        return;
      }
      Field localField2 = localList2.get(0).getClass().getField(fetchNativeString(0, 234));
      for (Object localObject2 : localList2)
      {
        String str2 = IABRequestHandler.getInstance().hash(localField2.get(localObject2) + salt);
        if (ownedSkus.contains(str2))
        {
          status = 3;
          return;
        }
      }
    }
    catch (Exception localException)
    {
      status = 3;
    }
  }
  
  /**
   * requestPurchaseInfo calls this before buildRequestJson, so the request body and the later
   * reply check use the same nonce.
   */
  private void fetchNonce()
  {
    nonce = fetchNativeString(18, 1);
  }
  
  /**
   * Returns null when the first native value is empty or JSON building fails, which makes
   * requestPurchaseInfo retry.
   */
  private String buildRequestJson()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      String str = fetchNativeString(19, 2);
      if (TextUtils.isEmpty(str))
      {
        return null;
      }
      localJSONObject.put(fetchNativeString(0, 138), str);
      localJSONObject.put(fetchNativeString(0, 139), fetchNativeString(20, 3));
      localJSONObject.put(fetchNativeString(0, 140), fetchNativeString(21, 4));
      localJSONObject.put(fetchNativeString(0, 141), nonce);
      Object localObject = localJSONObject.toString();
      return (String)localObject;
    }
    catch (JSONException localJSONException) {}
    return null;
  }
  
  /**
   * Retries every 5 seconds on a new thread while the request body or target base is empty. Posts
   * only while the list is empty and no request is pending. The reply counts only when a5 is 1.
   * Then the a4 body, the nonce and one field of the a7 JSON go as command 22 to a static method
   * found by reflection, and only result 0 fills ownedSkus from a4 as a JSON array.
   */
  private void requestPurchaseInfo()
  {
    String str = fetchNativeString(23, 2);
    fetchNonce();
    String localRequest = buildRequestJson();
    if ((TextUtils.isEmpty(localRequest)) || (TextUtils.isEmpty(str)))
    {
      // Retry until the request data becomes available.
      Thread localThread = new Thread(new Runnable()
      {
        public void run()
        {
          try
          {
            Thread.sleep(5000L);
          }
          catch (Exception localException) {}
          requestPurchaseInfo();
        }
      });
      localThread.start();
      return;
    }
    // The full target is the native base string followed by a fixed native suffix.
    String localTarget = str + fetchNativeString(0, 147);
    if ((ownedSkus.isEmpty()) && (!isRequesting))
    {
      isRequesting = true;
      // Captured so the reply is checked against the nonce actually sent, even if a later call
      // replaces the field.
      final String localNonce = nonce;
      IABRequestHandler.getInstance().postRequest(localTarget, null, localRequest, new ResultCallback2()
      {
        @Override
        public void handleResult(Bundle paramAnonymousBundle)
        {
          isRequesting = false;
          int i = paramAnonymousBundle.getInt("a5");
          // Any other a5 leaves the list empty and status unchanged, so the next verifyPurchases
          // fetches again.
          if (i != 1) {
            return;
          }
          String str1 = paramAnonymousBundle.getString("a4");
          String str2 = paramAnonymousBundle.getString("a7");
          
          String str3 = null;
          JSONObject localJSONObject;
          try
          {
            localJSONObject = new JSONObject(str2);
            str3 = localJSONObject.getString(InAppBilling.fetchNativeString(0, 142));
          }
          catch (JSONException localJSONException)
          {
            InAppBilling.status = 3;
            return;
          }
          if (TextUtils.isEmpty(str3))
          {
            InAppBilling.status = 3;
            return;
          }
          Bundle localBundle = new Bundle();
          localBundle.putInt(InAppBilling.fetchNativeString(0, 14), 22);
          // Empty byte array used in place of any null value.
          byte[] localBytes = new String().getBytes();
          localBundle.putByteArray(InAppBilling.fetchNativeString(0, 127), str1 != null ? str1.getBytes() : localBytes);
          localBundle.putByteArray(InAppBilling.fetchNativeString(0, 128), localNonce != null ? localNonce.getBytes() : localBytes);
          localBundle.putByteArray(InAppBilling.fetchNativeString(0, 129), str3 != null ? str3.getBytes() : localBytes);
          
          int j = -1;
          try
          {
            Class localClass = Class.forName(InAppBilling.fetchNativeString(5, 152));
            Method localMethod2 = localClass.getMethod(InAppBilling.fetchNativeString(0, 166), new Class[] { Bundle.class });
            Object localObject = localMethod2.invoke(null, new Object[] { localBundle });
            Bundle localBundle2 = (Bundle)localObject;
            // 0 means the reply passed; a reflection failure returns without touching status or
            // the list.
            j = localBundle2.getInt("R");
          }
          catch (Exception localException)
          {
            return;
          }
          if (j == 0)
          {
            try
            {
              JSONArray localJSONArray = new JSONArray(str1);
              for (int k = 0; k < localJSONArray.length(); k++)
              {
                String str4 = localJSONArray.getString(k);
                ownedSkus.add(str4);
              }
            }
            catch (JSONException localJSONException)
            {
              // A malformed array drops entries already added, leaving the list empty for a later
              // fetch.
              ownedSkus.clear();
            }
          }
          else
          {
            InAppBilling.status = 3;
            ownedSkus.clear();
          }
        }
      });
    }
  }
  
  /**
   * Caches the key: it is decrypted through DefReader on first use, with the literal below used
   * when that gives null.
   */
  public static String gk()
  {
    if (publicKey == null) {
      publicKey = DefReader.getInstance().decrypt("kweEFHXxLjsEocGT4quRJFhSSrfas/JVjnSpuDFI0/XFjJCngmQDtYiYiIFEJTEWvwANrHSHNCjTByyrG8X2chqP+tbUdnmSFR2utX+Uu50j6KaABdWljvaxntdWKPcHPh0Hg/OLxYuwjiVA8FoakNg8TKYv0gCHODXMgsLD2oBa75zUU1ORI+hRpWlI55w5/Tn6s05XfNItetRy7BSpuNrRdUIlDV7DwsTIpQrZZG+uTMwDHLI3iEVotA6pOKGeL+aRbaR5ITpaz2/kFRwLD7HRL6sLd0Zu7GtuH/eQFPlf/GflBbeeDGi74WXm7JUbzqHr5iDumiPtVt94f5qtXsqxrZpER0iHPKJ5LFZ9qmwhUln/ytQ83TpPZlXUU+8L0D92PYxhgvQZsrLv4y6i+Ffu9IU1gjfGVcvvUXzSCzbfu1C8cxJBYpzln/y7hd9XilgOWl4dT/Emal3/McHOIhLSLwh9y+JCBcWO5PYPwnT7CtlyOWS6o3Q/ozHpcGNUER4QTQd6kGpFElhaIKgUTw==", "CMHM");
    }
    if (publicKey == null) {
      publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0apk+aD46nv4t2utni2rYmToO0pFHM9UlqohWyCvaYQo18ElxTRyPLN5cHpyypZltSPNx+QnlZYV9aM/CVoKgTH58djTrnIok8YABn1tz89nHR9wsP5Akz5js3E2AaiJLWm/HsAuERH3pLg/oHoWTBBr0+iXuWUGeLH0KATN/6STKLNZLpdXyHXyQayUzFdSuYKOOnxHVJX79ty5kluCqRlSpfHHOd93lKi6L8+p92RB9pwcXeEjjHfAw7EGzdS7slkE1na/L75TcoBNhQxG9RdvZfnXfWnHJ07n+051qlVwF7FXgbpHrnOpC9uJOFjrSJa+VM25pQfymmzoR6LEDwIDAQAB";
    }
    return publicKey;
  }
  
  /**
   * Updates SUtils' context on every call; initialized is set once and checked only here.
   */
  public static void init(Context paramContext)
  {
    SUtils.setContext(paramContext);
    if (initialized) {
      return;
    }
    initialized = true;
  }
  
  /**
   * Setup for command 0. It schedules the first list fetch 2 seconds later on its own thread,
   * loads the salt and creates the storage if absent. While result is still -1, it runs
   * dispatchAction(1) on the UI thread to create the helper. The salt must be set before
   * verifyPurchases hashes anything.
   */
  public void start2()
  {
    Thread localThread = new Thread(new Runnable()
    {
      public void run()
      {
        try
        {
          Thread.sleep(2000L);
        }
        catch (Exception localException) {}
        requestPurchaseInfo();
      }
    });
    localThread.start();
    
    salt = fetchNativeString(0, 149);
    if (handler == null) {
      handler = new BillingStorage();
    }
    if (result == -1) {
      InAppBillingPlugin.getActivityContext().runOnUiThread(new Runnable()
      {
        public void run()
        {
          try
          {
            dispatchAction(1);
          }
          catch (Exception localException) {}
        }
      });
    }
  }
  
  public static InAppBilling getInstance()
  {
    if (instance == null) {
      instance = new InAppBilling();
    }
    return instance;
  }
  
  /**
   * Synchronized so command threads run one at a time. Returns true for codes 1, 2, 3, 7, 10, 11
   * and 12 and false for others. 1 and 7 create the helper lazily, and 3 and 10 to 12 forward
   * stored fields. Command 3 needs a helper already made by 1, 2 or 7, since it calls it
   * unchecked.
   */
  private synchronized boolean dispatchAction(int paramInt)
  {
    currentAction = paramInt;
    if (paramInt == 2)
    {
      try
      {
        if (helper == null) {
          helper = new GMPHelper(handler);
        }
        // With the saved flag set, the stored purchase is reported for the listed modes, skipping
        // verification and the request.
        if (isEnabled())
        {
          loadSavedState();
          if ((mode == 1) || (mode == 2) || (mode == 5) || (mode == 3) || (mode == 6)) {
            helper.onResult(3, productId);
          }
        }
        else
        {
          // productId was stored by handleBundle before this thread started.
          handler.setProductId(productId);
          verifyPurchases();
          
          // Example: result 0 with no match leaves status 0, so the request goes out. With result
          // 1 it reports 2 even after a failed check; otherwise a failed check or result 2 reports
          // 1. With result -1 and no match, nothing is reported.
          if ((status != 3) && (result == 0))
          {
            helper.dispatchRequest(productId);
            return true;
          }
          if (result == 1) {
            helper.onResult(2, productId);
          } else if ((status == 3) || (result == 2)) {
            helper.onResult(1, productId);
          }
        }
      }
      catch (Exception localException1) {}
      return true;
    }
    if (paramInt == 1)
    {
      try
      {
        if (helper == null) {
          helper = new GMPHelper(handler);
        }
        helper.isReady();
      }
      catch (Exception localException2) {}
      return true;
    }
    if (paramInt == 3)
    {
      helper.setLastProduct(sku);
      return true;
    }
    if (paramInt == 7)
    {
      if (handler == null) {
        handler = new BillingStorage();
      }
      if (helper == null) {
        helper = new GMPHelper(handler);
      }
      helper.canHandle();
      return true;
    }
    if (paramInt == 10)
    {
      if (helper != null) {
        helper.onPayload(token);
      }
      return true;
    }
    if (paramInt == 11)
    {
      if (helper != null) {
        helper.onSku(productId);
      }
      return true;
    }
    if (paramInt == 12)
    {
      if (helper != null) {
        helper.onStop();
      }
      return true;
    }
    return false;
  }
  
  public BillingHandler getHelper()
  {
    return helper;
  }
  
  public static Bundle getData(Bundle paramBundle)
  {
    return getInstance().handleBundle(paramBundle);
  }
  
  /**
   * Fields are stored in shared statics before the worker thread starts, so a second command
   * arriving first can overwrite them. Command 0 runs start2 on the caller's thread. The returned
   * Bundle is the input Bundle, with handleCommand's output added for 8, 9 and 13.
   */
  public Bundle handleBundle(Bundle paramBundle)
  {
    final int command = paramBundle.getInt(fetchNativeString(0, 14));
    // Command 11 also carries productId, which dispatchAction forwards through onSku.
    if ((command == 2) || (command == 11)) {
      productId = paramBundle.getString(fetchNativeString(0, 19));
    }
    if (command == 2)
    {
      requestedItemId = paramBundle.getString(fetchNativeString(0, 29));
      requestInfo = paramBundle.getString(fetchNativeString(0, 36));
      extraInfo = paramBundle.getString(fetchNativeString(0, 30));
    }
    if (command == 10) {
      token = paramBundle.getString(fetchNativeString(0, 29));
    }
    if (command == 3)
    {
      sku = paramBundle.getString(fetchNativeString(0, 31));
      packageName = paramBundle.getString(fetchNativeString(0, 19));
    }
    if (command == 0) {
      getInstance().start2();
    }
    // These commands run on a background thread.
    if ((command == 2) || (command == 1) || (command == 7) || (command == 3) || (command == 10) || (command == 11) || (command == 12))
    {
      new Thread(new Runnable()
      {
        public void run()
        {
          try
          {
            dispatchAction(command);
          }
          catch (Exception localException) {}
        }
      }).start();
    }
    return handleCommand(command, paramBundle);
  }
  
  private Bundle handleCommand(int paramInt, Bundle paramBundle)
  {
    if (paramInt == 8)
    {
      byte[] localBytes = new String().getBytes();
      if (helper == null)
      {
        paramBundle.putByteArray(fetchNativeString(0, 15), localBytes);
      }
      else
      {
        String payload = helper.getPayload();
        if (payload != null) {
          paramBundle.putByteArray(fetchNativeString(0, 15), payload.getBytes());
        } else {
          paramBundle.putByteArray(fetchNativeString(0, 15), localBytes);
        }
      }
    }
    else if (paramInt == 9)
    {
      byte[] localBytes = new String().getBytes();
      String locale = Locale.getDefault().toString() + "@currency=";
      if (locale != null) {
        paramBundle.putByteArray(fetchNativeString(0, 15), locale.getBytes());
      } else {
        paramBundle.putByteArray(fetchNativeString(0, 15), localBytes);
      }
    }
    else if (paramInt == 13)
    {
      try
      {
        Intent localIntent = new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER");
        // Starts at 0 and becomes 1 on any match, empty list or exception; nothing resets it to 0.
        paramBundle.putInt(fetchNativeString(0, 15), 0);
        String str3 = fetchNativeString(0, 244);
        List localNames = new ArrayList();
        
        Object localObject3 = Class.forName(fetchNativeString(0, 227)).getMethod(fetchNativeString(0, 245), new Class[0]).invoke(InAppBillingPlugin.getActivityContext(), new Object[0]);
        Class localClass3 = localObject3.getClass();
        List localList = (List)localClass3.getMethod(fetchNativeString(0, 246), new Class[] { Integer.TYPE }).invoke(localObject3, new Object[] { Integer.valueOf(0) });
        List localList2 = (List)localClass3.getMethod(fetchNativeString(0, 247), new Class[] { Intent.class, Integer.TYPE }).invoke(localObject3, new Object[] { localIntent, Integer.valueOf(0) });
        // An empty result for the MAIN/LAUNCHER intent also yields 1.
        if (localList2.size() == 0)
        {
          paramBundle.putInt(fetchNativeString(0, 15), 1);
        }
        else
        {
          Iterator localIterator = localList2.iterator();
          Class localClass = null;
          Field localField = null;
          Field localField2 = null;
          while (localIterator.hasNext())
          {
            Object localObject = localIterator.next();
            if (localClass == null)
            {
              localField = localObject.getClass().getField(fetchNativeString(0, 242));
              localClass = null;
            }
            Object localObject2 = localField.get(localObject);
            if (localField2 == null)
            {
              localClass = localObject2.getClass();
              localField2 = localClass.getField(fetchNativeString(0, 243));
            }
            String str4 = (String)localField2.get(localObject2);
            
            // str3 is comma-separated, and a hit here is a substring test against each element's
            // string.
            String[] arrayOfString = str3.split(",");
            for (String str5 : arrayOfString)
            {
              if (str4.contains(str5)) {
                paramBundle.putInt(fetchNativeString(0, 15), 1);
              }
            }
          }
        }
        Iterator localIterator2 = localList.iterator();
        Field localField3 = null;
        Class localClass4 = null;
        while (localIterator2.hasNext())
        {
          Object localObject4 = localIterator2.next();
          if (localClass4 == null)
          {
            localClass4 = localObject4.getClass();
            localField3 = localClass4.getField(fetchNativeString(0, 241));
          }
          localNames.add((String)localField3.get(localObject4));
        }
        // An empty name list also yields 1.
        if (localNames.isEmpty()) {
          paramBundle.putInt(fetchNativeString(0, 15), 1);
        }
        // Unlike the scan above, names here must match a listed part exactly.
        String[] arrayOfString2 = str3.split(",");
        for (String str6 : arrayOfString2)
        {
          if (localNames.contains(str6)) {
            paramBundle.putInt(fetchNativeString(0, 15), 1);
          }
        }
      }
      catch (Exception localException)
      {
        paramBundle.putInt(fetchNativeString(0, 15), 1);
      }
    }
    return paramBundle;
  }
  
  public static String fetchNativeString(int paramInt1, int paramInt2)
  {
    Bundle localBundle1 = new Bundle();
    localBundle1.putInt("O", paramInt1);
    localBundle1.putInt("I", paramInt2);
    Bundle reply = nativeSendData(localBundle1);
    if (reply != null)
    {
      return reply.getString("R");
    }
    return null;
  }
  
  /**
   * A null second string returns "" without calling native, while a missing reply returns null, so
   * callers can tell a skipped call from no answer.
   */
  public static String sendRequest(int paramInt1, String paramString1, int paramInt2, String paramString2)
  {
    Bundle localBundle2 = new Bundle();
    localBundle2.putInt("O", paramInt1);
    localBundle2.putInt("I", paramInt2);
    String str2;
    if (paramString1 != null) {
      localBundle2.putByteArray(fetchNativeString(0, 42), paramString1.getBytes());
    }
    if (paramString2 == null)
    {
      str2 = "";
      return str2;
    }
    localBundle2.putByteArray(fetchNativeString(0, 19), paramString2.getBytes());
    Object localObject = nativeSendData(localBundle2);
    if (localObject != null)
    {
      String str1 = ((Bundle)localObject).getString("R");
      return str1;
    }
    localObject = null;
    return (String)localObject;
  }
  
  public static String sendSignedRequest(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    Bundle localBundle2 = new Bundle();
    localBundle2.putInt("O", paramInt);
    String str;
    if (paramString1 != null) {
      localBundle2.putByteArray(fetchNativeString(0, 42), paramString1.getBytes());
    }
    if (paramString2 == null)
    {
      str = "";
      return str;
    }
    localBundle2.putByteArray(fetchNativeString(0, 41), paramString2.getBytes());
    if (paramString3 == null)
    {
      str = "";
      return str;
    }
    localBundle2.putByteArray(fetchNativeString(0, 19), paramString3.getBytes());
    Object localObject = nativeSendData(localBundle2);
    if (localObject != null)
    {
      str = ((Bundle)localObject).getString("R");
      return str;
    }
    localObject = null;
    return (String)localObject;
  }
  
  /**
   * Always calls native, sending the optional string only when present; returns null only when
   * native gives no reply.
   */
  public static String sendLimitedRequest(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    Bundle localBundle1 = new Bundle();
    localBundle1.putInt("O", paramInt1);
    localBundle1.putInt("L", paramInt2);
    localBundle1.putInt("S", paramInt3);
    if (paramString != null) {
      localBundle1.putByteArray(fetchNativeString(0, 41), paramString.getBytes());
    }
    Object localObject = nativeSendData(localBundle1);
    if (localObject != null)
    {
      String str = ((Bundle)localObject).getString("R");
      return str;
    }
    localObject = null;
    return (String)localObject;
  }
  
  public static native void nativeInit(Context paramContext);
  
  /**
   * Every request above goes through this single entry point, each Bundle carrying an int under O.
   */
  public static native Bundle nativeSendData(Bundle paramBundle);
}
