package com.solsatra.android.ANMP.GloftCMHM.iab;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One catalogue item: its entry id, name, values by key and billing methods.
 */
public class CatalogItem
{
  String entryId;
  String itemName;
  HashMap<String, String> properties = new HashMap<String, String>();
  ArrayList<String> billingTypes = new ArrayList<String>();
  ArrayList<BillingMethod> billingMethods = new ArrayList<BillingMethod>();
  
  public void setEntryId(String paramString)
  {
    entryId = paramString;
  }
  
  public void setItemName(String paramString)
  {
    itemName = paramString;
  }
  
  public void setProperty(String paramString1, String paramString2)
  {
    properties.put(paramString1, paramString2);
  }
  
  public void addBillingType(String paramString)
  {
    billingTypes.add(paramString);
  }
  
  public void addBillingMethod(BillingMethod paramBillingMethod)
  {
    billingMethods.add(paramBillingMethod);
  }
  
  /**
   * The item's own value for the key, else the first billing method's; null when none has it.
   */
  String getValue(String paramString)
  {
    // containsKey means a key stored with null gives null without looking at the billing methods.
    if (properties.containsKey(paramString)) {
      return properties.get(paramString);
    }
    // Methods are searched in the order they were added; the first that has the key wins.
    for (BillingMethod localBillingMethod : billingMethods) {
      if (localBillingMethod.properties.containsKey(paramString)) {
        return localBillingMethod.properties.get(paramString);
      }
    }
    return null;
  }
}
