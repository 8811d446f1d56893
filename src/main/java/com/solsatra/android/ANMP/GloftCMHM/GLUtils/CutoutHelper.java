/*
 * Gives the rest of the app the safe insets of the display cutout through the helper kept on
 * MainActivity.instance. Each CutoutHelper wraps one DisplayCutout, which may be null, and reads
 * the default display metrics when it is built. The static methods look up that stored helper and
 * return false or 0 when the activity, helper or cutout is missing. Callers can therefore use the
 * inset values as padding without checking for a cutout first.
 */
package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import android.util.DisplayMetrics;
import android.view.DisplayCutout;

import com.solsatra.android.ANMP.GloftCMHM.MainActivity;

public class CutoutHelper {

    public enum PointTransformation {
        ViewportToScreen,
        ScreenToViewport
    }

    private DisplayMetrics displayMetrics;
    private DisplayCutout cutout;
    private int offsets[];
    private MainActivity activity;

    /**
     * MainActivity.instance must already be set, because its window manager is used here to fill
     * displayMetrics.
     */
    public CutoutHelper(DisplayCutout cutout) {
        this.displayMetrics = new DisplayMetrics();
        this.offsets = new int[2];
        this.activity = MainActivity.instance;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.cutout = cutout;
    }

    public boolean hasCutout() {
        return this.cutout != null;
    }

    public DisplayCutout getCutout() {
        return this.cutout;
    }

    /**
     * Returns false when the activity holds no helper, and a helper built with a null cutout also
     * yields false.
     */
    public static boolean DeviceHasCutout() {
        if (MainActivity.instance.cutoutHelper != null) {
            return (MainActivity.instance.cutoutHelper.hasCutout());
        } else {
            return false;
        }
    }

    // inset: 0 = left, 1 = right, 2 = top, 3 = bottom
    public static int CutoutSafeInset(int inset) {
        MainActivity currentActivity = MainActivity.instance;
        CutoutHelper cutoutHelper;
        if (currentActivity != null) {
            cutoutHelper = currentActivity.cutoutHelper;
        } else {
            cutoutHelper = null;
        }
        // No activity, no helper or a null cutout all give 0 for every side.
        if (cutoutHelper == null || !cutoutHelper.hasCutout()) {
            return 0;
        }
        DisplayCutout displayCutout = cutoutHelper.getCutout();
        // For example, inset 2 returns getSafeInsetTop(), while any value outside 0 to 3 falls to
        // default and returns 0.
        switch (inset) {
            case 0:
                return displayCutout.getSafeInsetLeft();

            case 1:
                return displayCutout.getSafeInsetRight();

            case 2:
                return displayCutout.getSafeInsetTop();

            case 3:
                return displayCutout.getSafeInsetBottom();

            default:
                return 0;
        }
    }
}
