// Stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient): a local sign-in service.
// The device has one stand-in account; a client connects once the user has chosen that account in the sign-in
// screen (the resolution of SIGN_IN_REQUIRED), and stays chosen until the code signs out. Callbacks come on the
// main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    /** The stand-in account of this device. */
    public static final String ACCOUNT_NAME = "player@localhost";
    /** The account chosen for the stand-in service, or null when signed out (stand-in state). */
    public static volatile String sChosenAccount;

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient mClient;

        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
            mClient = new GoogleApiClient(callbacks, failed);
        }

        public <O> Builder addApi(Api<O> api, O options) {
            mClient.mApis.add(api);
            return this;
        }

        /**
         * An empty API list passes here, unlike the library, whose build() throws; connect() then
         * reports DEVELOPER_ERROR instead.
         */
        public GoogleApiClient build() {
            return mClient;
        }
    }

    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailed;
    private final List<Api<?>> mApis = new ArrayList<Api<?>>();
    private boolean mConnected;
    private boolean mChoosing;

    private GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
        mCallbacks = callbacks;
        mFailed = failed;
    }

    /** Connects on the main thread: with the chosen account, or once the sign-in screen returned. */
    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mChoosing) {
                    mChoosing = false;
                    sChosenAccount = ACCOUNT_NAME;
                }
                if (sChosenAccount == null || mApis.isEmpty()) {
                    mFailed.onConnectionFailed(new ConnectionResult(mApis.isEmpty() ? ConnectionResult.DEVELOPER_ERROR
                            : ConnectionResult.SIGN_IN_REQUIRED, GoogleApiClient.this));
                } else {
                    mConnected = true;
                    mCallbacks.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        mConnected = false;
        mChoosing = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The sign-in screen for this client was started (stand-in state, set by ConnectionResult). */
    public void chooseAccount() {
        mChoosing = true;
    }

    /** Throws as the service does when an API is used without a connection or without being added. */
    public static void check(GoogleApiClient client, Api<?> api) {
        if (client == null || !client.mConnected) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        if (!client.mApis.contains(api)) throw new IllegalArgumentException("GoogleApiClient is not configured to use " + api);
    }
}
