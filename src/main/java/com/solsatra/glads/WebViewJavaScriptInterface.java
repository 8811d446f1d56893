package com.solsatra.glads;

import android.webkit.JavascriptInterface;

// The "GLAdsV2" object that the ad page's scripts call
public class WebViewJavaScriptInterface
{
	AndroidWebView webView;
	
	WebViewJavaScriptInterface(AndroidWebView webView)
	{
		this.webView = webView;
	}
	
	/**
	 * Page scripts can call only annotated methods. The call arrives on a WebView thread, not the
	 * UI thread.
	 */
	@JavascriptInterface
	public void OnJavaScriptEvaluated(String result, int callbackId)
	{
		webView.OnJavaScriptEvaluated(result, callbackId);
	}
}
