// Stand-in for the native engine: the natives of com.solsatra.adsmanager.FAN (ad events and internal errors).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.FAN")
public class ShadowFAN {
    @Implementation
    protected static void FanNotifyEvent(int adID, int eventID, int errorCode, String adsLocation) {
        Natives.call("FAN.FanNotifyEvent", adID, eventID, errorCode, adsLocation);
    }

    @Implementation
    protected static void ReportInternalError(int adID, int errorCode) {
        Natives.call("FAN.ReportInternalError", adID, errorCode);
    }
}
