// Stand-in for the native engine: the push-notification tracking natives of SimplifiedAndroidUtils.
package engine;

import com.solsatra.android.ANMP.GloftCMHM.PushNotification.SimplifiedAndroidUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SimplifiedAndroidUtils.class)
public class ShadowSimplifiedAndroidUtils {
    @Implementation
    protected static void nativeResetPNDataTracking() {
        Natives.call("SimplifiedAndroidUtils.nativeResetPNDataTracking");
    }

    @Implementation
    protected static void nativeSendPNDataToTracking(int type, String title) {
        Natives.call("SimplifiedAndroidUtils.nativeSendPNDataToTracking", type, title);
    }
}
