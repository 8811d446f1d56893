/*
 * Drives the Moat analytics library: a static start for the application, then per-instance
 * tracking of one AndroidWebView at a time. Every call returns at once below API 16, and any
 * Exception from the library is swallowed so callers never see tracking failures.
 */
package com.solsatra.glads;

import android.os.Build;
import android.webkit.WebView;

import com.moat.analytics.mobile.glft.MoatAnalytics;
import com.moat.analytics.mobile.glft.MoatFactory;
import com.moat.analytics.mobile.glft.WebAdTracker;

public class MoatSDK {
	long parent;
	WebAdTracker tracker = null;
	
	public MoatSDK(long parent)
	{
		this.parent = parent;
	}
	
	public static void StartAnalytics()
	{
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return;

        try
        {
            MoatAnalytics.getInstance().start(Utils.GetActivity().getApplication());
        }
        catch (Exception ex)
        {

        }
	}
	
	public void OnStartTracking(final Object androidWebView)
	{	
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return;

		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
                // Stopping first means a repeated OnStartTracking replaces the old tracker instead
                // of leaving it running.
                HandleStopTracking();
                final WebView webView = ((AndroidWebView)androidWebView).GetWebView();

                try
                {
                    tracker = MoatFactory.create().createWebAdTracker(webView);
                    tracker.setActivity(Utils.GetActivity());
                    tracker.startTracking();
                }
                catch (Exception ex)
                {

                }
			}
		});
	}
	
	public void StopTracking()
	{
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            return;

		Utils.RunOnMainThread(new Runnable() {
			@Override
			public void run() {
                HandleStopTracking();
			}
		});
	}
	
	/**
	 * Only reached on the main thread through its callers; tracker is cleared even when
	 * stopTracking throws an Exception.
	 */
	private void HandleStopTracking() {
		if (tracker != null) {
            try
            {
                tracker.stopTracking();
            }
            catch (Exception ex)
            {

            }
			tracker = null;
		}
	}
}
