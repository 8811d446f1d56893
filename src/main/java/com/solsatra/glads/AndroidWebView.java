/*
 * Wraps one Android WebView for a native ad layer identified by the long handle parent. Public
 * methods move each WebView operation onto the main thread through Utils. Load results, script
 * results, touches and overlay-button clicks go to static native methods together with that
 * handle. The constructor builds the view at once, hidden and filling the shared parent view, so
 * every later call needs webView to be non-null until Release clears it. Full-screen presentation
 * combines layout, z-order, a black backing view and an orientation request, and CloseFullScreen
 * undoes them.
 */
package com.solsatra.glads;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class AndroidWebView implements View.OnTouchListener
{
	private static String TAG = "GLADS";
	
	WebView webView = null;
	View solidBlackView = null;
	/**
	 * Last value passed to SetOrientation, kept as given and not translated here.
	 */
	int orientation = 0;
	/**
	 * Set by PresentFullScreen and cleared by CloseFullScreen, so a second close, or a close
	 * without any presentation, returns early.
	 */
	boolean isPresentingFullScreen = false;
	/**
	 * Set as the first step of Release; the callback methods below check it so events fired during
	 * or after teardown reach no native code.
	 */
	boolean isReleased = false;
	boolean openWithModalWebview = false;
	String modalWebviewParams = "{}";
	/**
	 * Lets Pause and Resume alternate, so repeated calls neither run the page hooks twice nor
	 * pause or resume the WebView twice.
	 */
	boolean isPaused = false;
	
	/**
	 * Opaque native handle, never used in Java except as the first argument of the native
	 * callbacks.
	 */
	long parent;
	/**
	 * Overlay buttons keyed by the caller's id; AddButton fills it and RemoveButton and
	 * SetButtonBounds look ids up in it, all on the main thread.
	 */
	HashMap<Integer, ImageButton> buttons;
	
	public AndroidWebView(long parent)
	{
		this.parent = parent;
		buttons = new HashMap<Integer, ImageButton>();
		
		// When called off the main thread, RunOnMainThread blocks until the view exists, so
		// webView is already set when the constructor returns.
		StartWebView();
	}
	
	public void SetInitialScale(final int scale)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				webView.setInitialScale(scale);
			}
		});
	}
	
	public void SetUseWideViewPort(final boolean useWideViewPort)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				webView.getSettings().setUseWideViewPort(useWideViewPort);
			}
		});
	}
	
	/**
	 * Records the orientation and applies it through Utils, which on the activity path saves the
	 * previous requested orientation for CloseFullScreen to restore; the black view is only added
	 * when the device orientation differs from the requested one.
	 */
	public void SetOrientation(final int orientation) {
		if (AndroidDevice.GetOrientation() != orientation) {
			// Put a black view behind the WebView before the orientation changes
			AddSolidBlackViewToParent(); 
		}
		this.orientation = orientation;
		Utils.SetOrientation(orientation);
	}
	
	public WebView GetWebView()
	{
		return webView;
	}
		
	/**
	 * Creates the WebView GONE and transparent, so nothing shows until PresentFullScreen or
	 * SetVisible, and registers the same owner as client target, touch listener and bridge owner.
	 */
	public void StartWebView()
	{
		final AndroidWebView owner = this;
		
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				webView = new WebView(Utils.GetContext());
				webView.setScrollContainer(false);
				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalScrollBarEnabled(false);
                webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new AndroidWebViewClient(owner));
				webView.setWebChromeClient(new AndroidWebChromeClient(owner));
				webView.setVisibility(View.GONE);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.getSettings().setAppCacheEnabled(false);
                webView.getSettings().setSupportZoom(false);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                webView.getSettings().setSupportMultipleWindows(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setAllowFileAccess(true);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				{
					webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
					webView.getSettings().setAllowFileAccessFromFileURLs(false);
				}
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					// Under this mode an HTTPS page never loads HTTP subresources.
					webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
				}
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					webView.getSettings().setLoadWithOverviewMode(true);
				}
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					// Let media play without a user gesture
					webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
				}
				
				// onTouch always returns false, so the WebView still handles every touch after
				// native code is told of it.
				webView.setOnTouchListener(owner);
				webView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		        
				Utils.GetParentView().addView(webView);
				
				// The name GLAdsV2 must match the script built in EvaluateJavaScript, which calls
				// GLAdsV2.OnJavaScriptEvaluated.
				webView.addJavascriptInterface(new WebViewJavaScriptInterface(owner), "GLAdsV2");
			}
		});
	}
	
	/**
	 * Adds at most one full-size black view to the parent; the null check makes later calls no-ops
	 * until RemoveSolidBlackViewFromParent clears the field.
	 */
	public void AddSolidBlackViewToParent() {
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (solidBlackView != null)
					return;
				solidBlackView = new RelativeLayout(Utils.GetActivity());
				solidBlackView.setBackgroundColor(Color.BLACK);
				Utils.GetParentView().addView(solidBlackView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				// The black view is added last and so sits on top; raising the WebView again keeps
				// the ad visible above it.
				webView.bringToFront();

                // Before KitKat a change of child order is not redrawn by itself, so the parent is
                // invalidated explicitly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    Utils.GetParentView().invalidate();
			}
		});
	}
	
	/**
	 * Runs on the caller's thread; its only caller, CloseFullScreen, is reached on the main thread
	 * from DismissFullScreen and Release.
	 */
	void RemoveSolidBlackViewFromParent()
	{
        if (solidBlackView == null)
            return;

		Utils.GetParentView().removeView(solidBlackView);
		solidBlackView = null;
	}
	
	/**
	 * Fills the parent, raises the view, applies the orientation and only then shows the view.
	 */
	public void PresentFullScreen(final int orientation)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				isPresentingFullScreen = true;
				webView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				webView.bringToFront();
				SetOrientation(orientation);
				webView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Restores the orientation saved when SetOrientation ran and removes the black backing view;
	 * because of the early return, Release may call it whether or not a presentation is open.
	 */
	synchronized void CloseFullScreen()
	{
		if (!isPresentingFullScreen)
			return;
		isPresentingFullScreen = false;
		webView.setVisibility(View.GONE);
		Utils.RestoreOrientation();
		webView.setVisibility(View.VISIBLE);
		RemoveSolidBlackViewFromParent();
	}
	
	/**
	 * isReleased is set before anything else so callbacks fired by the teardown are dropped;
	 * default clients and about:blank detach the page before the view is removed and destroyed.
	 * After this, webView is null and no other view method may be called.
	 */
	public void Release()
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				isReleased = true;
	            CloseFullScreen();
	    		webView.setWebViewClient(new WebViewClient());
	    		webView.setWebChromeClient(new WebChromeClient());
	    		webView.loadUrl("about:blank");
	    		Utils.GetParentView().removeView(webView);
	    		webView.destroy();
	    		webView = null;
			}
		});
	}
	
	/**
	 * Sizes and places the view in pixels through GetLayoutParams; in a RelativeLayout,
	 * SetBounds(10, 20, 300, 250) gives a 300 by 250 view aligned to the parent's top left with
	 * margins 10 left and 20 top.
	 */
	public void SetBounds(final int x, final int y, final int width, final int height)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				webView.setLayoutParams(GetLayoutParams(x, y, width, height));
			}
		});
	}
	
	public void BringToFront()
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				webView.bringToFront();
			}
		});
	}
	
	public void SetVisible(final boolean visible)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				webView.setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}
	
	public void LoadHTMLFile(final String path)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("file://" + path);
			}
		});
	}

	public void LoadHTMLString(final String html, final String baseUrl)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				// baseUrl is used to resolve the page's relative links.
				webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
			}
		});
	}
	
	public void LoadURL(final String url)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
	
	public void RunJavaScript(final String javascript)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				// A javascript: URL runs the script in the current page and returns no value;
				// EvaluateJavaScript is the variant that reports a result.
				webView.loadUrl("javascript:" + javascript);
			}
		});
	}
	
	public void EvaluateJavaScript(final String javascript, final int callbackId)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				// The script is placed inside a double-quoted JavaScript string, so quotes and
				// backslashes in it must already be escaped; script 1+1 with callbackId 7 gives
				// javascript:GLAdsV2.OnJavaScriptEvaluated(eval("1+1"), 7);. Locale.US keeps the
				// %d digits ASCII.
				String callbackLine = String.format(java.util.Locale.US, "javascript:GLAdsV2.OnJavaScriptEvaluated(eval(\"%s\"), %d);", javascript, callbackId);
				webView.loadUrl(callbackLine);
			}
		});
	}
	
	public void DismissFullScreen()
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
				CloseFullScreen();
			}
		});
	}

	/**
	 * Posted without waiting, so the caller never blocks; the page's onPause hook is run before
	 * the WebView is paused so the page can still execute it.
	 */
	public void Pause()
	{
		Utils.RunOnMainThreadAsync(new Runnable() {
			@Override
			public void run() {
				if(!isPaused)
				{
					webView.loadUrl("javascript:onPause();");
					webView.onPause();
					isPaused = true;
				}					
			}
		});
	}
	
	public void Resume()
	{
		Utils.RunOnMainThreadAsync(new Runnable() {
			@Override
			public void run() {
				// Order is the reverse of Pause: the WebView resumes first so the onResume hook
				// can run.
				if(isPaused)
				{
					webView.onResume();
					webView.loadUrl("javascript:onResume();");
					isPaused = false;
				}					
			}
		});
	}
	
	/**
	 * A view's LayoutParams must match its parent's layout class, so the type is chosen from the
	 * parent; for a parent of any other class the result is null.
	 */
	public LayoutParams GetLayoutParams(int x, int y, int width, int height)
	{
		LayoutParams params = null;
		ViewGroup parentView = Utils.GetParentView();
		
		if (parentView instanceof RelativeLayout)
		{
			params = new RelativeLayout.LayoutParams(width, height);
			((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
			((RelativeLayout.LayoutParams)params).setMargins(x, y, 0, 0);
		}
        else if (parentView instanceof FrameLayout)
        {
            params = new FrameLayout.LayoutParams(width, height);
            ((FrameLayout.LayoutParams)params).setMargins(x, y, 0, 0);
        }
		else if (parentView instanceof AbsoluteLayout)
		{
			params = new AbsoluteLayout.LayoutParams(width, height, x, y);
		}
		
		return params;
	}
	
	/**
	 * Decodes the PNG bytes into a borderless button placed inside the WebView at absolute
	 * coordinates; a click reports buttonId to native code, and reusing an id replaces its entry
	 * in buttons.
	 */
	void AddButton(final byte[] pngData, final int x, final int y, final int width, final int height, final int buttonId)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
		
				ImageButton button = new ImageButton(Utils.GetContext());
		        button.setId(buttonId);
		        button.setOnClickListener(new View.OnClickListener() {
		        	@Override
		        	public void onClick(View v) {
		        		NativeButtonClicked(parent, v.getId());
		        	}
		        });
		        button.setBackgroundColor(Color.TRANSPARENT);
		        button.setScaleType(ImageView.ScaleType.CENTER_CROP);
		        button.setPadding(0, 0, 0, 0);
		        button.setImageBitmap(BitmapFactory.decodeByteArray(pngData, 0, pngData.length));
		        
        		buttons.put(buttonId, button);
		        webView.addView(button, new AbsoluteLayout.LayoutParams(width, height, x, y));
			}
		});
	}
	
	void RemoveButton(final int buttonId)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
		
        		ImageButton button = buttons.get(buttonId);
				webView.removeView(button);
			}
		});
	}
	
	/**
	 * buttonId must come from an earlier AddButton, since the button is looked up in buttons and
	 * used directly.
	 */
	void SetButtonBounds(final int buttonId, final int x, final int y, final int width, final int height)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
		
        		ImageButton button = buttons.get(buttonId);
				button.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
			}
		});
	}
	
	void SetUserAgent(final String userAgent)
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
        		webView.getSettings().setUserAgentString(userAgent);
			}
		});
	}
	
	void EnableModalWebView()
	{
		this.openWithModalWebview = true;
	}

	/**
	 * Clears the WebView's memory and disk cache and its history, then removes every cookie held
	 * by the process-wide CookieManager.
	 */
	void ClearCacheAndCookies()
	{
		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
                webView.clearCache(true);
                webView.clearHistory();

                // From API 22 removal is asynchronous and flush writes it to storage; older
                // versions need a CookieSyncManager around the removal to persist it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    CookieManager.getInstance().removeAllCookies(null);
                    CookieManager.getInstance().flush();
                }
                else
                {
                    CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(webView.getContext());
                    cookieSyncMngr.startSync();
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    cookieManager.removeSessionCookie();
                    cookieSyncMngr.stopSync();
                    cookieSyncMngr.sync();
                }
			}
		});
	}
	
	public void OnFinishLoad()
	{
		if(isReleased)
			return;
		NativeOnFinishLoad(parent);
	}
	
	public void OnFailedLoad(String errorMessage)
	{
		if(isReleased)
			return;
		NativeOnFailedLoad(parent, errorMessage);
	}
	
	/**
	 * Receives the eval result produced by EvaluateJavaScript; callbackId lets native code match
	 * it to its request.
	 */
	@JavascriptInterface
	public void OnJavaScriptEvaluated(String result, int callbackId)
	{
		if(isReleased)
			return;
		NativeOnJavaScriptEvaluated(parent, result, callbackId);
	}
	
	/**
	 * Returns true without asking native code once released, so pages loaded during teardown are
	 * not blocked.
	 */
	public boolean ShouldOpenURL(String url)
	{
		if(isReleased)
			return true;
		return NativeShouldOpenURL(parent, url);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(isReleased)
			return false;
		NativeOnTouch(parent);
		return false;
	}
	
	/**
	 * Passes through to native code without using the instance or its handle.
	 */
	public long GetTime() {
		return  NativeGetTime();
	}
	
	public void OnCreateWindow(long windowId, String url)
	{
		if(isReleased)
			return;
		NativeOnCreateWindow(parent, windowId, url);
	}
	
	/**
	 * Implemented in the native library; all but NativeGetTime receive the parent handle first.
	 */
	public native static void NativeOnFinishLoad(long parent);

	public native static boolean NativeShouldOpenURL(long parent, String url);
	
	public native static void NativeOnJavaScriptEvaluated(long parent, String result, int callbackId);
	
	public native static void NativeButtonClicked(long parent, int buttonId);
	
	public native static void NativeOnTouch(long parent);
	
	public native static void NativeOnFailedLoad(long parent, String message);
	
	public native static long NativeGetTime();
	
	public native static void NativeOnCreateWindow(long parent, long windowId, String url);
}
