package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import android.view.View;
import android.view.ViewParent;

public class TopLayer {

    /**
     * Raises an already attached view above the game's other views; it is never added again.
     * Each parent up to the activity's content view is raised as well.
     */
    public static void Present(View view) {
        View v = view;
        while (v != null && v.getId() != android.R.id.content) {
            v.bringToFront();
            ViewParent parent = v.getParent();
            v = (parent instanceof View) ? (View) parent : null;
        }
    }
}
