// Stand-in for Crashlytics (Fabric SDK, not here): once started by Fabric.with it keeps the user id, the log
// lines and the keys a crash report would carry; before that every call is ignored, as the SDK does.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics extends Kit {
    public String userIdentifier;
    public final List<String> logs = new ArrayList<String>();
    public final Map<String, Object> keys = new LinkedHashMap<String, Object>();

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void setUserIdentifier(String identifier) {
        Crashlytics c = getInstance();
        if (c != null)
            c.userIdentifier = identifier;
    }

    public static void log(String msg) {
        Crashlytics c = getInstance();
        if (c != null) {
            // Also written to logcat here; the SDK's one-argument log only adds the line to the
            // crash report.
            Log.d("Crashlytics", msg);
            synchronized (c.logs) {
                c.logs.add(msg);
            }
        }
    }

    public static void setInt(String key, int value) { setKey(key, value); }

    public static void setFloat(String key, float value) { setKey(key, value); }

    public static void setDouble(String key, double value) { setKey(key, value); }

    public static void setBool(String key, boolean value) { setKey(key, value); }

    public static void setString(String key, String value) { setKey(key, value); }

    private static void setKey(String key, Object value) {
        Crashlytics c = getInstance();
        if (c != null)
            synchronized (c.keys) {
                c.keys.put(key, value);
            }
    }

    /** Crashes the app on purpose, to test the reporting. */
    public void crash() {
        throw new RuntimeException("This is a crash");
    }
}
