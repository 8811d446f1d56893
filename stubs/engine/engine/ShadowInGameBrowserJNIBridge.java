// Stand-in for the native engine: the native of com.solsatra.ingamebrowser.JNIBridge.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(com.solsatra.ingamebrowser.JNIBridge.class)
public class ShadowInGameBrowserJNIBridge {
    @Implementation protected static void NativeSplashScreenFunc(String redirectUrl) { Natives.call("JNIBridge.NativeSplashScreenFunc", redirectUrl); }
}
