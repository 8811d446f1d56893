// Stand-in for the native engine: the native of PackageUtils.JNIBridgeExternal.
package engine;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.JNIBridgeExternal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIBridgeExternal.class)
public class ShadowJNIBridgeExternal {
    @Implementation protected static void SetIsShowingLogoState(boolean showing) { Natives.call("JNIBridgeExternal.SetIsShowingLogoState", showing); }
}
