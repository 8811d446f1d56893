// Stand-in for the Facebook SDK (not available here): the share dialog shows its screen (request code 64207) with
// the link; when the host returns RESULT_OK the share is done, RESULT_CANCELED cancels it, and any other result is
// an error. It can show link contents in every mode.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Share failed with result code " + resultCode));
                }
                return true;
            }
        });
    }

    public boolean canShow(ShareContent content, Mode mode) {
        // Ignores the mode; the SDK answers false for NATIVE when no Facebook app can take the
        // share.
        return content instanceof ShareLinkContent;
    }

    public void show(ShareContent content, Mode mode) {
        CallbackManagerImpl.startDialog(activity, CallbackManagerImpl.SHARE, new Intent()
                .putExtra("link", String.valueOf(((ShareLinkContent) content).getContentUrl())).putExtra("mode", mode.name()));
    }
}
