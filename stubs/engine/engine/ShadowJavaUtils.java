// Stand-in for the native engine: the ads manager's log natives of com.solsatra.adsmanager.JavaUtils.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.JavaUtils")
public class ShadowJavaUtils {
    @Implementation
    protected static void AdsManagerLogInfo(String tag, String function, String message) {
        Natives.call("JavaUtils.AdsManagerLogInfo", tag, function, message);
    }

    @Implementation
    protected static void AdsManagerLogWarning(String tag, String function, String message) {
        Natives.call("JavaUtils.AdsManagerLogWarning", tag, function, message);
    }

    @Implementation
    protected static void AdsManagerLogError(String tag, String function, String message) {
        Natives.call("JavaUtils.AdsManagerLogError", tag, function, message);
    }

    @Implementation
    protected static void AdsManagerLog(String tag, String function, String message) {
        Natives.call("JavaUtils.AdsManagerLog", tag, function, message);
    }
}
