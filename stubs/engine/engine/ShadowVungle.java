// Stand-in for the native engine: the natives of com.solsatra.adsmanager.Vungle (ad events and internal errors).
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.Vungle")
public class ShadowVungle {
    @Implementation
    protected static void VungleNotifyEvent(int module, String location, int event, int errorCode, int extra, String sceneID, String adsLocation) {
        Natives.call("Vungle.VungleNotifyEvent", module, location, event, errorCode, extra, sceneID, adsLocation);
    }

    @Implementation
    protected static void ReportInternalError(int adID, int errorCode) {
        Natives.call("Vungle.ReportInternalError", adID, errorCode);
    }
}
