// Stand-in for the native engine: records the native callbacks of FacebookAndroidGLSocialLib.
package engine;

import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FacebookAndroidGLSocialLib.class)
public class ShadowFacebookAndroidGLSocialLib {
    @Implementation
    protected static void nativeOnFBDialogDidNotComplete() {
        Natives.call("FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete");
    }

    @Implementation
    protected static void nativeOnFBDialogDidComplete() {
        Natives.call("FacebookAndroidGLSocialLib.nativeOnFBDialogDidComplete");
    }

    @Implementation
    protected static void nativeOnFBFailWithError(String msg) {
        Natives.call("FacebookAndroidGLSocialLib.nativeOnFBFailWithError", msg);
    }

    @Implementation
    protected static void nativeOnFBDataLoad(String data) {
        Natives.call("FacebookAndroidGLSocialLib.nativeOnFBDataLoad", data);
    }
}
