/*
 * Checks what MainActivity builds at start and how its plugin host routes lifecycle and
 * activity-result callbacks, reaching the PluginDispatcher inside the activity delegate through
 * private fields read by reflection. Recorder plugins write their callbacks into Natives.calls or
 * a shared log, so one list shows their order relative to the native pause and resume hooks. Other
 * tests push a cutout into the window insets for the cutout helper, and drive static
 * JNIBridgeExternal calls against the orientation, location and audio shadows.
 */
package com.solsatra.android.ANMP.GloftCMHM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Insets;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.CutoutHelper;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.JNIBridgeExternal;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginDispatcher;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginListExternal;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginListInternal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import engine.Natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Cleared after setup so the native calls made during startup stay out of the assertions.
        Natives.calls.clear();
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField does not search superclasses, so the owner's exact runtime class must
        // declare the field.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static PluginDispatcher dispatcher(MainActivity activity) throws Exception {
        // The dispatcher sits two levels deep: the activity's activityDelegate holds it as
        // pluginHost.
        return (PluginDispatcher) field(field(activity, "activityDelegate"), "pluginHost");
    }

    /** Records each callback as "name:callback" and consumes activity results when told to. */
    static class Recorder implements PluginCallbacks {
        /**
         * consume is what onActivityResult returns; log can be shared between recorders so their
         * relative order shows in one list.
         */
        final String name; final boolean consume; final List<String> log;
        Recorder(String name, boolean consume, List<String> log) { this.name = name; this.consume = consume; this.log = log; }
        public void onPluginStart(Activity a, ViewGroup v) {}
        public boolean onActivityResult(int req, int res, Intent data) { log.add(name + ":result " + req); return consume; }
        /**
         * preResume goes to both lists; the other lifecycle hooks go only to Natives.calls, where
         * the pause and resume test filters them by the "p:" prefix.
         */
        public void onPreNativeResume() { log.add(name + ":preResume"); Natives.calls.add(name + ":preResume"); }
        public void onPostNativeResume() { Natives.calls.add(name + ":postResume"); }
        public void onPreNativePause() { Natives.calls.add(name + ":prePause"); }
        public void onPostNativePause() { Natives.calls.add(name + ":postPause"); }
    }

    @Test
    public void startCreatesTheListedPluginsThatAreInTheBuildInOrder() throws Exception {
        List<String> expected = new ArrayList<>();
        List<String> names = new ArrayList<>(Arrays.asList(PluginListInternal.pluginClassNames));
        names.addAll(Arrays.asList(PluginListExternal.pluginClassNames));
        // Internal names come before external ones, and a name whose class fails to load is
        // skipped, so the expected list matches what this build contains, in the same order.
        for (String name : names) {
            try { Class.forName(name); expected.add(name); } catch (ClassNotFoundException e) { /* not in the build */ }
        }
        List<String> loaded = new ArrayList<>();
        for (Object plugin : (List<?>) field(dispatcher(activity), "plugins")) loaded.add(plugin.getClass().getName());
        assertEquals(expected, loaded);
        assertTrue(loaded.contains(JNIBridgeExternal.class.getName()));

        // JNIBridgeExternal's private layout must be built on the activity and be the first child
        // of the content view.
        Field layout = JNIBridgeExternal.class.getDeclaredField("layout");
        layout.setAccessible(true);
        Object plugin = ((List<?>) field(dispatcher(activity), "plugins")).get(loaded.indexOf(JNIBridgeExternal.class.getName()));
        RelativeLayout container = (RelativeLayout) layout.get(plugin);
        assertSame(activity, container.getContext());
        assertSame(container, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void pauseAndResumeBracketThePluginsWithTheNativeHooks() throws Exception {
        dispatcher(activity).registerPlugin(new Recorder("p", false, new ArrayList<String>()));
        controller.pause();
        controller.resume();
        List<String> hooks = new ArrayList<>();   // the other plugins' own native calls left aside
        // Keeps the recorder's lines and the AndroidUtils native hooks, in the order they were
        // recorded.
        for (String c : Natives.calls) if (c.startsWith("p:") || c.startsWith("native: AndroidUtils.")) hooks.add(c);
        // Each pause and each resume runs as: native pre hook, plugin pre, native onPause or
        // onResume, plugin post, native post hook.
        assertEquals(Arrays.asList("native: AndroidUtils.onPreNativePause()", "p:prePause", "native: AndroidUtils.onPause()",
                "p:postPause", "native: AndroidUtils.onPostNativePause()",
                "native: AndroidUtils.onPreNativeResume()", "p:preResume", "native: AndroidUtils.onResume()",
                "p:postResume", "native: AndroidUtils.onPostNativeResume()"), hooks);
    }

    @Test
    public void anActivityResultStopsAtThePluginThatConsumesIt() throws Exception {
        List<String> log = new ArrayList<>();
        PluginDispatcher host = dispatcher(activity);
        host.registerPlugin(new Recorder("a", false, log));
        host.registerPlugin(new Recorder("b", true, log) {}); // distinct classes: the dispatcher keeps one plugin a class
        host.registerPlugin(new Recorder("c", false, log) {});
        // Results go to plugins in registration order until one returns true: a passes, b
        // consumes, so c is never asked.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("a:result 7", "b:result 7"), log);
    }

    @Test
    public void cutoutAnswersFromTheActivitysCutout() {
        // With no cutout yet, the helper reports none and side 2 reports 0.
        assertFalse(CutoutHelper.DeviceHasCutout());
        assertEquals(0, CutoutHelper.CutoutSafeInset(2));
        // The window's insets get a cutout; the activity reads it when attached again.
        InsetsController insets = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        InsetsState state = new InsetsState(insets.getState(), true);
        // Insets.of takes left, top, right and bottom, so the cutout's safe insets are 1, 2, 3 and
        // 4.
        state.setDisplayCutout(new DisplayCutout(Insets.of(1, 2, 3, 4), null, null, null, null));
        insets.onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle(); // the window lays out again with the new insets
        // Called by hand because the activity reads the cutout when it is attached to the window.
        activity.onAttachedToWindow();
        assertTrue(CutoutHelper.DeviceHasCutout());
        // Index 0 gives the left inset 1, 1 the right 3, 2 the top 2, 3 the bottom 4, and an index
        // outside 0..3, such as 9, gives 0.
        assertEquals(Arrays.asList(1, 3, 2, 4, 0), Arrays.asList(CutoutHelper.CutoutSafeInset(0), CutoutHelper.CutoutSafeInset(1),
                CutoutHelper.CutoutSafeInset(2), CutoutHelper.CutoutSafeInset(3), CutoutHelper.CutoutSafeInset(9)));
    }

    @Test
    public void jniBridgeExternalReachesTheNativeTheActivityAndTheSystem() {
        // The static call reaches the native method with the same boolean.
        JNIBridgeExternal.sSetIsShowingLogoState(true);
        assertEquals(Arrays.asList("native: JNIBridgeExternal.SetIsShowingLogoState(true)"), Natives.calls);

        // Locking sets the activity's requested orientation to LOCKED, and unlocking sets it back
        // to UNSPECIFIED.
        JNIBridgeExternal.sSetOrientationLock(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
        JNIBridgeExternal.sSetOrientationLock(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());

        // 0 before fine location is granted; once it is granted, 1 while location is off and 2
        // while it is on.
        assertEquals(0, JNIBridgeExternal.sGetUserLocationStatus());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        assertEquals(1, JNIBridgeExternal.sGetUserLocationStatus());
        shadowOf(location).setLocationEnabled(true);
        assertEquals(2, JNIBridgeExternal.sGetUserLocationStatus());

        // Follows AudioManager's music-active state.
        assertFalse(JNIBridgeExternal.sIsUserMusicPlaying());
        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        assertTrue(JNIBridgeExternal.sIsUserMusicPlaying());
    }
}
