/*
 * A TextView that, outside the layout editor, loads the font asset named by the
 * data_downloader_font string resource. All three constructors apply it after the superclass has
 * set up the view.
 */
package com.solsatra.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftCMHM.R;

public class DataDownloaderTextView
  extends TextView
{
  public DataDownloaderTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    applyFont(context);
  }
  
  public DataDownloaderTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    applyFont(context);
  }
  
  public DataDownloaderTextView(Context context)
  {
    super(context);
    applyFont(context);
  }
  
  private void applyFont(Context context)
  {
    // Edit mode is skipped so layout previews do not try to load assets.
    if (!isInEditMode()) {
      // The assets and string come from the constructor's context. Any failure is ignored and the
      // default typeface stays.
      try
      {
        // string resource holding the font asset path
        setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.data_downloader_font)));
      }
      catch (Exception ignored) {}
    }
  }
}
