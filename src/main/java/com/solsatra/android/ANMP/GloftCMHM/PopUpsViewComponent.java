/*
 * Owns the WebView that shows a popup page. load builds a fresh RelativeLayout container and
 * WebView inside the manager's layout, and the nested PageClient routes page events to handlers
 * that update shared flags and report state and errors to native. Link clicks never navigate
 * inside the view: handleUrl reports each one, hides the popup and dispatches by URL prefix.
 * getViewState derives the reported state from showRequested, hidden, pageStarted and pageLoaded,
 * and JavaScript calls are posted to the WebView's thread.
 */
package com.solsatra.android.ANMP.GloftCMHM;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.TopLayer;
import com.solsatra.ingamebrowser.InGameBrowser;

public class PopUpsViewComponent
{
	class ViewBounds
	{
		public int left;
		public int top;
		public int width;
		public int height;

		public ViewBounds(int left, int top, int width, int height)
		{
			this.left = left;
			this.top = top;
			this.width = width;
			this.height = height;
		}
	};

	/**
	 * Set by every load to its isPopup argument; it decides whether a finished page becomes
	 * visible and whether requestExit and getViewState treat the popup as shown.
	 */
	private boolean showRequested = false;
	/**
	 * True only after a finished page was made VISIBLE, and false after one was left GONE;
	 * handleReceivedError hides the popup only when it is true.
	 */
	boolean hidden = false;
	private boolean pageStarted = false;
	boolean pageLoaded = false;
	private boolean errorOccurred = false;
	private boolean finished = false;
	private final boolean enabled = true;
	/**
	 * Appended to the target of a survey: link in handleUrl; it stays empty until setSurveyData is
	 * called.
	 */
	String surveyData = "";
	
	RelativeLayout container;
	WebView webView;
	/**
	 * Set by setBounds and read when the container and WebView are created, so setBounds must run
	 * before the first load that builds a view.
	 */
	ViewBounds bounds;

	PopUpsManager manager;
	
	private PageClient webClient;
	RelativeLayout.LayoutParams layoutParams;

	/**
	 * The view starts as GONE, and load() or handlePageFinished decides later when to show it.
	 * Software layering is applied only from API 11, where setLayerType exists.
	 */
	private void configureWebView(WebView webView)
	{
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setWebViewClient(webClient);
		webView.setWebChromeClient(new PopUpsChromeClient(this));	
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		webView.setVisibility(View.GONE);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.setLayerType (View.LAYER_TYPE_SOFTWARE, null);
	}


	private class PageClient extends WebViewClient
	{
		/**
		 * Both flags are per page: handlePageStarted clears them, and either one stops
		 * handlePageFinished from showing the page.
		 */
		public boolean hasError = false;
		public boolean exitRequested = false;

		@Override
		public void onPageFinished(WebView view, String url)
		{
			handlePageFinished(this, view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap icon)
		{
			handlePageStarted(this, view, url, icon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			handleReceivedError(this, view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView myView, SslErrorHandler handler, SslError error)
		{
			// Defers to WebViewClient's default behaviour, which cancels the load on an SSL error.
			super.onReceivedSslError(myView, handler, error);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return handleUrl(this, view, url);
		}

	};

	public PopUpsViewComponent(PopUpsManager manager)
	{
		this.manager = manager;
	}

	private void handleReceivedError(PageClient client, WebView view, int errorCode, String description, String failingUrl)
	{
		// The flags are reset so that getViewState no longer counts the page as loaded, and native
		// receives -1 rather than a specific error code.
		client.hasError = true;
		pageLoaded = false;
		finished = false;
		errorOccurred = true;
		PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_UNDEFINED.getCode());

		if (hidden)
		{
			hide();
		}
	}


	private void handlePageStarted(PageClient client, WebView view, String url, Bitmap icon)
	{
		client.hasError = false;
		client.exitRequested = false;
		pageStarted = true;
	}

	private boolean handleUrl(PageClient client, WebView view, String url)
	{
		// Each intercepted link is reported for tracking and the popup is hidden before the prefix
		// is examined; true is always returned, so the WebView itself never navigates. Example:
		// xpromo:store/page opens store/page externally, and survey:form?id= with surveyData &u=7
		// opens form?id=&u=7 in the in-game browser.
		String url2Open = "";
		PopUpsBridgeClass.OnAssetTracking(url);
		hide();		

		// exit: and autoexit: set exitRequested, as does any prefix not listed below; goto: only
		// gets the tracking and the hide.
		if (url.startsWith("exit:") || url.startsWith("autoexit:"))
		{
			client.exitRequested = true;
		}
		else if (url.startsWith("goto:"))
		{

		}
		else if (url.startsWith("xpromo:"))
		{
			// replace removes every occurrence of the prefix, not only the leading one.
			manager.openExternalUrl(url.replace("xpromo:", ""));
		}
		else if (url.startsWith("http:") || url.startsWith("https:"))
		{
			manager.openExternalUrl(url);
		}
		else if (url.startsWith("browser:"))
		{
			url2Open = url.replace("browser:", "");
		}
		else if (url.startsWith("survey:"))
		{
			url2Open = url.replace("survey:", "");
			url2Open += surveyData;
		}
		else
		{
			client.exitRequested = true;
		}
		
		// url2Open keeps the empty literal unless a browser: or survey: link assigned it.
		if (url2Open!="")
		{
			InGameBrowser.showInGameBrowserWithUrl(url2Open);
		}

		return true;
	}

	/**
	 * A page that finishes after an exit request or a load error is not shown and does not report
	 * VISIBLE.
	 */
	private void handlePageFinished(PageClient client, WebView view, String url)
	{
		if (!client.exitRequested && !client.hasError)
		{
			// VISIBLE (2) is reported even when showRequested is false and the page stays GONE.
			PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_VISIBLE.getCode());

			int visibility = view.getVisibility();
			// The visibility read above is always replaced: GONE when no show was requested and
			// VISIBLE when one was, with hidden following the same choice.
			if (!showRequested)
			{
				visibility = View.GONE;
				hidden = false;
			}
			else
			{
				visibility = View.VISIBLE;
				hidden = true;
			}

			pageLoaded = true;
			view.setVisibility(visibility);
			finished = true;
			errorOccurred = false;
		}
	}

	private void destroyWebView()
	{
		if (webView != null) 
		{
			webView.setVisibility(View.GONE);
			manager.getContainer().removeView(container);
			container = null;
			webView.destroy();
			webView = null;
		}

		if (webClient != null)
		{
			webClient = null;
		}
	}

	private RelativeLayout.LayoutParams createLayoutParams()
	{
		// Sizes the WebView to bounds.width by bounds.height at the container's top-left; the
		// container's padding supplies the left and top offset.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bounds.width, bounds.height);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		return layoutParams;
	}

	private void createWebView()
	{
		createContainer();
		// webClient must exist before configureWebView installs it on the new WebView.
		this.webClient = new PageClient();
		this.webView = new WebView(manager.getActivity());
		configureWebView(this.webView);
		layoutParams = createLayoutParams();
		container.addView(this.webView, layoutParams);
		TopLayer.Present(container);
		this.webView.bringToFront();
	}

	private void createContainer()
	{
		container = new RelativeLayout(manager.getActivity());
		// Example: bounds (20, 40, 300, 200) give a start padding of 20 and a top padding of 40,
		// so the 300 by 200 WebView sits 20 pixels from the start edge and 40 down, inside a
		// layout that fills the manager's container.
		container.setPaddingRelative(bounds.left, bounds.top, 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		manager.getContainer().addView(container, params);
	}

	/**
	 * Trace: a WebView plus showRequested gives VISIBLE (2). Otherwise a loaded view that is not
	 * hidden, any started page or an unloaded page gives INVISIBLE (1). -1 remains only when no
	 * page has started, pageLoaded is true, and the WebView is null or hidden is true;
	 * NOT_DOWNLOAD (0) is not returned here.
	 */
	public int getViewState()
	{
		if (webView != null && showRequested)
		{
			return PopUpsManager.ViewState.E_VS_VISIBLE.getCode();
		}
		else if (webView != null && !hidden && pageLoaded)
		{
			return PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
		}
		else if (pageStarted)
		{
			return PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
		}
		else if (!pageLoaded)
		{
			return PopUpsManager.ViewState.E_VS_INVISIBLE.getCode();
		}

		return PopUpsManager.ViewState.E_VS_UNDEFINED.getCode();
	}
	
	/**
	 * With isPopup true, the old WebView is torn down, a new one is built and the URL is loaded,
	 * returning E_SUCCESSFUL (0). With isPopup false and an existing WebView, the view is rebuilt
	 * without loading anything and -1 is returned. With neither, only showRequested changes. The
	 * runnable queued at the end receives isPopup.
	 */
	public PopUpsManager.PopUpsError load(boolean isPopup, String url)
	{
		this.showRequested = isPopup;
		PopUpsManager.PopUpsError error = PopUpsManager.PopUpsError.E_UNDEFINED;

		if (isPopup || webView != null)
		{
			if (isPopup)
			{
				destroyWebView();
				createWebView();

				if (webView != null)
				{
					if (manager != null)
					{
						webView.loadUrl(url);
						error = PopUpsManager.PopUpsError.E_SUCCESSFUL;
					}
				} 
				else
				{
					error = PopUpsManager.PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
				}
			}

			int viewState = webView.getVisibility();

			if (!isPopup)
			{
				destroyWebView();
				createWebView();
			}


			manager.getActivity().runOnUiThread(new WebViewVisibilityRunnable(this, isPopup));
		}

		return error;
	}



	/**
	 * Example: eventType 3 and value 0.5 produce onControllerEvent(3, 0.500000) in every locale.
	 */
	public void sendControllerEvent(int eventType, double eventValue)
	{
		evaluateJs(String.format(java.util.Locale.US, "onControllerEvent(%d, %f)", eventType, eventValue));
	}

	public void setBounds(int x, int y, int width, int height)
	{
		// Replaces bounds and queues PopUpsResizeRunnable on the UI thread; the manager's activity
		// must be set.
		bounds = new ViewBounds(x, y, width, height);

		manager.getActivity().runOnUiThread(new PopUpsResizeRunnable(this));
	}

	public void evaluateJs(String js)
	{
		if (webView != null)
		{
			// Example: f(1) is posted as javascript:f(1), and nothing is sent while no WebView
			// exists. post runs the call on the view's UI thread, so callers may be on any thread.
			final String javascript = "javascript:" + js;
			webView.post(new JavascriptCallRunnable(this, javascript));
		}
	}

	public void evaluateJsWithValue(String js, long value)
	{
		if (webView != null)
		{
			// Prefixes the script the same way as evaluateJs; value travels with the script to
			// JavascriptEvaluationRunnable.
			final String javascript = "javascript:" + js;
			webView.post(new JavascriptEvaluationRunnable(this, javascript, value));
		}
	}

	public void hide()
	{
		// load(false, "") sets showRequested to false and, when a WebView exists, replaces it with
		// an empty one, so getViewState stops reporting VISIBLE. Native then gets INVISIBLE (1)
		// whether or not a view existed.
		load(false, "");

		try
		{
			if (container != null)
				container.setClickable(false);
		}
		catch (Exception e)
		{
		}

		PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getCode());
	}

	public void destroy()
	{
		// Unlike hide, this leaves no WebView behind: the container is detached from the manager's
		// layout and the WebView is released.
		if (webView != null)
		{
			webView.setVisibility(View.GONE);
			manager.getContainer().removeView(container);
			container.removeView(webView);
			webView.destroy();
			webView = null;
			container = null;
		}

		if (webClient != null)
		{
			webClient = null;
		}
	}
	
	public void setBackgroundColor(int a, int r, int g, int b)
	{
		if (this.webView != null)
			this.webView.setBackgroundColor(Color.argb(a, r, g, b));
	}
	
	public void setSurveyData(String data)
	{
		surveyData = data;
	}
	
	public Boolean requestExit()
	{
		// Declines when no WebView exists or the last load was not a popup. Otherwise it reports
		// exit: for tracking, sets exitRequested so that a page finishing afterwards is not shown,
		// and posts PopUpsExitRunnable to the WebView's thread.
		if (webView==null || this.showRequested==false)
			return false;
		
		PopUpsBridgeClass.OnAssetTracking("exit:");
		this.webClient.exitRequested = true;
		webView.post(new PopUpsExitRunnable(this));
		return true;
	}
}
