package com.solsatra.android.ANMP.GloftCMHM.iab;

import org.json.JSONObject;

/**
 * What a purchase carries about its item: the product id and the item's two flags (restorable,
 * subscription), as JSON.
 */
public class DeveloperPayload
{
  private String productId = "";
  private String flag = "";
  private String subscription = "";
  
  /**
   * toString leaves out a null argument, and it reads back as "".
   */
  public DeveloperPayload(String paramString1, String paramString2, String paramString3)
  {
    productId = paramString1;
    flag = paramString2;
    subscription = paramString3;
  }
  
  /**
   * Reads a payload written by toString. Text that is not such JSON, "" included, gives empty
   * values.
   */
  public DeveloperPayload(String paramString)
  {
    try
    {
      // A null text throws here too and is caught, leaving every field "".
      JSONObject localJSONObject = new JSONObject(paramString);
      // optString gives "" for a missing key, so a payload lacking a field reads it as "".
      productId = localJSONObject.optString("productId");
      flag = localJSONObject.optString("flag");
      subscription = localJSONObject.optString("subscription");
    }
    catch (Exception localException) {}
  }
  
  public String getProductId()
  {
    return productId;
  }
  
  public String getFlag()
  {
    return flag;
  }
  
  @Override
  public String toString()
  {
    try
    {
      return new JSONObject().put("productId", productId).put("flag", flag).put("subscription", subscription).toString();
    }
    catch (Exception localException) {}
    return "";
  }
}
