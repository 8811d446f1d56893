package com.solsatra.android.ANMP.GloftCMHM.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store purchase: its original JSON and signature, with the JSON's fields read out.
 */
public class PurchaseRecord
{
  private String originalJson;
  private String signature;
  private JSONObject json;
  
  public PurchaseRecord(String paramString1, String paramString2)
    throws JSONException
  {
    // Parsed first, so bad JSON throws before any field is set.
    json = new JSONObject(paramString1);
    originalJson = paramString1;
    signature = paramString2;
  }
  
  public String getSku()
  {
    return json.optString("productId");
  }
  
  public String getToken()
  {
    return json.optString("purchaseToken");
  }
  
  /**
   * The same value as getToken.
   */
  public String getPurchaseToken()
  {
    return getToken();
  }
  
  public String getOrderId()
  {
    return json.optString("orderId");
  }
  
  public String getOriginalJson()
  {
    return originalJson;
  }
  
  public String getSignature()
  {
    return signature;
  }
  
  public long getPurchaseTime()
  {
    // 0 when the field is absent.
    return json.optLong("purchaseTime");
  }
  
  /**
   * The billing library's states: 1 purchased, 2 pending, 0 other (the JSON says 0 and 4).
   */
  public int getPurchaseState()
  {
    // A missing state defaults to -1. JSON 0 gives 1, 4 gives 2, and 1 or a missing state gives 0.
    int i = json.optInt("purchaseState", -1);
    if (i == 0) {
      return 1;
    }
    if (i == 4) {
      return 2;
    }
    return 0;
  }
  
  /**
   * "" when the purchase carries no payload.
   */
  public String getDeveloperPayload()
  {
    return json.optString("developerPayload");
  }
  
  public boolean hasValidState()
  {
    return getPurchaseState() == 1;
  }
  
  public boolean isAcknowledged()
  {
    // False when the field is absent.
    return json.optBoolean("acknowledged");
  }
}
