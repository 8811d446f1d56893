/*
 * Gives static copy and paste access to the system clipboard through the activity stored in
 * onPluginStart. That hook must run before either static method is called. Copying saves the text
 * in clipText and posts the clipboard write to the UI thread. Pasting reads the first item of the
 * primary clip on the calling thread.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class ClipboardPlugin implements PluginCallbacks {
	public static String clipText;
	private static Activity activity;

	@Override
	public void onPluginStart(Activity activity, ViewGroup viewGroup) {
		ClipboardPlugin.activity = activity;
	}

	@Override
	public void onPreNativeResume() {
	}

	@Override
	public void onPostNativeResume() {
	}

	@Override
	public void onPreNativePause() {
	}

	@Override
	public void onPostNativePause() {
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static void CopyToClipboard(String msg) {
		clipText = msg;
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
					// clipText is read when the runnable runs, so a later copy made before then
					// changes the text that is written.
					ClipData clip = ClipData.newPlainText("text label", clipText);
					clipboard.setPrimaryClip(clip);
				}
				catch (Exception e) {
				}
			}
		};
		activity.runOnUiThread(r);
	}

	public static String PasteFromClipboard() {
		try {
			ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard.getPrimaryClip();
			// A missing primary clip or an item with no text throws inside the try, and the method
			// returns an empty string.
			ClipData.Item item = clip.getItemAt(0);
			return item.getText().toString();
		}
		catch (Exception e) {
		}
		return "";
	}
}
