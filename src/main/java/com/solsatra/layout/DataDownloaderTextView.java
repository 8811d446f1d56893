package com.solsatra.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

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
    if (!isInEditMode()) {
      try
      {
        // string resource holding the font asset path
        setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(2131230907)));
      }
      catch (Exception ignored) {}
    }
  }
}
