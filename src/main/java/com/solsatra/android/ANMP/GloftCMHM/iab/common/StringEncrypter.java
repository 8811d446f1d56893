package com.solsatra.android.ANMP.GloftCMHM.iab.common;

import com.solsatra.android.ANMP.GloftCMHM.iab.InAppBillingPlugin;

/**
 * Reads the encrypted string resources that hide the saved purchase-state names, and is meant to
 * decrypt the saved values with two keys. The hidden strings stay hidden: no decoding is written
 * here, so decrypt gives null and callers find no saved state, as on a first run.
 */
public class StringEncrypter
{
  private String key;
  private String key2;
  
  public StringEncrypter(String paramString1, String paramString2)
  {
    key = paramString1;
    key2 = paramString2;
  }
  
  /**
   * Not written (the hidden strings are not decoded): always null.
   */
  public String decrypt(String paramString)
  {
    return null;
  }
  
  /**
   * The encrypted text of the string resource, or null when the app has none at that id.
   */
  public static String getString(int paramInt)
  {
    try
    {
      // A missing id throws and gives null; so does a missing activity context.
      return InAppBillingPlugin.getActivityContext().getString(paramInt);
    }
    catch (Exception localException) {}
    return null;
  }
}
