// Stand-in for the native engine: the gamepad natives of GLUtils.controller.NativeBridgeHIDControllers.
package engine;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.controller.NativeBridgeHIDControllers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeBridgeHIDControllers.class)
public class ShadowNativeBridgeHIDControllers {
    @Implementation protected static void NativeControllerConnected(String id) { Natives.call("NativeBridgeHIDControllers.NativeControllerConnected", id); }
    @Implementation protected static void NativeControllerDisconnected() { Natives.call("NativeBridgeHIDControllers.NativeControllerDisconnected"); }
    @Implementation protected static void NativeHandleInputEvents(int id, double value) { Natives.call("NativeBridgeHIDControllers.NativeHandleInputEvents", id, value); }
}
