package com.solsatra.android.ANMP.GloftCMHM.iab;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The item catalogue: the asset iab_catalog.json, parsed by ItemCatalog. Values are looked up by
 * the key names the engine gives (fetchNativeString); key (0,61) holds an item's store sku.
 */
public class BillingStorage
{
  static final String CATALOG_ASSET = "iab_catalog.json";
  private ItemList items = new ItemList();
  private String currentItem;
  
  /**
   * Reads the catalogue again. An unreadable asset leaves the catalogue empty.
   */
  public void load()
  {
    String str = null;
    try
    {
      InputStream localInputStream = InAppBillingPlugin.getActivityContext().getAssets().open(CATALOG_ASSET);
      // The "\A" delimiter makes the whole stream one token. An empty asset has no token, which
      // gives "".
      Scanner localScanner = new Scanner(localInputStream, "UTF-8").useDelimiter("\\A");
      str = localScanner.hasNext() ? localScanner.next() : "";
      localInputStream.close();
    }
    catch (Exception localException) {}
    // Replaces the whole list, so items from an earlier load never linger.
    items = new ItemCatalog(str).getItems();
  }
  
  public int getItemCount()
  {
    return items.size();
  }
  
  private CatalogItem find(String paramString)
  {
    for (CatalogItem localCatalogItem : items) {
      // Items with no entry id never match. With duplicate ids the first one in parse order wins.
      if ((localCatalogItem.entryId != null) && (localCatalogItem.entryId.equals(paramString))) {
        return localCatalogItem;
      }
    }
    return null;
  }
  
  public String getValue(String paramString1, String paramString2)
  {
    CatalogItem localCatalogItem = find(paramString1);
    // Null for an unknown item as well as for a missing key.
    return localCatalogItem != null ? localCatalogItem.getValue(paramString2) : null;
  }
  
  /**
   * Flags are "0" or "1" values; a missing flag is null.
   */
  public String getFlag(String paramString1, String paramString2)
  {
    return getValue(paramString1, paramString2);
  }
  
  /**
   * The product id is used as the entry id.
   */
  public void setProductId(String paramString)
  {
    setCurrentItem(paramString);
  }
  
  public void setCurrentItem(String paramString)
  {
    currentItem = paramString;
  }
  
  /**
   * Before setCurrentItem, currentItem is null; it matches no item, so the answer is null.
   */
  public String getCurrentSku()
  {
    return getValue(currentItem, InAppBilling.fetchNativeString(0, 61));
  }
  
  /**
   * The entry id of the item sold under the sku, or null.
   */
  public String getItemId(String paramString)
  {
    String str = InAppBilling.fetchNativeString(0, 61);
    for (CatalogItem localCatalogItem : items) {
      // The first item in parse order with that sku wins. A null sku matches none.
      if ((paramString != null) && (paramString.equals(localCatalogItem.getValue(str)))) {
        return localCatalogItem.entryId;
      }
    }
    return null;
  }
}
