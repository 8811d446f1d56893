package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ProxySelector;

import org.apache.http.HttpHost;

/**
 * Wraps the default ProxySelector in a ProxySelectorWrapper, but only when the http.proxyHost
 * system property is set.
 */
public class AdBlockerPlugin implements PluginCallbacks {
	private static Activity activity;
	private ProxySelectorWrapper proxySelector = null;
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onPluginStart(Activity activity, ViewGroup mainView) {
		// The null check on proxySelector means the default selector is wrapped at most once per
		// plugin instance, so wrappers never stack.
		if (getProxyDetails() != null && proxySelector == null)
		{
			proxySelector = new ProxySelectorWrapper(ProxySelector.getDefault());
			ProxySelector.setDefault(proxySelector);
		}
	}

	@Override
	public void onPreNativeResume() {
		// Repeats the start-up check, so a proxy property set after start is still picked up on
		// resume.
		if (getProxyDetails() != null && proxySelector == null)
		{
			proxySelector = new ProxySelectorWrapper(ProxySelector.getDefault());
			ProxySelector.setDefault(proxySelector);
		}
	}

	@Override
	public void onPreNativePause() {
	}

	@Override
	public void onPostNativeResume() {
	}

	@Override
	public void onPostNativePause() {
	}
	
	/**
	 * Chooses a reflection path by SDK level. Every branch passes host "" and port 0.
	 */
	public static boolean setProxyForWebview(WebView webView)
	{
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) { // HC
			return setProxyUpToHC(webView, "", 0);
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // ICS
			return setProxyICS(webView, "", 0);
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) { // JB
			return setProxyJB(webView, "", 0);
		} else { // KK
			// This class name is used to look up the mLoadedApk field on the application context.
			return setProxyKKPlus(webView, "", 0, "android.app.Application");
		}
	}
	
	/* For Android versions up to Honeycomb */
	private static boolean setProxyUpToHC( WebView webview, String host, int port ) {
        Object requestQueueObject = null;
        HttpHost httpHost = new HttpHost(host, port);

        // Get the network
        Object network;
        Class networkClass;
        try {
            networkClass = Class.forName("android.webkit.Network");
            if(networkClass == null) {
                return false;
            }

            // Relies on a hidden platform class. Any reflection failure returns false instead of
            // throwing.
            Method getInstanceMethod = networkClass.getMethod("getInstance", new Class[] { Context.class });
            network = getInstanceMethod.invoke(networkClass, new Object[] { webview.getContext() });
        } catch (Exception ex) {
            return false;
        }

        if(network == null) {
            return false;
        }

        try {
            Field requestQueueField = networkClass.getDeclaredField("mRequestQueue");

            requestQueueObject = getFieldValueSafely(requestQueueField, network);
        } catch (Exception ex) {
            return false;
        }

        if(requestQueueObject == null) {
            return false;
        }

        try{
            Class requestQueueClass  = Class.forName("android.net.http.RequestQueue");
            Field proxyHostField = requestQueueClass.getDeclaredField("mProxyHost");

            // The original accessibility flag is restored in finally, even if set throws.
            boolean wasAccessible = proxyHostField.isAccessible();
            try {
                proxyHostField.setAccessible(true);
                proxyHostField.set(requestQueueObject, httpHost);
            } catch (Exception ex) {
            } finally {
                proxyHostField.setAccessible(wasAccessible);
            }
        }catch(Exception e) {
            return false;
        }

        return true;
    }

	/* For ICS Android versions */
    public static boolean setProxyICS( WebView webview, String host, int port ) {
    	try {
            Class ProxyPropertiesClass = Class.forName("android.net.ProxyProperties");
            Class JavaBridgeClass = Class.forName("android.webkit.JWebCoreJavaBridge");
            Class WebViewClass = Class.forName("android.webkit.WebView");
            Class WebViewCoreClass = Class.forName("android.webkit.WebViewCore");
            Class BrowserFrameClass = Class.forName("android.webkit.BrowserFrame");

            Method updateProxyInstanceMethod = JavaBridgeClass.getDeclaredMethod("updateProxy", ProxyPropertiesClass);
            Field webViewCoreField = WebViewClass.getDeclaredField("mWebViewCore");
            Field browserFrameField = WebViewCoreClass.getDeclaredField("mBrowserFrame");
            Field javaBridgeField = BrowserFrameClass.getDeclaredField("sJavaBridge");


            // Follows WebView -> mWebViewCore -> mBrowserFrame -> sJavaBridge. sJavaBridge is
            // static, so the instance passed for it is ignored. A null link makes the next
            // instance-field read throw, and the method returns false.
            Object webViewCoreObject = getFieldValueSafely(webViewCoreField, webview);

            Object browserFrameObject = getFieldValueSafely(browserFrameField, webViewCoreObject);

            Object javaBridgeObject = getFieldValueSafely(javaBridgeField, browserFrameObject);

            Constructor proxyPropertiesConstructor =
                    ProxyPropertiesClass.getConstructor(String.class, int.class, String.class);

            // Arguments are host, port and a null exclusion list.
            Object proxyPropertiesObject =
                    proxyPropertiesConstructor.newInstance(host, port, null);

            updateProxyInstanceMethod.invoke(javaBridgeObject, proxyPropertiesObject);

        }
        catch (Exception ex) {
            return false;
        }

        return true;
    }
	
	/* For JB Android versions */
    private static boolean setProxyJB( WebView webview, String host, int port ) {
        boolean ret = true;
        try {

            Class webViewClassicClass = Class.forName("android.webkit.WebViewClassic");
            Class webViewCoreClass = Class.forName("android.webkit.WebViewCore");
            Class browserFrameClass = Class.forName("android.webkit.BrowserFrame");
            Class JWebCoreJavaBridgeClass = Class.forName("android.webkit.JWebCoreJavaBridge");
            Class proxyPropertiesClass = Class.forName("android.net.ProxyProperties");
            Class WebViewClass = Class.forName("android.webkit.WebView");

            Method fromWebViewMethod = webViewClassicClass.getDeclaredMethod("fromWebView", WebViewClass);
            Field webViewCoreField = webViewClassicClass.getDeclaredField("mWebViewCore");
            Field browserFrameField = webViewCoreClass.getDeclaredField("mBrowserFrame");
            Field javaBridgeField = browserFrameClass.getDeclaredField("sJavaBridge");
            Constructor proxyPropertiesConstructor =
                    proxyPropertiesClass.getConstructor(new Class[] {String.class, int.class, String.class});
            Method updateProxyInstanceMethod = JWebCoreJavaBridgeClass.getDeclaredMethod("updateProxy", proxyPropertiesClass);


            // On these versions the core hangs off WebViewClassic. fromWebView is static, so the
            // receiver is null.
            Object webViewClassicObject = fromWebViewMethod.invoke(null, webview);
            Object webViewCoreObject = getFieldValueSafely(webViewCoreField, webViewClassicObject);
            Object browserFrameObject = getFieldValueSafely(browserFrameField, webViewCoreObject);
            Object javaBridgeObject = getFieldValueSafely(javaBridgeField, browserFrameObject);

            Object proxyPropertiesObject =
                    proxyPropertiesConstructor.newInstance(host, port, null);


            updateProxyInstanceMethod.invoke(javaBridgeObject, proxyPropertiesObject);

        } catch (Exception ex) {
            ret = false;
        }
        return ret;
    }
    
    /* For KitKat and later Android versions */
    @SuppressLint("NewApi")
	 private static boolean setProxyKKPlus( WebView webview, String host, int port, String applicationClassName ) {

        Context appContext = SUtils.getApplicationContext();

        // The properties are set before the reflection below and stay set even if it fails.
        // Afterwards http.proxyHost is non-null, so getProxyDetails returns an array and the next
        // resume installs the selector wrapper.
        System.setProperty("http.proxyHost", host);
        // Converts the port to text, e.g. 0 becomes "0".
        System.setProperty("http.proxyPort", port + "");
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port + "");

        try
        {

            Field loadedApkField = Class.forName(applicationClassName).getField("mLoadedApk");
            loadedApkField.setAccessible(true);
            Object loadedApk = loadedApkField.get(appContext);
            Field receiversField = Class.forName("android.app.LoadedApk").getDeclaredField("mReceivers");
            receiversField.setAccessible(true);
            ArrayMap receivers = (ArrayMap) receiversField.get(loadedApk);
            // mReceivers maps each context to its registered receivers. Any receiver whose class
            // name contains ProxyChangeListener has onReceive called directly with a PROXY_CHANGE
            // intent, without a system broadcast.
            for (Object receiverMap : receivers.values())
            {
                for (Object rec : ((ArrayMap)receiverMap).keySet()) {
                    Class clazz = rec.getClass();
                    if (clazz.getName().contains("ProxyChangeListener")) {
                        Method onReceiveMethod = clazz.getDeclaredMethod("onReceive", Context.class, Intent.class);
                        Intent intent = new Intent("android.intent.action.PROXY_CHANGE");

                        onReceiveMethod.invoke(rec, appContext, intent);
                    }
                }
            }
        } catch (Exception e)
        {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);

            return false;
        }

        return true;
    }

    private static Object getFieldValueSafely(Field field, Object classInstance) throws IllegalAccessException {
        // Saves the previous accessible flag and restores it after the read.
        boolean oldAccessibleValue = field.isAccessible();
        field.setAccessible(true);

        Object result = field.get(classInstance);
        field.setAccessible(oldAccessibleValue);

        return result;
    }
    
    /**
     * Returns null when http.proxyHost is unset, or when reading it throws. Otherwise it returns
     * three entries: host, port (which may be null), and a third that is always null.
     */
    public static String[] getProxyDetails()
    {
    	String host = null;
		String port = null;
		try{
			host = System.getProperty("http.proxyHost");
	    	port = System.getProperty("http.proxyPort");
		}catch(Exception e){}
    	
		if (host == null)
    		return null;
		
    	String[] tab = new String[3];
    	tab[0] = host;
    	tab[1] = port;
    	return tab;
    }

}
