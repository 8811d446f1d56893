/*
 * Holds the shared state of the popup library: the host activity, the layout that receives popup
 * views, the current view component and a progress dialog. init must store the activity and layout
 * before the component lays out or shows a view, since the component reads them back through
 * getActivity and getLayout. Most public methods forward to the view component and are skipped
 * when there is none, while showPopUp and getViewState return E_FAILED_TO_CREATE_WEBVIEW and
 * E_VS_UNDEFINED instead. The two enums give the integer codes passed across the bridge.
 */
package com.solsatra.popupslib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

//*////*////*////*////*////*////*////*////*////*////*////*////*////*////*////*//
//   Popups Manager
//*////*////*////*////*////*////*////*////*////*////*////*////*////*////*////*//

public class PopUpsManager {

    //---------------------------------------------------
    //               Enum
    //---------------------------------------------------

    public enum PopUpsError{

        E_UNDEFINED(-1),

        E_SUCCESSFUL(0),
        E_FILE_NOT_VALID(1),
        E_FILE_DOWNLONDING(2),
        E_FILE_DOWNLOND_FAILED(3),
        E_BRIDGE_CLASS_NEVER_INIT(4),
        E_UNZIP_FAILED(5),
        //No webview to display content
        E_FAILED_TO_CREATE_WEBVIEW(6);

        private final int errorCode;

        PopUpsError(int error_code){
            errorCode =error_code;
        }

        public int getCode(){
            return errorCode;
        }
    }

    public enum ViewState{
        E_VS_UNDEFINED(-1),
        E_VS_NOT_DOWNLOAD(0),
        E_VS_INVISIBLE(1),
        E_VS_VISIBLE(2);

        private final int value;

        private ViewState(int v) { value = v; }

        public int getValue() {
            return value;
        }
    }

    //---------------------------------------------------
    //               Members Function
    //---------------------------------------------------

    // this is a Singleton pattern
    private PopUpsManager() {}

    public static PopUpsManager GetInstance(){

        // Created on first call; later calls return the same object, so state set by init is seen
        // by every caller.
        if(instance == null){
            instance = new PopUpsManager();
        }
        return instance;
    }

    //init functions
    public boolean createViewComponent(){
        // A constructor never yields null, so this always returns true; any existing component
        // is released on the UI thread before it is replaced.
        final PopUpsViewComponent old = viewComponent;
        if (old != null && activity != null)
            activity.runOnUiThread(new Runnable() { public void run() { old.release(); } });
        viewComponent = new PopUpsViewComponent(this);
        return viewComponent != null;
    }

    public void notifyScreenSizeChanged() {
        // Needs init to have run, since the orientation is read from the stored activity.
        PopUpsBridgeClass.nativeOnScreenSizeChanged(activity.getResources().getConfiguration().orientation);
    }

    public void setViewSize(int x, int y, int width, int height){
        if (viewComponent != null)
            getViewComponent().layoutView(x, y, width, height);
    }

    public static boolean handleBackKey(){
        // Static so callers can ask without creating the manager; with no instance the key is
        // reported unhandled.
        if (instance != null)
            return instance.handleBack();
        else
            return false;
    }

    //wrapper functions
    public void callJavascript(String script){
        if(viewComponent != null)
            viewComponent.callJavascript(script);
    }

    public void evaluateJavascript(String expression,long requestId){
        if(viewComponent != null)
            viewComponent.evaluateJavascript(expression, requestId);
    }

    public void setBackgroundColor(int a,int r,int g,int b){
        if(viewComponent != null)
            viewComponent.setBackgroundColor(a,r,g,b);
    }

    private boolean handleBack(){
        if( viewComponent != null ){
            return viewComponent.handleBack();
        }
        return false;
    }

    public static boolean IsPopupShow() {
        if(instance != null) {
            // True only when the component reports state 2; with no component the state is -1, so
            // this is false.
            return (instance.getViewState() == ViewState.E_VS_VISIBLE.getValue());
        } else {
            return false;
        }
    }

    public PopUpsError showPopUp(boolean show, String url){

        PopUpsError error = PopUpsError.E_UNDEFINED;
        if (getViewComponent() == null) {
            error = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
            // The failure goes to the native error callback as code 6 and is also returned to the
            // caller.
            reportError(error.getCode());
        } else {
            error = getViewComponent().showPopUp(show, url);
        }
        return error;
    }

    public void hideView(){
        if (getViewComponent() != null)
            getViewComponent().hide();
    }

    public int getViewState(){
        int state = 0;
        if (getViewComponent() != null) {
            state = getViewComponent().getViewState();
        } else {
            state = ViewState.E_VS_UNDEFINED.getValue();
        }
        return state;
    }

    public void release(){

        // Both the component and the activity are required, so this does nothing before init or on
        // a second call.
        if(viewComponent == null)
            return;
        if(activity == null)
            return;

        this.viewComponent.release();
        // This must come before activity is cleared, because showProgressDialog reads
        // this.activity to post its hide to the UI thread.
        showProgressDialog("", false);
        this.viewComponent = null;

        this.layout = null;
        this.activity = null;
    }

    public void openBrowser(String url){
        // A null or empty url is ignored, and any failure to start the view intent, such as no app
        // able to open it, is swallowed.
        if ((url == null) || (url.isEmpty()) == true)
            return ;

        try
        {
            Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(webintent);

        }catch (Exception e){}
    }

    public void showProgressDialog(final String message , final boolean show ) {

        // All dialog work is posted to the UI thread, so a call returns before the dialog changes.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {

                if (show) {
                    // Any dialog already shown is replaced by a new one.
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(message);
                    progressDialog.show();
                }else{
                    if (progressDialog != null){
                        // The dialog is hidden rather than dismissed and its reference dropped, so
                        // a later show builds a new one.
                        progressDialog.hide();
                        progressDialog = null;
                    }
                }
            }
        });
    }

    public void sendControllerEvent(int eventID, double value){
        if(viewComponent != null)
            viewComponent.sendControllerEvent(eventID, value);
    }
    //getters & setters
    public PopUpsViewComponent getViewComponent(){
        return this.viewComponent;
    }

    public void reportError(int errorCode){
        PopUpsBridgeClass.OnErrorMessage(errorCode);
    }

    //********************************************************************************//

    public void init(Activity activity, RelativeLayout layout){

        // Both must be non-null; otherwise E_UNDEFINED (-1) is reported and any earlier activity
        // and layout are kept.
        if (activity != null && layout != null) {
            this.activity = activity;
            this.layout=layout;
        }
        else{
            reportError(PopUpsError.E_UNDEFINED.getCode());
        }
    }

    //---------------------------------------------------
    //               Members Data
    //---------------------------------------------------

    private static PopUpsManager instance;
    /**
     * Replaced by createViewComponent and cleared by release; while null, forwarding calls are
     * skipped.
     */
    private PopUpsViewComponent viewComponent;

    private ProgressDialog progressDialog;

    private int retryLimit;
    private int retryCount;

    public RelativeLayout getLayout() {
        return layout;
    }

    public Activity getActivity() {
        return activity;
    }

    private RelativeLayout layout;

    private Activity activity;

    {
        retryCount = 0;
        retryLimit = 0;
        viewComponent = null;
    }
}
