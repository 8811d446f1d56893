/*
 * Wraps Crashlytics reporting behind static calls for the rest of the app. Init starts Fabric with
 * the Crashlytics and NDK kits only when the stored preference allows it. The user id, log and
 * typed key setters each pass their values straight to Crashlytics and discard any exception, so
 * reporting problems never reach the caller. ForceTestCrash is the one call left unguarded.
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.AndroidUtils;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsUtils {

    public static void Init(Context context) {
        // The flag is read from CrashlyticsPrefs with a default of false, so Fabric is not started
        // unless CrashlyticsEnabled was stored as true.
        if (AndroidUtils.GetPreferenceBool("CrashlyticsEnabled", "CrashlyticsPrefs", false)) {
            Fabric.with(context, new Crashlytics(), new CrashlyticsNdk());
        }
    }

    public static void SetUserId(String userId) {
        // Any exception is dropped silently; every setter below follows the same pattern.
        try {
            Crashlytics.setUserIdentifier(userId);
        } catch (Exception e) {
        }

    }

    public static void SendLog(String log) {
        try {
            Crashlytics.log(log);
        } catch (Exception e) {
        }
    }

    public static void SetKeyInt(String key, int val) {
        try {
            Crashlytics.setInt(key, val);
        } catch (Exception e) {
        }
    }

    public static void SetKeyFloat(String key, float val) {
        try {
            Crashlytics.setFloat(key, val);
        } catch (Exception e) {
        }
    }

    public static void SetKeyDouble(String key, double val) {
        try {
            Crashlytics.setDouble(key, val);
        } catch (Exception e) {
        }
    }

    public static void SetKeyBool(String key, boolean val) {
        try {
            Crashlytics.setBool(key, val);
        } catch (Exception e) {
        }
    }

    public static void SetKeyString(String key, String val) {
        try {
            Crashlytics.setString(key, val);
        } catch (Exception e) {
        }
    }

    public static void ForceTestCrash() {
        // Not inside a try/catch like the other wrappers, so any exception thrown here reaches the
        // caller.
        Crashlytics.getInstance().crash();
    }
}
