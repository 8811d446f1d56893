package com.solsatra.glads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// Reports the ad page's load and navigation to its AndroidWebView
public class AndroidWebViewClient extends WebViewClient
{
	AndroidWebView webView;
	
	AndroidWebViewClient(AndroidWebView webView)
	{
		super( );
		this.webView = webView;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		// May also follow an OnFailedLoad for the same page.
		webView.OnFinishLoad( );
	}
	
	/** main frame errors only; newer WebViews hand them on to this one */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		webView.OnFailedLoad(description);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// True stops the load, so a URL that ShouldOpenURL refuses is never loaded here.
		return !webView.ShouldOpenURL(url);
	}
}
