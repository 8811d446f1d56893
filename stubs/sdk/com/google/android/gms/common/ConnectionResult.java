// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): why a connection failed, and
// the sign-in screen that resolves SIGN_IN_REQUIRED.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int DEVELOPER_ERROR = 10;
    /** The action of the stand-in's account chooser (sign-in screen). */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";

    private final int mCode;
    private final GoogleApiClient mClient;

    public ConnectionResult(int code, GoogleApiClient client) {
        mCode = code;
        mClient = client;
    }

    public int getErrorCode() {
        return mCode;
    }

    public boolean hasResolution() {
        return mCode == SIGN_IN_REQUIRED;
    }

    /** Starts the sign-in screen; when it returns RESULT_OK the caller connects again and gets the chosen account. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // Without a resolution this stub throws; the library's method returns without doing
        // anything.
        if (!hasResolution()) throw new IntentSender.SendIntentException("no resolution");
        mClient.chooseAccount();
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN).putExtra("account", GoogleApiClient.ACCOUNT_NAME), requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + mCode + "}";
    }
}
