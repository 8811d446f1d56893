/*
 * Static entry points between native code and the popup system: calls coming from native are
 * forwarded to the PopUpsManager singleton, and the On* methods pass Java-side events back through
 * the native declarations. InitBridgeLibrary must run first, because it stores the activity that
 * ShowPopUpsView, HidePopUpsView and DestroyPopUps use to reach the UI thread, and it gives the
 * manager its activity and layout. InitPopUps then creates the view component. Until that
 * component exists, the forwarding calls that reach the view do nothing or report -1.
 */
package com.solsatra.android.ANMP.GloftCMHM;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.concurrent.FutureTask;

public class PopUpsBridgeClass
{
	/**
	 * Set only by InitBridgeLibrary; HidePopUpsView checks it for null before using it.
	 */
	static Activity activity = null;
	/**
	 * Implemented in the native library; nativeOnScreenSizeChanged receives the Configuration
	 * orientation value that the manager reads from the activity.
	 */
	public static native void nativeOnScreenSizeChanged(int orientation);
	public static native void nativeOnErrorMessage(int errorCode);
	public static native void nativeOnViewState(int viewState);
	public static native void nativeOnJavaScriptEvaluation(
		String script, long value);
	public static native void nativeOnAssetTracking(String url);
	public static native void nativeOnDownloadState(int downloadState);
	public static native void nativeLog(
		int level, String tag, String message, int options);

	/**
	 * The manager takes the pair first; if either is null it reports -1 and keeps its old values,
	 * while the activity here is still assigned.
	 */
	public static void InitBridgeLibrary(Activity act, RelativeLayout relativeLayout)
	{
		PopUpsManager.GetInstance().init(act, relativeLayout);
		activity = act;
	}

	public static void onScreenSizeChanged()
	{
		PopUpsManager.GetInstance().notifyScreenSizeChanged();
	}
	
	public static boolean InitPopUps()
	{
		return PopUpsManager.GetInstance().initView();
	}

	/**
	 * Runs PopUpsShowCallable on the UI thread and blocks until it returns; runOnUiThread executes
	 * it at once when the caller is already on the UI thread, so get() does not wait forever
	 * there. Any exception, including one from a null activity or an interrupted wait, leaves the
	 * result at E_UNDEFINED, so -1 is returned.
	 */
	public static int  ShowPopUpsView(String url)
	{
		PopUpsManager.PopUpsError error = PopUpsManager.PopUpsError.E_UNDEFINED;
		try 
		{
			FutureTask<PopUpsManager.PopUpsError> task = new FutureTask<PopUpsManager.PopUpsError>(new PopUpsShowCallable(url));
			activity.runOnUiThread(task);
			error = task.get();
		} catch (Exception e) {
		}
		return error.getCode();
	}

	public static void  HidePopUpsView()
	{
		if (activity != null)
			activity.runOnUiThread(new PopUpsHideRunnable());
	}

	public static void  DestroyPopUps()
	{
		activity.runOnUiThread(new PopUpsDestroyRunnable());
	}

	public static void  CallJavascript(String script)
	{
		PopUpsManager.GetInstance().callJavascript(script);
	}

	public static void  SetPopUpsViewSize(int x, int y, int width, int height)
	{
		PopUpsManager.GetInstance().setViewSize(x, y, width, height);
	}

	public static void  EvaluateJavascript(String script, long value)
	{
		PopUpsManager.GetInstance().evaluateJavascript(script, value);
	}
	
	public static int  PopUpsViewState()
	{
		return PopUpsManager.GetInstance().getViewState();
	}
	
	public static void SetBackgroundColor(int a, int r, int g, int b)
	{
		PopUpsManager.GetInstance().setBackgroundColor(a, r, g, b);
	}
	

	public static void  OnControllerEvent(int eventType, double eventValue)
	{
		PopUpsManager.GetInstance().sendControllerEvent(eventType, eventValue);
	}
	
	public static void SetDataSurvey(String data)
	{
		PopUpsManager.GetInstance().setDataSurvey(data);
	}
		
	//native calls
	public static void  OnErrorMessage(int errorCode) //called from Java
	{
		// These On* methods carry events from Java to native: the manager and view component call
		// them, and each passes its arguments unchanged to the matching native method.
		nativeOnErrorMessage(errorCode);
	}

	public static void  OnViewState(int viewState)
	{
		nativeOnViewState(viewState);
	}

	public static void  OnJavaScriptEvaluation(String script, long value)
	{
		nativeOnJavaScriptEvaluation(script, value);
	}

	public static void  OnAssetTracking(String tracking)
	{
		nativeOnAssetTracking(tracking);
	}

	public static void  OnDownloadState(int downloadState)
	{
		nativeOnDownloadState(downloadState);
	}

	public static void  Log(int level, String tag, String text, int length)
	{
		nativeLog(level, tag, text, length);
	}
}
