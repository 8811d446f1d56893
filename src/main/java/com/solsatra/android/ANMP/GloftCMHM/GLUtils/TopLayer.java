package com.solsatra.android.ANMP.GloftCMHM.GLUtils;

import android.view.View;

public class TopLayer {

    /** Raises an already attached view above its parent's other views; it is never added again. */
    public static void Present(View view) {
        // bringToFront reorders the view only among its own parent's children.
        view.bringToFront();
    }
}
