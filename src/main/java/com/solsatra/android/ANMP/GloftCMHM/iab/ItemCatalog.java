/*
 * Parses a JSON catalog into an ItemList of CatalogItem objects. Each element of the top-level
 * items array becomes one item. entry_id and item set its id and name, and a billing_methods array
 * becomes BillingMethod objects whose type is also added to the item's type list. Every other key
 * is stored as a string property. Any error stops parsing silently, keeping the items already
 * added and dropping the one in progress.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemCatalog
{
  /**
   * The constructors and parseJson do not touch loading, dirty, lastKey or title.
   */
  boolean loading = false;
  boolean dirty = false;
  String lastKey = null;
  String title = null;
  
  /**
   * After parsing, currentItem and currentMethod still refer to the last item and method built.
   */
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
   * Appends to the existing list, so two calls keep items from both inputs; a null or empty string
   * does nothing.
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
          currentItem = new CatalogItem();
          while (localIterator.hasNext())
          {
            String key = localIterator.next().toString();
            if (key.equals("billing_methods"))
            {
              JSONArray localJSONArray3 = localJSONObject2.getJSONArray("billing_methods");
              for (int j = 0; j < localJSONArray3.length(); j++)
              {
                JSONObject localJSONObject4 = localJSONArray3.getJSONObject(j);
                Iterator localIterator2 = localJSONObject4.keys();
                currentMethod = new BillingMethod();
                while (localIterator2.hasNext())
                {
                  String methodKey = localIterator2.next().toString();
                  // Android's getString coerces non-string values, so a number property is stored
                  // as its text.
                  String methodValue = localJSONObject4.getString(methodKey);
                  if (methodKey.equals("type"))
                  {
                    currentMethod.setType(methodValue);
                    currentItem.addBillingType(methodValue);
                  }
                  else
                  {
                    currentMethod.setProperty(methodKey, methodValue);
                  }
                }
                currentItem.addBillingMethod(currentMethod);
              }
            }
            else
            {
              String value = localJSONObject2.getString(key);
              if (key.equals("entry_id")) {
                currentItem.setEntryId(value);
              } else if (key.equals("item")) {
                currentItem.setItemName(value);
              } else {
                currentItem.setProperty(key, value);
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
