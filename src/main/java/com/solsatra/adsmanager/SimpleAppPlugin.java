package com.solsatra.adsmanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.b;

/**
 * Plugin hook that builds a full-screen layout for AndroidSimpleApp on start; the pause, resume
 * and activity-result hooks do nothing.
 */
public class SimpleAppPlugin implements b.a {

    private static String TAG = "AdsManager";

    @Override
    public void onPluginStart(Activity mainActivity, ViewGroup parentViewGroup) {
        RelativeLayout relativeLayout = new RelativeLayout(mainActivity);
        // make that relativeLayout below covers the full screen
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(relativeParams);
        // The layout is attached to the parent before system UI flags are set and before it is
        // handed on, so it is already in the view tree.
        parentViewGroup.addView(relativeLayout);
        // hide the system bars while this layout is shown
        HideSystemUI(relativeLayout);
        // hand the layout to AndroidSimpleApp as its parent view
        AndroidSimpleApp.SetParentView(relativeLayout);

        // Native start runs last, after AndroidSimpleApp has its parent view.
        NativeOnStart();
    }

    @Override
    public void onPreNativeResume() {
    }

    @Override
    public void onPreNativePause() {
    }

    @Override
    public void onPostNativeResume() {
    }

    @Override
    public void onPostNativePause() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves every activity result to other handlers.
        return false;
    }

    /**
     * Immersive mode without sticky: the bars stay hidden until the user swipes, then remain
     * visible until these flags are applied again.
     */
    void HideSystemUI(View view)
    {
        // prevent showing default Android status and options bars by applying these flags to the view
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
    }

    public native static void    NativeOnStart();
}
