// Stand-in for the native engine: its pause and resume with their hooks (PackageUtils.AndroidUtils).
package engine;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.AndroidUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidUtils.class)
public class ShadowAndroidUtils {
    @Implementation protected static void onPreNativePause() { Natives.call("AndroidUtils.onPreNativePause"); }
    @Implementation protected static void onPause() { Natives.call("AndroidUtils.onPause"); }
    @Implementation protected static void onPostNativePause() { Natives.call("AndroidUtils.onPostNativePause"); }
    @Implementation protected static void onPreNativeResume() { Natives.call("AndroidUtils.onPreNativeResume"); }
    @Implementation protected static void onResume() { Natives.call("AndroidUtils.onResume"); }
    @Implementation protected static void onPostNativeResume() { Natives.call("AndroidUtils.onPostNativeResume"); }
}
