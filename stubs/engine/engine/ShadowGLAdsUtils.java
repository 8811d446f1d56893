// Stand-in for the native engine: the natives of com.solsatra.glads.Utils (package-private).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.glads.Utils")
public class ShadowGLAdsUtils {
    @Implementation protected static void nativeSetOrientation(int orientation) { Natives.call("Utils.nativeSetOrientation", orientation); }
    @Implementation protected static void nativeRestoreOrientation() { Natives.call("Utils.nativeRestoreOrientation"); }
    @Implementation protected static boolean nativeIsUnityMode() { Natives.call("Utils.nativeIsUnityMode"); return false; }
}
