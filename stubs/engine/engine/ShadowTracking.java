// Stand-in for the native engine's launch tracking behind GLUtils.Tracking.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.Tracking;

@Implements(Tracking.class)
public class ShadowTracking {
    @Implementation
    protected static void setFlag(int flag) {
        Natives.call("Tracking.setFlag", flag);
    }

    @Implementation
    protected static void onLaunchGame(int launchType) {
        Natives.call("Tracking.onLaunchGame", launchType);
    }
}
