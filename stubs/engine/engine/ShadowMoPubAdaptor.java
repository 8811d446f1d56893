// Stand-in for the native engine: the native of com.solsatra.adsmanager.MoPubAdaptor (ad events).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.MoPubAdaptor")
public class ShadowMoPubAdaptor {
    @Implementation
    protected static void MoPubNotifyEvent(int adType, int event, int errorId, String adsLocation, String sdkLocation) {
        Natives.call("MoPubAdaptor.MoPubNotifyEvent", adType, event, errorId, adsLocation, sdkLocation);
    }
}
