package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response built from JSON with keys R, M and S, or from a billing response code and message.
 * Missing or empty values become "".
 */
public class BillingResponse
{
  public final String tag = "InAppBilling";
  private String rawJson;
  private String code;
  /** Play Billing response code: 0 is success, 7 is "already owned", negative codes are GMPUtils' own. */
  public int responseCode;
  private String message;
  private String signature;
  
  public BillingResponse(String paramString)
  {
    JSONObject localJSONObject = null;
    try
    {
      localJSONObject = new JSONObject(paramString);
      rawJson = paramString;
    }
    catch (JSONException localJSONException1)
    {
      // With rawJson null, toString rebuilds the JSON from the fields. The wrapped "I" value is
      // not included.
      rawJson = null;
      // Input that is not JSON is wrapped under the "I" key.
      localJSONObject = new JSONObject();
      try
      {
        localJSONObject.put("I", paramString);
      }
      catch (JSONException localJSONException2) {}
    }
    code = sanitize(localJSONObject.optString("R"));
    message = sanitize(localJSONObject.optString("M"));
    signature = sanitize(localJSONObject.optString("S"));
  }
  
  public BillingResponse(String paramString1, String paramString2, String paramString3)
  {
    code = sanitize(paramString1);
    message = sanitize(paramString2);
    signature = sanitize(paramString3);
  }
  
  public BillingResponse(int paramInt, String paramString)
  {
    responseCode = paramInt;
    message = sanitize(paramString);
  }
  
  public boolean isSuccess()
  {
    return responseCode == 0;
  }
  
  public boolean isFailure()
  {
    return responseCode != 0;
  }
  
  public boolean isAlreadyOwned()
  {
    return responseCode == 7;
  }
  
  private String sanitize(String paramString)
  {
    if (!TextUtils.isEmpty(paramString)) {
      return paramString;
    }
    return "";
  }
  
  public String getResponseCode()
  {
    return code;
  }
  
  public String getMessage()
  {
    return message;
  }
  
  /**
   * Returns the original JSON text when parsing succeeded. Otherwise it rebuilds from the three
   * fields, and returns "" on failure.
   */
  @Override
  public String toString()
  {
    if (!TextUtils.isEmpty(rawJson)) {
      return rawJson;
    }
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("R", code);
      localJSONObject.put("M", message);
      localJSONObject.put("S", signature);
      return localJSONObject.toString();
    }
    catch (JSONException localJSONException) {}
    return "";
  }
}
