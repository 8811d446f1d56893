package com.solsatra.android.ANMP.GloftCMHM.iab.utils;

import android.content.Context;

/**
 * Billing's reads of the app's saved preferences.
 */
public class SUtils
{
  private static Context context;
  
  public static void setContext(Context paramContext)
  {
    context = paramContext;
  }
  
  /**
   * The value saved under the key in the named preferences file, or "" when there is none.
   */
  public static String getPreferenceString(String paramString1, String paramString2)
  {
    // setContext must come first, or this throws NullPointerException.
    return context.getSharedPreferences(paramString2, Context.MODE_PRIVATE).getString(paramString1, "");
  }
}
