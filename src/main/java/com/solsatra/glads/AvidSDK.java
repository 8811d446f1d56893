/*
 * Keeps at most one Avid library session for the native owner handle parent, started for a content
 * URL as a video or a display session and ended on request. Every operation runs synchronously on
 * the main thread. OnCreateWebView attaches the WebView of an AndroidWebView to the current
 * session and does nothing when no session is active.
 */
package com.solsatra.glads;

import android.webkit.WebView;

import com.integralads.avid.library.solsatra.session.AvidAdSessionManager;
import com.integralads.avid.library.solsatra.session.g;

public class AvidSDK {
	
	long parent;
	/**
	 * Null when no session is active; EndSession and OnCreateWebView return early in that case.
	 */
	private com.integralads.avid.library.solsatra.session.a avidSession = null;
	
	public AvidSDK(long parent)
	{
		this.parent = parent;
	}
	
	public void StartSession(final String contentUrl, final boolean isVideo)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				g avidContext = new g(contentUrl);
				if (isVideo) {
					avidSession = AvidAdSessionManager.startAvidVideoAdSession(Utils.GetActivity().getApplicationContext(), avidContext);
				} else {
					avidSession = AvidAdSessionManager.startAvidDisplayAdSession(Utils.GetActivity().getApplicationContext(), avidContext);
				}
			}
		});
    }

	
	public void EndSession()
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (avidSession == null)
					return;
				
                avidSession.b();
                avidSession = null;
			}
		});
    }
	
	/**
	 * The argument must be an AndroidWebView, since it is cast on the main thread, and its WebView
	 * must already exist.
	 */
	public void OnCreateWebView(final Object androidWebView)
	{		
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (avidSession == null)
					return;
				
				WebView webView = ((AndroidWebView)androidWebView).GetWebView();
				avidSession.a(webView, Utils.GetActivity());
				
			}
		});
    }
	
}
