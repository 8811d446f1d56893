// Stand-in for the native engine: the natives of com.solsatra.glads.AndroidWebView.
package engine;

import com.solsatra.glads.AndroidWebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidWebView.class)
public class ShadowAndroidWebView {
    @Implementation protected static void NativeOnFinishLoad(long parent) { Natives.call("AndroidWebView.NativeOnFinishLoad", parent); }
    @Implementation protected static boolean NativeShouldOpenURL(long parent, String url) { Natives.call("AndroidWebView.NativeShouldOpenURL", parent, url); return false; }
    @Implementation protected static void NativeOnJavaScriptEvaluated(long parent, String result, int callbackId) { Natives.call("AndroidWebView.NativeOnJavaScriptEvaluated", parent, result, callbackId); }
    @Implementation protected static void NativeButtonClicked(long parent, int buttonId) { Natives.call("AndroidWebView.NativeButtonClicked", parent, buttonId); }
    @Implementation protected static void NativeOnTouch(long parent) { Natives.call("AndroidWebView.NativeOnTouch", parent); }
    @Implementation protected static void NativeOnFailedLoad(long parent, String message) { Natives.call("AndroidWebView.NativeOnFailedLoad", parent, message); }
    @Implementation protected static long NativeGetTime() { Natives.call("AndroidWebView.NativeGetTime"); return 0; }
    @Implementation protected static void NativeOnCreateWindow(long parent, long windowId, String url) { Natives.call("AndroidWebView.NativeOnCreateWindow", parent, windowId, url); }
}
