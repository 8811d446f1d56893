package com.solsatra.android.ANMP.GloftCMHM.iab;

import java.util.HashMap;

/**
 * One way to pay for a catalogue item: its type and its other values by key.
 */
public class BillingMethod
{
  String type;
  HashMap<String, String> properties = new HashMap<String, String>();
  
  public void setType(String paramString)
  {
    type = paramString;
  }
  
  /**
   * A repeated key replaces the earlier value. CatalogItem.getValue reads these after the item's
   * own values.
   */
  public void setProperty(String paramString1, String paramString2)
  {
    properties.put(paramString1, paramString2);
  }
}
