// Stand-in for Google Play services (com.google.android.gms.plus.PlusOneButton): a "+1" button for a URL. A click
// hands the +1 screen's intent to the listener. The stand-in user has +1'd nothing, so the button shows the grey,
// not-+1'd look.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {
    public static final int ANNOTATION_INLINE = 2;
    public static final String ACTION_PLUS_ONE = "com.google.android.gms.plus.action.PLUS_ONE";

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    private final Button mButton;
    private String mUrl;
    private OnPlusOneClickListener mListener;

    public PlusOneButton(Context context) {
        super(context);
        mButton = new Button(context);
        mButton.setText("+1");
        mButton.setTextColor(Color.DKGRAY);
        mButton.setBackgroundColor(Color.LTGRAY);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onPlusOneClick(mUrl == null ? null : new Intent(ACTION_PLUS_ONE).putExtra("url", mUrl));
            }
        });
        addView(mButton);
    }

    /** 0 small, 1 medium, 2 tall, 3 standard. */
    public void setSize(int size) {
        mButton.setTextSize(size == 0 ? 10 : size == 2 ? 18 : 14);
    }

    /** 0 none, 1 bubble, 2 inline: with an annotation the button also tells the +1 count (none here). */
    public void setAnnotation(int annotation) {
        mButton.setText(annotation == 0 ? "+1" : "+1  0");
    }

    public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
        mListener = listener;
    }

    /** initialize: the URL to +1 and the listener for clicks. */
    public void a(String url, OnPlusOneClickListener listener) {
        mUrl = url;
        mListener = listener;
    }
}
