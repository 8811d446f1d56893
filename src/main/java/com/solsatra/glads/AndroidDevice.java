package com.solsatra.glads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

// Device helpers of the ads: the screen orientation and the modal WebView for an ad's new windows
public class AndroidDevice
{
	/** 1 = portrait, 2 = landscape, the codes of Utils.SetOrientation */
	public static int GetOrientation()
	{
		// Configuration codes: 1 portrait, 2 landscape, 0 when undefined.
		return Utils.GetActivity().getResources().getConfiguration().orientation;
	}
	
	/** Opens a full screen dialog with a WebView and a close button, and hands the WebView to the page's new window */
	public static void LaunchModalWebView(String jsonParams, Message resultMsg)
	{
		Activity activity = Utils.GetActivity();
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		final WebView modal = new WebView(activity);
		modal.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links inside this view instead of handing them to a browser.
		modal.setWebViewClient(new WebViewClient());
		
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Every way of closing goes through dismiss, so the WebView is always destroyed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				modal.destroy();
			}
		});
		
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(close, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 makes the WebView fill the space below the button.
		layout.addView(modal, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		dialog.setContentView(layout);
		dialog.show();
		
		// resultMsg must be the message from onCreateWindow, with a WebViewTransport as obj. It is
		// sent only after setWebView, so the new window loads into modal.
		WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
		transport.setWebView(modal);
		resultMsg.sendToTarget();
	}
}
