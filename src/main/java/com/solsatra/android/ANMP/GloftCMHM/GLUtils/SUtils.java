package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * Static helpers shared by the Java side: the context and activity, the UI thread, preferences and the SD folder.
 */
public class SUtils
{
	/**
	 * Null until setContext is called. The preference and folder helpers fail before that.
	 */
	private static Context context = null;
	private static Activity activity = null;

	public static void setContext(Context ctx)
	{
		context = ctx;
	}

	public static Context getApplicationContext()
	{
		return context;
	}

	public static void setActivity(Activity act)
	{
		activity = act;
	}

	public static Activity getActivity()
	{
		return activity;
	}

	public static void runOnUiThread(Runnable runnable)
	{
		// Activity.runOnUiThread runs at once when already on the UI thread. Without an activity
		// the runnable is always posted, even from the UI thread.
		if (activity != null)
			activity.runOnUiThread(runnable);
		else
			new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static SharedPreferences getPreferences(String prefs)
	{
		return context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
	}

	public static boolean getPreferenceBoolean(String key, boolean defaultValue, String prefs)
	{
		return getPreferences(prefs).getBoolean(key, defaultValue);
	}

	public static String getPreferenceString(String key, String defaultValue, String prefs)
	{
		return getPreferences(prefs).getString(key, defaultValue);
	}

	public static int getPreferenceInt(String key, int defaultValue, String prefs)
	{
		return getPreferences(prefs).getInt(key, defaultValue);
	}

	/** Stores a Boolean, Integer, Long, Float or (as text) any other value. */
	public static void setPreference(String key, Object value, String prefs)
	{
		SharedPreferences.Editor editor = getPreferences(prefs).edit();
		// The value's type chooses the put. A Double is stored as text, and null is stored as the
		// text "null".
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else
			editor.putString(key, String.valueOf(value));
		editor.apply();
	}

	/** The game's data folder: the "SDFolder" setting, else the app's external files folder. */
	public static String getSDFolder()
	{
		File files = context.getExternalFilesDir(null);
		// The "SDFolder" setting in MainActivityPrefs wins. The internal files folder is used when
		// external storage is unavailable.
		String folder = getPreferenceString("SDFolder", files != null ? files.getAbsolutePath() : context.getFilesDir().getAbsolutePath(), "MainActivityPrefs");
		// The mkdirs result is not checked, so the folder is returned even if it could not be
		// created.
		new File(folder).mkdirs();
		return folder;
	}

	/** The file's text, or null when it can't be read. */
	public static String ReadFile(String path)
	{
		StringBuilder text = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new FileReader(path)))
		{
			for (String line; (line = reader.readLine()) != null; )
			{
				// Lines are joined with '\n'. For example "a\r\nb\n" reads as "a\nb", with the
				// trailing newline dropped.
				if (text.length() > 0)
					text.append('\n');
				text.append(line);
			}
			return text.toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static boolean WriteFile(String path, String data)
	{
		// Replaces the whole file. A failed write returns false.
		try (FileWriter writer = new FileWriter(path))
		{
			writer.write(data);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** The value of a "KEY=VALUE" line of a settings file, or null when the file or the key is missing. */
	public static String getOverriddenSetting(String filePath, String key)
	{
		String text = ReadFile(filePath);
		if (text == null)
			return null;
		for (String line : text.split("\n"))
		{
			int eq = line.indexOf('=');
			// A line starting with '=' is skipped and the first matching key wins. The value may
			// contain '=': "K = a=b" gives "a=b".
			if (eq > 0 && line.substring(0, eq).trim().equals(key))
				return line.substring(eq + 1).trim();
		}
		return null;
	}
}
