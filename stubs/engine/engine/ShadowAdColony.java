// Stand-in for the native engine: the native of com.solsatra.adsmanager.AdColony (ad events).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.AdColony")
public class ShadowAdColony {
    @Implementation
    protected static void AdColonyNotifyEvent(int adType, String sdkLocation, int event, int errorId, int rewardType, String rewardName, String adsLocation) {
        Natives.call("AdColony.AdColonyNotifyEvent", adType, sdkLocation, event, errorId, rewardType, rewardName, adsLocation);
    }
}
