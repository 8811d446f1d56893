/*
 * Handles each queued intent on the IntentService worker thread by passing it, with this service
 * as context, to SimplifiedAndroidUtils.LaunchPNClearStack.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.app.IntentService;
import android.content.Intent;

public class DeletePushService extends IntentService {
    public DeletePushService() {
        super("hello");
    }

    protected void onHandleIntent(Intent intent) {
        SimplifiedAndroidUtils.LaunchPNClearStack(this, intent);
    }
}
