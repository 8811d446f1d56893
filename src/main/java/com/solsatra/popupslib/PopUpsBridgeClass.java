/*
 * Exposes static entry points that forward popup requests to the PopUpsManager singleton, and
 * passes results back through native methods. InitBridgeLibrary must run first: it hands the
 * activity and layout to the manager and keeps the activity that show, hide and destroy use to
 * reach the UI thread. ShowPopUpsView blocks its caller until the UI thread has rebuilt the web
 * view and started the load, then returns the numeric PopUpsError code.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.solsatra.popupslib.PopUpsManager.PopUpsError;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

//*////*////*////*////*////*////*////*////*////*////*////*////*////*////*////*//
//   Main Bridge Class
//*////*////*////*////*////*////*////*////*////*////*////*////*////*////*////*//

public class PopUpsBridgeClass
{
    //---------------------------------------------------
    //              Members Functions
    //---------------------------------------------------

    static public void InitBridgeLibrary(Activity activi, RelativeLayout layout) {
        // The manager refuses a null activity or layout and reports E_UNDEFINED, but this field
        // takes activi either way.
        PopUpsManager.GetInstance().init(activi, layout);
        activity = activi;
    }

    static public void onScreenSizeChanged() {
        PopUpsManager.GetInstance().notifyScreenSizeChanged();
    }

    static public void DestroyPopUps() {

        // Release touches views, so it is posted to the UI thread, which needs the activity stored
        // by InitBridgeLibrary.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PopUpsManager.GetInstance().release();
            }
        });
    }

    static public boolean InitPopUps() {
        // createViewComponent always returns true and replaces any earlier component.
        return PopUpsManager.GetInstance().createViewComponent();
    }

    static public void CallJavascript(String javascript) {
        PopUpsManager.GetInstance().callJavascript(javascript);
    }

    static public void EvaluateJavascript(String script, long requestId) {
        PopUpsManager.GetInstance().evaluateJavascript(script, requestId);
    }

    static public void SetBackgroundColor(int alpha,int r,int g,int b) {
        PopUpsManager.GetInstance().setBackgroundColor(alpha,r,g,b);
    }

    static public void OpenBrowser(String url) {
        PopUpsManager.GetInstance().openBrowser(url);
    }

    static public int ShowPopUpsView(final String url) {

        PopUpsError error = PopUpsError.E_UNDEFINED;
        try {
            // The show must run on the UI thread because it creates and loads a WebView; the
            // FutureTask carries its result back to this thread.
            FutureTask<PopUpsError> futureTask = new FutureTask<PopUpsError>(
                    new Callable<PopUpsError>() {
                        @Override
                        public PopUpsError call() {
                            return showView();
                        }

                        public PopUpsError showView() {
                            return PopUpsManager.GetInstance().showPopUp(true,url);
                        }
                    });
            activity.runOnUiThread(futureTask);
            // get waits until the UI thread has run the task; if the task or the wait throws,
            // error stays E_UNDEFINED and the caller gets -1, while a started load returns 0.
            error = futureTask.get();

        } catch (Exception ex) { }

        return error.getCode();
    }

    static public void HidePopUpsView() {

        // A missing activity makes this a no-op instead of posting.
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PopUpsManager.GetInstance().hideView();

                }
            });
        }
    }

    static public int PopUpsViewState() {
        return PopUpsManager.GetInstance().getViewState();
    }

    static public void SetPopUpsViewSize(int x, int y, int width, int height) {
        PopUpsManager.GetInstance().setViewSize(x, y, width, height);
    }

    static public void OnControllerEvent(int eventID, double value) {
        PopUpsManager.GetInstance().sendControllerEvent(eventID, value);
    }

    static public void OnErrorMessage(int errorCode) {
        // The On* methods and Log hand their arguments unchanged to the matching native method;
        // the manager and view component call OnErrorMessage, OnViewState, OnAssetTracking and
        // OnJavaScriptEvaluation.
        nativeOnErrorMessage(errorCode);
    }

    static public void OnViewState(int state) {
        nativeOnViewState(state);
    }

    static public void OnDownloadState(int err) {
        nativeOnDownloadState(err);
    }

    static public void OnAssetTracking(String asset) {
        nativeOnAssetTracking(asset);
    }

    static public void Log(final int type, final String filePath,final String log,int line) {
        nativeLog(type, filePath, log, line);
    }

    static public void OnJavaScriptEvaluation(String expression, long requestId){
        nativeOnJavaScriptEvaluation(expression, requestId);
    }

    //---------------------------------------------------
    //              Native Functions
    //---------------------------------------------------

    public static native void nativeOnAssetTracking(String asset);

    public static native void nativeLog(int type, String filePath, String log, int line);

    public static native void nativeOnErrorMessage(int errorCode);

    public static native void nativeOnJavaScriptEvaluation(String expression, long requestId);

    public static native void nativeOnViewState(int state);

    /**
     * Called directly by PopUpsManager.notifyScreenSizeChanged with the configuration orientation,
     * without a Java wrapper.
     */
    public static native void nativeOnScreenSizeChanged(int orientation);

    public static native void nativeOnDownloadState(int err);

    //---------------------------------------------------
    //               Members
    //---------------------------------------------------
   static Activity activity;

}
