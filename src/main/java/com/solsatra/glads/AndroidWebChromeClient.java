/*
 * Handles popup-window requests from the page in one of two ways: it launches a modal webview
 * through AndroidDevice, or it uses a hidden WebView that only captures the first URL it starts
 * loading and reports it to the owning AndroidWebView. It also asks the user before granting page
 * permission requests. File chooser requests go to WebViewFileChooser, which keeps the pending
 * callback until an activity result arrives. The owning AndroidWebView supplies the modal flag,
 * the modal parameters and the timestamp passed back with each new window.
 */
package com.solsatra.glads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AndroidWebChromeClient extends WebChromeClient
{
    AndroidWebView webView;

    AndroidWebChromeClient(AndroidWebView webView)
    {
        super( );
        this.webView = webView;
    }

    /** create a new webview to handle target='_new' or target='_blank' */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
    	// The owning view's openWithModalWebview flag picks which path handles the popup.
    	if(webView.openWithModalWebview)
    		openModalWebView(resultMsg);
    	else
        	createWebViewWindow(view, resultMsg);
        
        // Returning true tells WebView that this client is handling the new-window request.
        return true;
    }
    
    private void createWebViewWindow(WebView view, Message resultMsg)
    {
    	// The time is captured when the window is requested, before any page loads, so
    	// OnCreateWindow reports when the popup was asked for, not when its URL started loading.
    	final long time = webView.GetTime( );
        // This WebView is never shown; it exists only to learn the popup's target URL.
        final WebView newview = new WebView(view.getContext( ));
        newview.getSettings( ).setJavaScriptEnabled(true);
        newview.getSettings( ).setAllowFileAccess(true);
        newview.setWebViewClient(new WebViewClient( )
        {
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
            	// The first page start carries the popup's URL. It is reported with the earlier
            	// time, and the view is then destroyed so nothing loads further.
            	webView.OnCreateWindow(time, url);
                view.destroy( );
            }
        });
        
        // resultMsg.obj is a WebViewTransport under the WebChromeClient contract. Setting the view
        // and sending the message makes WebView load the popup into newview.
        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
        transport.setWebView(newview);
        resultMsg.sendToTarget( );
    }
    
    private void openModalWebView(Message resultMsg)
    {
    	try
    	{
    		// If launching throws, the exception is swallowed and OnCreateWindow is not called,
    		// yet onCreateWindow still returns true.
    		AndroidDevice.LaunchModalWebView(webView.modalWebviewParams, resultMsg);
    		// The target URL is not known on this path, so a fixed placeholder string is reported.
    		webView.OnCreateWindow(webView.GetTime( ), "ignored");
    	} catch(Exception ex)
    	{
    	}
    }

    @Override
    public void onCloseWindow(WebView window)
    {
    }

    @Override
    public void onPermissionRequest(final PermissionRequest request)
    {
        // Grant permissions for what was asked once the user agrees
        try
        {
            // The dialog text is the origin followed by one requested resource per line.
            StringBuilder message = new StringBuilder( );
            message.append(String.valueOf(request.getOrigin( )));
            message.append(" requests access to:");
            for(String resource : request.getResources( ))
                message.append("\n").append(resource);

            AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetActivity( ));
            builder.setTitle("Permission request");
            builder.setMessage(message.toString( ));
            builder.setPositiveButton("Allow", new DialogInterface.OnClickListener( )
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Allow grants every resource that was requested; there is no per-resource
                    // choice.
                    request.grant(request.getResources( ));
                }
            });
            builder.setNegativeButton("Deny", new DialogInterface.OnClickListener( )
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    request.deny( );
                }
            });
            // Dismissing the dialog without pressing a button counts as a refusal, so the request
            // is always answered.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener( )
            {
                public void onCancel(DialogInterface dialog)
                {
                    request.deny( );
                }
            });
            builder.show( );
        } catch(Exception ex)
        {
            // If building or showing the dialog fails, the request is denied rather than left
            // unanswered.
            request.deny( );
        }
    }
    
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[ ]> filePathCallback, FileChooserParams fileChooserParams)
    {
    	// Returning true claims the callback, which WebViewFileChooser must then answer.
    	return WebViewFileChooser.ShowFileChooser(filePathCallback, fileChooserParams);
    }
}
