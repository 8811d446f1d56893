// Stand-in for the Facebook SDK (not available here): the like button, a plain blue button ("Like" / "Liked") with the
// number of likes beside it (STANDARD, BOX_COUNT) at the auxiliary position. A click shows the like screen (request
// code 64209); when the host returns RESULT_OK the stand-in user likes the object (or stops liking it) on the
// GraphServer, RESULT_CANCELED leaves it, and any other result is reported to the OnErrorListener.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookException;
import com.facebook.GraphServer;

public class LikeView extends FrameLayout {
    public enum ObjectType {
        UNKNOWN,
        OPEN_GRAPH,
        PAGE
    }

    public enum Style {
        STANDARD,
        BUTTON,
        BOX_COUNT
    }

    public enum AuxiliaryViewPosition {
        BOTTOM,
        INLINE,
        TOP
    }

    public interface OnErrorListener {
        void onError(FacebookException error);
    }

    private final LinearLayout box;
    private final Button button;
    private final TextView count;
    private String objectId;
    private Style style = Style.STANDARD;
    private AuxiliaryViewPosition position = AuxiliaryViewPosition.BOTTOM;
    private OnErrorListener onErrorListener;

    public LikeView(Context context) {
        super(context);
        box = new LinearLayout(context);
        button = new Button(context);
        button.setBackgroundColor(Color.rgb(66, 103, 178));
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        count = new TextView(context);
        count.setBackgroundColor(Color.WHITE);
        count.setTextColor(Color.BLACK);
        addView(box);
        refresh();
    }

    /**
     * The SDK uses the object type; this stub ignores it.
     */
    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
        refresh();
    }

    public void setLikeViewStyle(Style style) {
        this.style = style;
        refresh();
    }

    public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
        this.position = position;
        refresh();
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    private void like() {
        CallbackManagerImpl.registerStaticCallback(CallbackManagerImpl.LIKE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    GraphServer.setLiked(objectId, !GraphServer.isLiked(objectId));
                    refresh();
                } else if (resultCode != Activity.RESULT_CANCELED && onErrorListener != null) {
                    onErrorListener.onError(new FacebookException("Like failed with result code " + resultCode));
                }
                return true;
            }
        });
        CallbackManagerImpl.startDialog((Activity) getContext(), CallbackManagerImpl.LIKE, new Intent().putExtra("object_id", objectId));
    }

    private void refresh() {
        boolean liked = objectId != null && GraphServer.isLiked(objectId);
        button.setText(liked ? "Liked" : "Like");
        // The SDK shows the object's total like count; this stub counts only its own like, so the
        // number is always 0 or 1.
        int likes = liked ? 1 : 0;
        count.setText(style == Style.BOX_COUNT ? String.valueOf(likes) : likes + (likes == 1 ? " person likes this" : " people like this"));
        box.removeAllViews();
        box.setOrientation(position == AuxiliaryViewPosition.INLINE ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        box.addView(button);
        if (style != Style.BUTTON) {
            box.addView(count, position == AuxiliaryViewPosition.TOP ? 0 : 1);
        }
    }
}
