// Stand-in for the native engine: the natives of com.solsatra.adsmanager.AdMob (ad events and internal errors).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.AdMob")
public class ShadowAdMob {
    @Implementation
    protected static void AdMobNotifyEvent(int adID, int eventID, int errorCode, String adsLocation) {
        Natives.call("AdMob.AdMobNotifyEvent", adID, eventID, errorCode, adsLocation);
    }

    @Implementation
    protected static void ReportInternalError(int adID, int errorCode) {
        Natives.call("AdMob.ReportInternalError", adID, errorCode);
    }
}
