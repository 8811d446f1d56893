/*
 * Shows one drawable resource at a fixed width and height, center-cropped to fill that area.
 */
package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import android.app.Activity;
import android.widget.ImageView;

/**
 *
 * SizedImageView is an ImageView with a fixed display size.
 *
 */

public class SizedImageView extends ImageView {
    public SizedImageView(Activity activity, int res, int w, int h) {
        super(activity);
        this.setImageResource(res);
        this.setScaleType(ScaleType.CENTER_CROP);
        this.setSize(w, h);
    }

    /**
     * Equal minimum and maximum bounds for each dimension ask the layout for exactly w by h
     * pixels.
     */
    public void setSize(int w, int h) {
        this.setMinimumWidth(w);
        this.setMinimumHeight(h);
        this.setMaxWidth(w);
        this.setMaxHeight(h);
    }
}
