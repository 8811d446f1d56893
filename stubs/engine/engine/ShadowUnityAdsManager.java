// Stand-in for the native engine: the natives of com.solsatra.adsmanager.UnityAdsManager (ad events and internal errors).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.UnityAdsManager")
public class ShadowUnityAdsManager {
    @Implementation
    protected static void UnityAdsNotifyEvent(int adType, int event, int value, int counter, String reward, String location) {
        Natives.call("UnityAdsManager.UnityAdsNotifyEvent", adType, event, value, counter, reward, location);
    }

    @Implementation
    protected static void ReportInternalError(int adID, int errorCode) {
        Natives.call("UnityAdsManager.ReportInternalError", adID, errorCode);
    }
}
