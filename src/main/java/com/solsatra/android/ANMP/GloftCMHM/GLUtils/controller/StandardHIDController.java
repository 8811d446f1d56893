/*
 * Tracks game controllers and forwards their input to the native bridge between
 * StartControllerListener and StopControllerListener. Starting registers a device listener and
 * reports each controller already attached. New controllers are reported as they arrive, but
 * removing any device, controller or not, signals a disconnect. Motion events send only the axes
 * whose values changed since the last report, kept in axisValues, which stopping clears.
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils.controller;

import android.content.Context;
import android.hardware.input.InputManager;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;

/**
 * Gamepads: while the native listener is registered, reports connected controllers and their input to the engine.
 * Buttons go as (key code, 1 pressed / 0 released), sticks, hats and triggers as (axis, value) when the value moves.
 */
public class StandardHIDController
{
	/**
	 * Only these eight axes are read on each move; any other axis on the event is ignored.
	 */
	private static final int[] AXES = { MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
			MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER };

	/**
	 * Guards registration, so a second start or a second stop does nothing.
	 */
	private static boolean listening = false;
	private static SparseArray<Float> axisValues = new SparseArray<Float>();

	private static final InputManager.InputDeviceListener deviceListener = new InputManager.InputDeviceListener()
	{
		public void onInputDeviceAdded(int deviceId)
		{
			reportIfController(InputDevice.getDevice(deviceId));
		}

		public void onInputDeviceRemoved(int deviceId)
		{
			NativeBridgeHIDControllers.NativeControllerDisconnected();
		}

		public void onInputDeviceChanged(int deviceId)
		{
		}
	};

	/**
	 * Each source mask is compared whole, so a device counts only if it carries every bit of the
	 * gamepad or joystick source.
	 */
	private static boolean isController(int sources)
	{
		return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
	}

	private static void reportIfController(InputDevice device)
	{
		if (device != null && isController(device.getSources()))
			NativeBridgeHIDControllers.NativeControllerConnected(device.getDescriptor());
	}

	public static void StartControllerListener(int controllerId)
	{
		if (listening)
			return;
		listening = true;
		InputManager manager = (InputManager) SUtils.getApplicationContext().getSystemService(Context.INPUT_SERVICE);
		// A null handler delivers the device callbacks on the calling thread's looper.
		manager.registerInputDeviceListener(deviceListener, null);
		for (int id : InputDevice.getDeviceIds())
			reportIfController(InputDevice.getDevice(id));
	}

	public static void StopControllerListener()
	{
		if (!listening)
			return;
		listening = false;
		InputManager manager = (InputManager) SUtils.getApplicationContext().getSystemService(Context.INPUT_SERVICE);
		manager.unregisterInputDeviceListener(deviceListener);
		axisValues.clear();
	}

	public static boolean HandleMotionEvent(MotionEvent event)
	{
		if (!listening || !isController(event.getSource()) || event.getActionMasked() != MotionEvent.ACTION_MOVE)
			return false;
		for (int axis : AXES)
		{
			float value = event.getAxisValue(axis);
			Float last = axisValues.get(axis);
			// With no earlier value, an axis is reported only when non-zero; for example, a stick
			// resting at 0 sends nothing, then moving to 0.5 sends (axis, 0.5) once, and nothing
			// more until the value changes.
			if (last == null ? value != 0f : last != value)
			{
				axisValues.put(axis, value);
				NativeBridgeHIDControllers.NativeHandleInputEvents(axis, value);
			}
		}
		// The event counts as consumed even when no axis changed.
		return true;
	}

	public static boolean HandleInputEventPressed(KeyEvent event)
	{
		return handleKey(event, 1.0);
	}

	public static boolean HandleInputEventReleased(KeyEvent event)
	{
		return handleKey(event, 0.0);
	}

	private static boolean handleKey(KeyEvent event, double value)
	{
		// && binds tighter than ||, so a key is taken only while listening and when its source is
		// a controller or its key code is a gamepad button.
		if (!listening || !isController(event.getSource()) && !KeyEvent.isGamepadButton(event.getKeyCode()))
			return false;
		NativeBridgeHIDControllers.NativeHandleInputEvents(event.getKeyCode(), value);
		return true;
	}
}
