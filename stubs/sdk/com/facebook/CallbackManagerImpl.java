// Stand-in for the Facebook SDK (not available here): starts the login and dialog screens for a result under the
// SDK's request codes, and hands each result to the callback registered for its code (here, or, for the like button,
// for all managers).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN = 64206;
    public static final int SHARE = 64207;
    public static final int LIKE = 64209;
    public static final int GAME_REQUEST = 64210;
    /** The action of the intent that asks the host (the user) for a login or a dialog. */
    public static final String DIALOG_ACTION = "com.facebook.standin.DIALOG";

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private static final Map<Integer, Callback> staticCallbacks = new HashMap<Integer, Callback>();
    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    public void registerCallback(int requestCode, Callback callback) {
        // A null callback is stored here, unlike the SDK, which throws on it.
        callbacks.put(requestCode, callback);
    }

    public static void registerStaticCallback(int requestCode, Callback callback) {
        staticCallbacks.put(requestCode, callback);
    }

    /** Shows the screen of a login or dialog; its result comes back to onActivityResult under requestCode. */
    public static void startDialog(Activity activity, int requestCode, Intent extras) {
        activity.startActivityForResult(new Intent(DIALOG_ACTION).putExtras(extras), requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            callback = staticCallbacks.get(requestCode);
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
