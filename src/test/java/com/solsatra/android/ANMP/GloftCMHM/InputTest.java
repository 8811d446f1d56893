/*
 * Feeds synthetic touch, mouse, key and joystick events into MainActivity and checks which ones
 * reach the engine, read back from the Natives.calls record. Each test starts a fresh activity
 * with an empty record. After each test the controller listener is unregistered, so gamepad
 * forwarding from one test cannot leak into the next. The event helper builds a one-pointer
 * MotionEvent with a chosen source, button state and device id, and the key helper sends a down
 * followed by an up.
 */
package com.solsatra.android.ANMP.GloftCMHM;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftCMHM.GLUtils.controller.NativeBridgeHIDControllers;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import engine.Natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Natives.calls.clear();
    }

    @After
    public void stopListener() {
        NativeBridgeHIDControllers.NativeListenerUnRegistered();
    }

    /**
     * Pointer id 0 carries the given coordinates, and the device id is passed through so that a
     * test can use device 0, whose touches are not forwarded.
     */
    private static MotionEvent event(int action, float x, float y, int source, int buttons, int deviceId) {
        MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties() };
        props[0].id = 0;
        MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
        coords[0].x = x;
        coords[0].y = y;
        coords[0].setAxisValue(MotionEvent.AXIS_X, x);
        coords[0].setAxisValue(MotionEvent.AXIS_Y, y);
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with one pointer, metaState 0, precision 1 on
        // both axes, and edge flags and flags 0.
        return MotionEvent.obtain(now, now, action, 1, props, coords, 0, buttons, 1, 1, deviceId, 0, source, 0);
    }

    private void key(int code, int source) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same time and a repeat count of 0, and they carry the given
        // source, which lets keyboard and gamepad keys take different paths.
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0, 0, 1, 0, 0, source));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0, 0, 1, 0, 0, source));
    }

    @Test
    public void touchAndMouseReachTheEngine() {
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 20, InputDevice.SOURCE_TOUCHSCREEN, 0, 1));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 11, 21, InputDevice.SOURCE_TOUCHSCREEN, 0, 1));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 12, 22, InputDevice.SOURCE_TOUCHSCREEN, 0, 1));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 5, 6, InputDevice.SOURCE_MOUSE, MotionEvent.BUTTON_SECONDARY, 1));
        activity.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 5, 6, InputDevice.SOURCE_MOUSE, 0, 1));
        // Touches arrive as actions 0, 1 and 2 (MotionEvent down, move and up) with x and y. Mouse
        // events go to the generic motion call instead, with different action numbers.
        assertEquals(Arrays.asList("native: JNIBridge.NativeOnTouch(0, 10.0, 20.0, 0)", "native: JNIBridge.NativeOnTouch(1, 11.0, 21.0, 0)",
                "native: JNIBridge.NativeOnTouch(2, 12.0, 22.0, 0)", "native: JNIBridge.NativeOnGenericMotionEvent(2, 5.0, 6.0, 0)",
                "native: JNIBridge.NativeOnGenericMotionEvent(3, 5.0, 6.0, 0)"), Natives.calls);
    }

    @Test
    public void touchesOfDeviceZeroAreLeftToAndroid() {
        // Device id 0 makes dispatchTouchEvent return false and record nothing.
        assertFalse(activity.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, 2, InputDevice.SOURCE_TOUCHSCREEN, 0, 0)));
        assertEquals(Collections.emptyList(), Natives.calls);
    }

    @Test
    public void backAndMenuGoToTheEngineOtherKeysDoNot() {
        key(KeyEvent.KEYCODE_BACK, InputDevice.SOURCE_KEYBOARD);
        key(KeyEvent.KEYCODE_MENU, InputDevice.SOURCE_KEYBOARD);
        key(KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD);
        key(KeyEvent.KEYCODE_VOLUME_UP, InputDevice.SOURCE_KEYBOARD);
        // Only back (4) and menu (82) are forwarded, each as a pair: true for down, then false for
        // up. The A key and volume up produce nothing while no QA config is present.
        assertEquals(Arrays.asList("native: JNIBridge.NativeKeyAction(4, true)", "native: JNIBridge.NativeKeyAction(4, false)",
                "native: JNIBridge.NativeKeyAction(82, true)", "native: JNIBridge.NativeKeyAction(82, false)"), Natives.calls);
    }

    @Test
    public void volumeKeysFollowTheQaSettingsLanguageFirst() {
        // The QA config under the SD folder is rewritten between the two presses, and each press
        // acts on the contents current at that moment.
        String config = SUtils.getSDFolder() + "/qaTestingConfigs.txt";
        SUtils.WriteFile(config, "SPEED_WITH_VOLUME=1\n");
        key(KeyEvent.KEYCODE_VOLUME_DOWN, InputDevice.SOURCE_KEYBOARD);
        SUtils.WriteFile(config, "SPEED_WITH_VOLUME=1\nLANGUAGE_WITH_VOLUME=1\n");
        key(KeyEvent.KEYCODE_VOLUME_UP, InputDevice.SOURCE_KEYBOARD);
        // With only the speed flag set, volume down sends cheat_speed. With both flags set, volume
        // up sends an empty argument, so the language flag wins.
        assertEquals(Arrays.asList("native: JNIBridge.NativeVolumeAction(false, cheat_speed)", "native: JNIBridge.NativeVolumeAction(true, )"),
                Natives.calls);
    }

    @Test
    public void aGamepadReachesTheEngineOnlyWhileTheListenerIsRegistered() {
        // Before NativeListenerRegistered, neither the gamepad button nor the joystick move
        // reaches the engine.
        key(KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD);
        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_MOVE, 0.5f, 0, InputDevice.SOURCE_JOYSTICK, 0, 1));
        assertEquals(Collections.emptyList(), Natives.calls);

        NativeBridgeHIDControllers.NativeListenerRegistered(0);
        key(KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD);
        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_MOVE, 0.5f, 0, InputDevice.SOURCE_JOYSTICK, 0, 1));
        activity.dispatchGenericMotionEvent(event(MotionEvent.ACTION_MOVE, 0.5f, -1, InputDevice.SOURCE_JOYSTICK, 0, 1));
        // Button A (96) sends 1.0 on down and 0.0 on up. The first move sends only axis 0 (X) at
        // 0.5, because Y is still 0. The second move repeats x = 0.5 and sends only axis 1 (Y) at
        // -1.0, so an axis whose value has not changed is not sent again.
        assertEquals(Arrays.asList("native: NativeBridgeHIDControllers.NativeHandleInputEvents(96, 1.0)",
                "native: NativeBridgeHIDControllers.NativeHandleInputEvents(96, 0.0)",
                "native: NativeBridgeHIDControllers.NativeHandleInputEvents(0, 0.5)",
                "native: NativeBridgeHIDControllers.NativeHandleInputEvents(1, -1.0)"), Natives.calls);
    }
}
