/*
 * Holds the fully qualified class names of built-in plugins, which the dispatcher instantiates by
 * reflection before the external list, so these plugins get each lifecycle callback first.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem;

/**
 * Each name must resolve to a class with a public no-argument constructor; a class that can't be
 * found or built is skipped with a printed stack trace, and a loaded class that isn't a
 * PluginCallbacks is dropped without notice. A class name already registered is not added twice.
 */
public class PluginListInternal
{
	/** List of internal plugins to be loaded. Use fully qualified class names. */
	public static String[]	pluginClassNames	= { "com.solsatra.android.ANMP.GloftCMHM.PushNotification.PushNotificationPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.VirtualKeyboardPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.GLUtils.controller.HidControllerPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.GoogleAnalyticsTrackerPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.LocationPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.LogoViewPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.GLUtils.TrackingPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.AppDetectionPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PermissionPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.ClipboardPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.AudioListenerPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.QALogsPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.GoogleAdIdPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.AdBlockerPlugin",
			"com.solsatra.android.ANMP.GloftCMHM.PackageUtils.WifiInfoPlugin" };
}
