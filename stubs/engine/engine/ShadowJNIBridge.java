// Stand-in for the native engine: the natives of PackageUtils.JNIBridge.
package engine;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.JNIBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIBridge.class)
public class ShadowJNIBridge {
    @Implementation protected static void NativeOnTouch(int action, float x, float y, int pointerId) { Natives.call("JNIBridge.NativeOnTouch", action, x, y, pointerId); }
    @Implementation protected static void NativeOnGenericMotionEvent(int button, float x, float y, int pointerId) { Natives.call("JNIBridge.NativeOnGenericMotionEvent", button, x, y, pointerId); }
    @Implementation protected static void NativeKeyAction(int keyCode, boolean pressed) { Natives.call("JNIBridge.NativeKeyAction", keyCode, pressed); }
    @Implementation protected static void NativeVolumeAction(boolean volumeUp, String action) { Natives.call("JNIBridge.NativeVolumeAction", volumeUp, action); }
    @Implementation protected static void SetWifiScannerResult(int status, String result) { Natives.call("JNIBridge.SetWifiScannerResult", status, result); }
    @Implementation protected static void NativeAudioFocusChanged(boolean hasFocus) { Natives.call("JNIBridge.NativeAudioFocusChanged", hasFocus); }
    @Implementation protected static void NativeUserMusicIsPlaying(boolean isPlaying) { Natives.call("JNIBridge.NativeUserMusicIsPlaying", isPlaying); }
}
