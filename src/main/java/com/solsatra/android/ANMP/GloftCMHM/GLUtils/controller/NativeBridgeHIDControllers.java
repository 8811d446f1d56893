package com.solsatra.android.ANMP.GloftCMHM.GLUtils.controller;

/**
 * Static entry points that link native code with StandardHIDController, in both directions.
 */
public class NativeBridgeHIDControllers {

	/**
	 * Called by native code when it starts listening; the id is forwarded unchanged to
	 * StandardHIDController.
	 */
	public static void NativeListenerRegistered(int controller_id)
	{
		StandardHIDController.StartControllerListener(controller_id);
	}
	
	public static void NativeListenerUnRegistered()
	{
		StandardHIDController.StopControllerListener();
	}

	/**
	 * Implemented in native code. Renaming these or changing their parameters breaks the link to
	 * that implementation, and any call fails with UnsatisfiedLinkError.
	 */
	public static native void NativeControllerConnected(String controller_id_string);
	public static native void NativeControllerDisconnected();
	public static native void NativeHandleInputEvents(int controller_id, double dir);

}
