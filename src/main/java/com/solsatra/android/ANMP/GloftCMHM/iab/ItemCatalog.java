package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemCatalog
{
  boolean loading = false;
  boolean dirty = false;
  String lastKey = null;
  String title = null;
  
  public CatalogItem currentItem = null;
  public BillingMethod currentMethod = null;
  private ItemList items = null;
  
  public ItemList getItems()
  {
    return items;
  }
  
  public ItemCatalog()
  {
    items = null;
    items = new ItemList();
  }
  
  public ItemCatalog(String paramString)
  {
    this();
    parseJson(paramString);
  }
  
  /**
   * Appends the items to the existing list. Any error stops parsing silently, so items added
   * before the error are kept.
   */
  public void parseJson(String paramString)
  {
    try
    {
      if (!TextUtils.isEmpty(paramString))
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        JSONArray localJSONArray1 = localJSONObject.getJSONArray("items");
        for (int i = 0; i < localJSONArray1.length(); i++)
        {
          JSONObject localJSONObject2 = localJSONArray1.getJSONObject(i);
          Iterator localIterator = localJSONObject2.keys();
          // The currentItem and currentMethod fields end up holding the last item and method
          // parsed.
          currentItem = new CatalogItem();
          while (localIterator.hasNext())
          {
            String str1 = localIterator.next().toString();
            if (str1.equals("billing_methods"))
            {
              JSONArray localJSONArray3 = localJSONObject2.getJSONArray("billing_methods");
              for (int j = 0; j < localJSONArray3.length(); j++)
              {
                JSONObject localJSONObject4 = localJSONArray3.getJSONObject(j);
                Iterator localIterator2 = localJSONObject4.keys();
                currentMethod = new BillingMethod();
                while (localIterator2.hasNext())
                {
                  String str4 = localIterator2.next().toString();
                  String str6 = localJSONObject4.getString(str4);
                  // A "type" key is recorded both on the method and in the item's billing-type
                  // list.
                  if (str4.equals("type"))
                  {
                    currentMethod.setType(str6);
                    currentItem.addBillingType(str6);
                  }
                  else
                  {
                    currentMethod.setProperty(str4, str6);
                  }
                }
                currentItem.addBillingMethod(currentMethod);
              }
            }
            else
            {
              String str3 = localJSONObject2.getString(str1);
              if (str1.equals("entry_id")) {
                currentItem.setEntryId(str3);
              } else if (str1.equals("item")) {
                currentItem.setItemName(str3);
              } else {
                currentItem.setProperty(str1, str3);
              }
            }
          }
          items.addItem(currentItem);
        }
      }
    }
    catch (Exception localException) {}
  }
}
