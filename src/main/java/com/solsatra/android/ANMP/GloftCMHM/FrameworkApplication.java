package com.solsatra.android.ANMP.GloftCMHM;

import android.app.Application;
import android.content.Context;

/**
 * The application object; keeps the application context for code that runs before or outside the activity.
 */
public class FrameworkApplication extends Application
{
	private static Context context = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set only here, so getContext is null for code that runs before the application's
		// onCreate.
		context = getApplicationContext();
	}

	public static Context getContext()
	{
		return context;
	}
}
