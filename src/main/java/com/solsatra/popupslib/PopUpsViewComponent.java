/*
 * Owns one WebView inside a RelativeLayout container placed in the manager's layout, and drives it
 * from the popup calls. showPopUp rebuilds the web view whenever it gets past its early return,
 * loading the url only when showing; the view stays GONE until the page-finished callback sets it
 * from the last requested show flag. The nested PageClient forwards WebView callbacks to private
 * handlers that update the shown, visible, pageStarted and pageFinished flags read by
 * getViewState, and report to the bridge. layoutView must set the bounds before the first show,
 * since building the container and web view reads them.
 */
package com.solsatra.popupslib;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.TopLayer;

//*////*////*////*////*////*////*////*////*////*////*////*////*////*////*////*//
//  WebView Component
//*////*////*////*////*////*////*////*////*////*////*////*////*////*////*////*//


public class PopUpsViewComponent {

    //---------------------------------------------------
    //               Members Function
    //---------------------------------------------------

    public PopUpsViewComponent(PopUpsManager manager){
        this.manager = manager;
    }

    public void layoutView(int x, int y, int width, int height){

        // Bounds are stored at once on the calling thread, so a later createWebView uses them even
        // when no view exists yet.
        bounds = new ViewBounds(x, y, width, height);

        manager.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // With no container only the stored bounds change; with one, the container is
                // rebuilt with new padding and the web view re-added at the new size, e.g.
                // layoutView(10, 20, 300, 200) gives a container padded 10 left and 20 top holding
                // a 300 by 200 web view.
                if (container != null) {
                    manager.getLayout().removeView(container);
                    // The web view has to leave its old parent before it can be added to the new
                    // container.
                    container.removeView(webView);
                    container = null;

                    container = new RelativeLayout(manager.getActivity());
                    container.setPadding(bounds.left, bounds.top, 0, 0);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    manager.getLayout().addView(container, params);

                    // layoutParams is the object from buildLayoutParams, so its top-left alignment
                    // rules stay and only the size changes.
                    layoutParams.width = bounds.width;
                    layoutParams.height = bounds.height;
                    container.addView(webView, layoutParams);

                    webView.bringToFront();
                }
            }
        });
    }

    public void callJavascript(String js){
        if (webView == null)
            return;

        // The javascript: prefix makes loadUrl run the code in the current page instead of
        // navigating; post queues it on the view's thread, and a call with no web view is dropped.
        final String script = "javascript:" + js;
        webView.post(new Runnable() {
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    public void evaluateJavascript(String script,final long requestId){

        if (webView == null)
            return;

        final String javascript = "javascript:" + script;

        webView.post(new Runnable() {
            public void run() {
                webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // The result goes to the native side with the caller's requestId so it can
                        // be matched to its request.
                        notifyResult(value);
                    }

                    public void notifyResult(String expression){
                        PopUpsBridgeClass.OnJavaScriptEvaluation(expression, requestId);
                    }
                });
            }
        });
    }

    public void setBackgroundColor(int a,int r,int g,int b){
        if (webView != null)
            webView.setBackgroundColor(Color.argb(a,r,g,b));
    }

    public void sendControllerEvent(int eventID, double value) {
        // Locale.US keeps a dot as the decimal separator on any device locale; eventID 3 with
        // value 0.5 becomes onControllerEvent(3, 0.500000).
        callJavascript(String.format(java.util.Locale.US, "onControllerEvent(%d, %f)", eventID, value));
    }

    private void destroyWebView(){

        if (webView != null) {
            webView.setVisibility(View.GONE);
            manager.getLayout().removeView(container);
            container = null;
            webView.destroy();
            webView = null;
        }
        if (pageClient != null) {
            pageClient = null;
        }
    }

    private RelativeLayout.LayoutParams buildLayoutParams(){

        // Size comes from bounds while the container's padding supplies the x and y offset, so the
        // web view sits at the padded top-left.
        LayoutParams params = new LayoutParams(this.bounds.width,
                this.bounds.height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return params;
    }

    private void createWebView(){
        // The container must exist before the web view is added to it, and pageClient must exist
        // before configureWebView installs it, or page callbacks would not reach this class.
        createContainer();
        pageClient = new PageClient();
        webView = new WebView(this.manager.getActivity());
        this.configureWebView(webView);

        layoutParams = buildLayoutParams();
        container.addView(webView,layoutParams);
        TopLayer.Present(container);

        webView.bringToFront();
    }

    private void createContainer(){
        container = new RelativeLayout(this.manager.getActivity());
        container.setPaddingRelative(bounds.left, bounds.top, 0, 0);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        manager.getLayout().addView(container, params);
    }

    /**
     * Even with show false the WebView is destroyed and rebuilt empty, so hiding discards the
     * loaded page.
     */
    public PopUpsManager.PopUpsError showPopUp(final boolean show, String url) {

        PopUpsManager.PopUpsError error = PopUpsManager.PopUpsError.E_UNDEFINED;

        // shown records the request for handlePageFinished, getViewState and handleBack, even if
        // the load later fails.
        shown = show;

        if (!show && webView == null) {
            // Hiding before any web view exists returns E_UNDEFINED (-1) without touching views.
            return error;
        }

        if (show){

            // The new page is shown only once it has finished loading.
            pageFinished = false;
            destroyWebView();
            createWebView();

            if (webView != null) {
                if (manager != null) {
                    webView.loadUrl(url);
                    // Success means the load was started, not that the page loaded; with a null
                    // manager the result stays E_UNDEFINED.
                    error = PopUpsManager.PopUpsError.E_SUCCESSFUL;
                }
            } else {
                error = PopUpsManager.PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
            }
        }

        int visibility = webView.getVisibility();

        if (!show){
            // destroy webview
            destroyWebView();
            createWebView();

        }

        manager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stays hidden until a page has finished; handlePageFinished shows it later based on
                // shown.
                if (pageFinished){

                    // On the hide path show is false, so both branches give GONE; VISIBLE is set
                    // here only if a page finished before this runnable ran.
                    webView.setVisibility(show ? View.VISIBLE : View.GONE);
                    visible = show;
                }else{
                    webView.setVisibility(View.GONE);
                    visible = false;
                }
            }
        });

        return error;
    }
    private void configureWebView(WebView wv){
        // JavaScript must be on for callJavascript, evaluateJavascript and controller events to
        // reach the page.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAppCacheEnabled(false);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setLightTouchEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setAllowFileAccess(true);   //This enable uses file://PathToFile/
        wv.setWebViewClient(pageClient);
        wv.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks console messages as handled, so the default handler does
                // not log them.
                return true;
            }
        });
        wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        wv.setBackgroundColor(Color.TRANSPARENT);
        // Starting GONE keeps a half-loaded page hidden until handlePageFinished decides its
        // visibility.
        wv.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                & Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    public int getViewState(){
        // Checks run in this order and return only 2, 1 or -1, never E_VS_NOT_DOWNLOAD; a
        // requested show counts as visible while its page is still loading.
        if((webView != null) && (shown == true))
            return PopUpsManager.ViewState.E_VS_VISIBLE.getValue();
        else if ((webView != null) && (visible == false) && (pageFinished == true))
            return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
        else if (pageStarted){
            return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();
        }
        else if (pageFinished){
            return PopUpsManager.ViewState.E_VS_UNDEFINED.getValue();
        }
        return PopUpsManager.ViewState.E_VS_INVISIBLE.getValue();

    }

    public void release(){
        if (webView != null) {
            webView.setVisibility(View.GONE);
            manager.getLayout().removeView(container);
            // Afterwards the component has no web view or container, so forwarding calls are
            // skipped until showPopUp builds new ones.
            container.removeView(webView);
            webView.destroy();
            webView = null;
            container = null;
        }
        if (pageClient != null) {
            pageClient = null;
        }
    }

    public Boolean handleBack(){
      if (webView != null && shown == true) {

          // TODO to be tested when in the event view and press back
          callJavascript("redir('exit:');");
      }
        // Always false, so handleBackKey reports the key unhandled; the page is only asked to exit
        // when a popup was shown.
        return false;
    }

    public void hide() {
        // Rebuilds an empty hidden web view, then stops the container taking clicks and reports
        // E_VS_INVISIBLE (1) to the native side.
        showPopUp(false, "");
        try {
            if (container != null) container.setClickable(false);
        } catch (Exception e){
        }
        PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_INVISIBLE.getValue());
    }
    //---------------------------------------------------
    //              Sub Class
    //---------------------------------------------------

    private class ViewBounds{
        public ViewBounds(int Xpos,int Ypos ,int width,int height){
            left = Xpos;
            top = Ypos;
            this.width = width;
            this.height =height;

        }
        public int left;
        public int top;
        public int width;
        public int height;
    };
    //---------------------------------------------------
    //             Call Back Functions (def in pageclient)
    //---------------------------------------------------
    //Prevent override url
    private boolean shouldOverrideUrl(PageClient client ,WebView wv, String url) {
        // Each navigation the page asks for is reported as an asset-tracking event and closes the
        // popup; returning true stops the WebView from loading it.
        PopUpsBridgeClass.OnAssetTracking(url);
        hide();
        return true;
    }

    private void handleReceivedError(PageClient client ,WebView wv, int errorCode,String description, String url) {
        // failed makes the onPageFinished that follows this error return early, so the failed page
        // is not shown.
        client.failed = true;
        pageFinished = false;
        pageLoaded = false;
        pageReady = true;

        PopUpsBridgeClass.OnErrorMessage(PopUpsManager.PopUpsError.E_UNDEFINED.getCode());

        if(visible){
            hide();
        }
    }

    private void handlePageFinished(PageClient client ,WebView wv, String url) {

        // finished is never set true in this class; a failed load stays hidden as its error
        // handling left it.
        if (client.finished || client.failed)
        {
            return;
        }

        // E_VS_VISIBLE (2) is reported for each load that gets here, even when shown is false and
        // the view stays GONE.
        PopUpsBridgeClass.OnViewState(PopUpsManager.ViewState.E_VS_VISIBLE.getValue());


        int visibility = wv.getVisibility();

       // shown, set by the latest showPopUp, decides visibility, and visible mirrors it for
       // getViewState and handleReceivedError.
       if(shown){
           visibility = View.VISIBLE;
           visible = true;
       }else{
           visibility = View.GONE;
           visible = false;
       }

        pageFinished = true;

        wv.setVisibility(visibility);

        pageLoaded = true;
        pageReady = true;
    }

    private void handlePageStarted(PageClient client ,WebView wv, String url, android.graphics.Bitmap favicon) {
        // Per-load flags are reset on the client for each new page, while pageStarted stays true
        // from then on.
        client.failed = false;
        client.finished = false;
        pageStarted = true;
    }

    //---------------------------------------------------
    //              Classes
    //---------------------------------------------------

    private class PageClient extends WebViewClient {

        public boolean failed = false;
        public boolean finished = false;

        public boolean shouldOverrideUrlLoading(WebView wv, String url) {
            return shouldOverrideUrl(this, wv, url);
        }
        public void onReceivedError(WebView wv, final int errorCode,final String description, final String url) {
            handleReceivedError(this, wv, errorCode, description, url);
        }
        @TargetApi(Build.VERSION_CODES.FROYO)
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
            // The default handler is kept, which cancels the load on certificate errors.
            super.onReceivedSslError(view, handler, e);
        }
        public void onPageFinished(WebView wv, String url) {
            handlePageFinished(this, wv, url);
        }
        public void onPageStarted(WebView wv, String url, android.graphics.Bitmap favicon) {
            handlePageStarted(this,  wv,url, favicon);
        }
    }

    //---------------------------------------------------
    //               Members Data
    //---------------------------------------------------
    private PageClient pageClient;
    private RelativeLayout container;
    private PopUpsManager manager;
    private WebView webView;
    /**
     * Shared with layoutView, which changes its size in place when re-adding the web view.
     */
    RelativeLayout.LayoutParams layoutParams;
    private ViewBounds bounds;

    /**
     * shown is the last requested state; visible is what the web view was last set to.
     */
    private boolean shown = false;
    private boolean visible = false;
    private boolean pageStarted = false;
    private boolean pageFinished = false;
    private boolean pageReady = false;
    private boolean pageLoaded = false;
    private final boolean active = true;

    String baseUrl = new String("");
}
