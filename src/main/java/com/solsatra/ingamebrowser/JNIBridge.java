/*
 * Declares one native entry point that passes a redirect URL to native code.
 */
package com.solsatra.ingamebrowser;

public class JNIBridge {
	public static native void NativeSplashScreenFunc(String redirect_url);
}
