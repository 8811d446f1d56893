// Stand-in for the native engine: the native of com.solsatra.adsmanager.UnityAds (ad events).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.UnityAds")
public class ShadowUnityAds {
    @Implementation
    protected static void UnityAdsNotifyEvent(int adType, int eventId, int value, int counter, String reward, String location) {
        Natives.call("UnityAds.UnityAdsNotifyEvent", adType, eventId, value, counter, reward, location);
    }
}
