// Stand-in for the native engine's side of com.solsatra.popupslib.PopUpsBridgeClass: each native is recorded.
package engine;

import com.solsatra.popupslib.PopUpsBridgeClass;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PopUpsBridgeClass.class)
public class ShadowPopUpsBridgeClass {

    @Implementation
    protected static void nativeOnAssetTracking(String asset) {
        Natives.call("PopUpsBridgeClass.nativeOnAssetTracking", asset);
    }

    @Implementation
    protected static void nativeLog(int type, String filePath, String log, int line) {
        Natives.call("PopUpsBridgeClass.nativeLog", type, filePath, log, line);
    }

    @Implementation
    protected static void nativeOnErrorMessage(int errorCode) {
        Natives.call("PopUpsBridgeClass.nativeOnErrorMessage", errorCode);
    }

    @Implementation
    protected static void nativeOnJavaScriptEvaluation(String expression, long requestId) {
        Natives.call("PopUpsBridgeClass.nativeOnJavaScriptEvaluation", expression, requestId);
    }

    @Implementation
    protected static void nativeOnViewState(int state) {
        Natives.call("PopUpsBridgeClass.nativeOnViewState", state);
    }

    @Implementation
    protected static void nativeOnScreenSizeChanged(int orientation) {
        Natives.call("PopUpsBridgeClass.nativeOnScreenSizeChanged", orientation);
    }

    @Implementation
    protected static void nativeOnDownloadState(int err) {
        Natives.call("PopUpsBridgeClass.nativeOnDownloadState", err);
    }
}
