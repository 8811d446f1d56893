// Stand-in for the Facebook SDK (not available here): login shows the login screen (request code 64206); when the
// host returns RESULT_OK the local stand-in user (GraphServer.USER_ID) is signed in with the permissions asked for
// added to those granted before; RESULT_CANCELED cancels, and any other result is an error. As the SDK does, the
// read-permission login refuses a publish or manage permission with a FacebookException.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphServer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    private static LoginManager instance;
    private Collection<String> asked = new ArrayList<String>();

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new LoginResult(signIn()));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Login failed with result code " + resultCode));
                }
                return true;
            }
        });
    }

    /**
     * The SDK also treats a few permissions without these prefixes as publish permissions; this
     * stub checks only the two prefixes.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        for (String permission : permissions) {
            if (permission.startsWith("publish") || permission.startsWith("manage")) {
                throw new FacebookException("Cannot pass a publish or manage permission (" + permission + ") to a request for read authorization");
            }
        }
        logIn(activity, permissions);
    }

    /**
     * The SDK refuses a read permission here with a FacebookException; this stub passes any
     * permission on unchecked.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        asked = new ArrayList<String>(permissions);
        CallbackManagerImpl.startDialog(activity, CallbackManagerImpl.LOGIN,
                new Intent().putStringArrayListExtra("permissions", new ArrayList<String>(permissions)));
    }

    private AccessToken signIn() {
        AccessToken old = AccessToken.getCurrentAccessToken();
        Set<String> granted = new HashSet<String>(old == null ? new HashSet<String>() : old.getPermissions());
        for (String permission : asked) {
            if (!permission.isEmpty()) {
                granted.add(permission);
            }
        }
        // The SDK gets its token from the login server; here a random 32-hex-digit token is made
        // locally, with no declined permissions.
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), FacebookSdk.getApplicationId(),
                GraphServer.USER_ID, granted, new HashSet<String>());
        AccessToken.setCurrentAccessToken(token);
        return token;
    }
}
