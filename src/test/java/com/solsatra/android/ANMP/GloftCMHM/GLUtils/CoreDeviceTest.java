/*
 * Checks the device facts that Device hands to the engine, the emulator check in EmulatorDetector
 * and the Crashlytics wrapper, each against a MainActivity started through Robolectric. Every fact
 * is first written at its source (Settings, the telephony shadow, shared preferences) and then
 * read back through Device. Static state can outlive a test in the same sandbox, such as the
 * cached HDIDFV field or Fabric's initialised flag. For that reason one test resets the field by
 * reflection and another branches on Fabric.isInitialized().
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.crashlytics.android.Crashlytics;
import com.solsatra.android.ANMP.GloftCMHM.DataSharing;
import com.solsatra.android.ANMP.GloftCMHM.MainActivity;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.EmulatorDetector;

import engine.Natives;
import io.fabric.sdk.android.Fabric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** Device facts, emulator detection, crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class CoreDeviceTest {
    /**
     * Lower-case hex UUID in 8-4-4-4-12 groups; the generated HDIDFV must match it.
     */
    private static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";

    @Test
    public void deviceFactsForTheEngine() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The Android id and the SIM country are written before the activity and Device.init so
        // that both reads see them.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        Robolectric.buildActivity(MainActivity.class).setup();
        Device.init();   // the engine's first call
        assertEquals("0123456789abcdef", Device.getAndroidId());
        // Changing the setting changes the result, so the id is read fresh on each call, and this
        // particular id is reported as an empty string.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("", Device.getAndroidId());

        java.lang.reflect.Field cached = Device.class.getDeclaredField("hdidfv");
        cached.setAccessible(true);
        cached.set(null, null);   // an earlier test in this sandbox may have cached it
        String id = Device.getHDIDFV();
        assertTrue(id, id.matches(UUID));
        // The id is stored in DataSharing under HDIDFV in encrypted form: the stored text differs
        // from the id, and decrypting and trimming it gives the id back.
        String stored = DataSharing.getSharedValue("HDIDFV");
        assertNotEquals(id, stored);
        assertEquals(id, Encrypter.decrypt(stored).trim());
        // GLDID wraps the same id as "hdidfv=" plus the id plus a trailing space.
        assertEquals("hdidfv=" + id + " ", Device.getGLDID());
        assertFalse(Device.getHDIDFVVersion().isEmpty());

        // getUniqueCode has to give the same value on repeated calls.
        assertEquals(Device.getUniqueCode(), Device.getUniqueCode());
        assertNotNull(Device.getCarrier());
        assertEquals("FR", Device.getSimCountryIso());
        assertEquals("1.9.3", new String(Device.getSdkVersionBytes()));
        assertEquals(android.os.Build.MODEL, Device.getPhoneModel());
        assertEquals(app.getResources().getConfiguration().locale.getCountry().toUpperCase(), Device.GetDeviceSettingsCountryCode());
        // The user agent is checked only after the main looper has run its queued tasks.
        ShadowLooper.idleMainLooper();
        assertNotNull(Device.getUserAgent());

        // The ad id is fetched away from the test thread. Status 3 is polled every 20 ms for at
        // most 500 rounds, about ten seconds, and the status must end at 0 with a non-empty id.
        for (int i = 0; i < 500 && Device.getGoogleAdIdStatus() == 3; i++) Thread.sleep(20);
        assertEquals(0, Device.getGoogleAdIdStatus());
        assertFalse(Device.getGoogleAdId().isEmpty());
        // commit() writes the underage flag synchronously, so the very next call already returns
        // an empty ad id.
        app.getSharedPreferences("isUnderagePref", 0).edit().putBoolean("isUnderage", true).commit();
        assertEquals("the ad id is kept from underage users", "", Device.getGoogleAdId());
    }

    @Test
    public void emulatorDetectionAsksTheEngineAndGivesItsReason() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // These Build values look like a real device, so detection depends on the processor check.
        // Either way, the native read of /proc/cpuinfo has to be requested.
        ShadowBuild.setFingerprint("vendor/phone/phone:15/AP1/1:user/release-keys");
        ShadowBuild.setModel("Phone 1");
        ShadowBuild.setBrand("vendor");
        ShadowBuild.setDevice("phone");
        ShadowBuild.setHardware("vendorboard");   // no mobile-chip keyword, so the processor check fails on any host
        Natives.calls.clear();
        boolean detected = EmulatorDetector.IsGameRunOnEmulator();
        assertTrue(Natives.calls.contains("native: EmulatorDetector.NativeReadFileContent(/proc/cpuinfo, intel)"));
        // If the host passes the processor check, a generic test-keys fingerprint forces
        // detection. In both paths the reason ends up being the Build-prop one.
        if (!detected) {
            ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/AP1/1:userdebug/test-keys");
            assertTrue(EmulatorDetector.IsGameRunOnEmulator());
        }
        assertEquals("You are using emulator Build Prop", EmulatorDetector.detectionReason);
    }

    @Test
    public void crashlyticsStartsOnlyWhenEnabledInItsPrefs() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once Fabric starts it stays initialised in the sandbox, so the disabled-by-default path
        // can only be checked while nothing has started it. SetUserId before Init must not throw.
        if (!Fabric.isInitialized()) {
            CrashlyticsUtils.Init(a);
            assertFalse(Fabric.isInitialized());
            CrashlyticsUtils.SetUserId("ignored");
            a.getSharedPreferences("CrashlyticsPrefs", 0).edit().putBoolean("CrashlyticsEnabled", true).commit();
            CrashlyticsUtils.Init(a);
        }
        assertTrue(Fabric.isInitialized());
        CrashlyticsUtils.SetUserId("player-1");
        CrashlyticsUtils.SendLog("boss fight");
        CrashlyticsUtils.SetKeyInt("level", 7);
        CrashlyticsUtils.SetKeyBool("hard", true);
        CrashlyticsUtils.SetKeyString("hero", "ann");
        // The Crashlytics instance exposes the recorded user id, logs and keys, so each wrapper
        // call is checked against it.
        Crashlytics c = Crashlytics.getInstance();
        assertEquals("player-1", c.userIdentifier);
        assertTrue(c.logs.contains("boss fight"));
        assertEquals(7, c.keys.get("level"));
        assertEquals(true, c.keys.get("hard"));
        assertEquals("ann", c.keys.get("hero"));
        // ForceTestCrash must throw a RuntimeException. If it returns instead, fail() raises an
        // AssertionError, which this catch does not swallow.
        try {
            CrashlyticsUtils.ForceTestCrash();
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
