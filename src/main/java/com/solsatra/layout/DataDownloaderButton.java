/*
 * A Button that, outside the layout editor, replaces its typeface with a font asset whose path
 * comes from the data_downloader_font string resource. All three constructors apply it after the
 * superclass has set up the view.
 */
package com.solsatra.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.solsatra.android.ANMP.GloftCMHM.R;

public class DataDownloaderButton
  extends Button
{
  public DataDownloaderButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    applyFont();
  }
  
  public DataDownloaderButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    applyFont();
  }
  
  public DataDownloaderButton(Context context)
  {
    super(context);
    applyFont();
  }
  
  private void applyFont()
  {
    // Edit mode is skipped so layout previews do not try to load assets.
    if (!isInEditMode()) {
      // If the resource or the asset cannot be loaded, the exception is ignored and the default
      // typeface stays.
      try
      {
        // string resource holding the font asset path
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.data_downloader_font)));
      }
      catch (Exception ignored) {}
    }
  }
}
