/*
 * Builds a billing dialog entirely in code: a vertical layout holding the message and a row of
 * three buttons, all hidden at first. createDialog is the only way to get one and sets its title.
 * Callers then set the message and call setButton for each button they want, which shows that
 * button and gives it a click listener.
 */
package com.solsatra.android.ANMP.GloftCMHM.iab;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The billing alert and retry dialogs: a title, a message and up to three buttons (0 left, 1
 * middle, 2 right; ids android.R.id.button2, button3, button1), all texts from string resources.
 * Only its buttons close it.
 */
public class IABDialog
  extends Dialog
{
  public static int TYPE_ALERT = 0;
  public static int TYPE_RETRY = 1;
  private TextView message;
  private Button[] buttons = new Button[3];
  private static final int[] BUTTON_IDS = { android.R.id.button2, android.R.id.button3, android.R.id.button1 };
  
  private IABDialog(Activity paramActivity)
  {
    super(paramActivity);
    LinearLayout localLinearLayout1 = new LinearLayout(paramActivity);
    localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
    // 16 dp in pixels, truncated: at density 2.0 each side gets 32 px of padding.
    int i = (int)(16.0F * paramActivity.getResources().getDisplayMetrics().density);
    localLinearLayout1.setPadding(i, i, i, i);
    message = new TextView(paramActivity);
    localLinearLayout1.addView(message);
    LinearLayout localLinearLayout2 = new LinearLayout(paramActivity);
    for (int j = 0; j < buttons.length; j++)
    {
      buttons[j] = new Button(paramActivity);
      buttons[j].setId(BUTTON_IDS[j]);
      buttons[j].setVisibility(View.GONE);
      // Zero width with weight 1 splits the row evenly among the visible buttons; GONE buttons
      // take no space, so two shown buttons get half each.
      localLinearLayout2.addView(buttons[j], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
    }
    localLinearLayout1.addView(localLinearLayout2);
    setContentView(localLinearLayout1);
    setCancelable(false);
  }
  
  public static IABDialog createDialog(Activity paramActivity, int paramInt1, int paramInt2)
  {
    IABDialog localIABDialog = new IABDialog(paramActivity);
    localIABDialog.setTitle(paramInt2);
    return localIABDialog;
  }
  
  public void setMessage(int paramInt)
  {
    message.setText(paramInt);
  }
  
  /**
   * paramInt1 must be 0, 1 or 2; paramInt2 is a string resource id.
   */
  public void setButton(int paramInt1, int paramInt2, View.OnClickListener paramOnClickListener)
  {
    buttons[paramInt1].setText(paramInt2);
    buttons[paramInt1].setOnClickListener(paramOnClickListener);
    buttons[paramInt1].setVisibility(View.VISIBLE);
  }
}
