// Stand-in for the native engine: answers the native methods of GameAPIAndroidGLSocialLib.
package engine;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameAPIAndroidGLSocialLib.class)
public class ShadowGameAPIAndroidGLSocialLib {
    @Implementation
    protected static void nativeGameAPIDidPlusOneButton() {
        Natives.call("GameAPIAndroidGLSocialLib.nativeGameAPIDidPlusOneButton");
    }

    @Implementation
    protected static void nativeInit() {
        Natives.call("GameAPIAndroidGLSocialLib.nativeInit");
    }

    @Implementation
    protected static void nativeGameAPIComplete() {
        Natives.call("GameAPIAndroidGLSocialLib.nativeGameAPIComplete");
    }

    @Implementation
    protected static void nativeGameAPIDidNotComplete(String err) {
        Natives.call("GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete", err);
    }

    @Implementation
    protected static void nativeGameAPINotifyAuthChanges(boolean complete, String err) {
        Natives.call("GameAPIAndroidGLSocialLib.nativeGameAPINotifyAuthChanges", complete, err);
    }

    @Implementation
    protected static void nativeGameAPICompleteWithData(String json, boolean sPlayer, byte[] data) {
        Natives.call("GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData", json, sPlayer, data);
    }

    @Implementation
    protected static void nativeGameAPISetCanceled() {
        Natives.call("GameAPIAndroidGLSocialLib.nativeGameAPISetCanceled");
    }
}
