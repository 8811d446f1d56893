package com.solsatra.android.ANMP.GloftCMHM.iab;

import java.util.ArrayList;

/**
 * The items of a catalogue, in the order they were parsed.
 */
public class ItemList
  extends ArrayList<CatalogItem>
{
  /**
   * The same as add: keeps insertion order and duplicates.
   */
  public void addItem(CatalogItem paramCatalogItem)
  {
    add(paramCatalogItem);
  }
}
