// Stand-in for the native engine: records the native call of PlatformAndroid.
package engine;

import com.solsatra.GLSocialLib.PlatformAndroid;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PlatformAndroid.class)
public class ShadowPlatformAndroid {
    @Implementation
    protected static void nativeInit() {
        Natives.call("PlatformAndroid.nativeInit");
    }
}
