/*
 * Handles each queued intent on the IntentService worker thread by passing it, with this service
 * as context, to SimplifiedAndroidUtils.LaunchAppFromPN.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.app.IntentService;
import android.content.Intent;

public class LaunchPushService extends IntentService {
    public LaunchPushService() {
        super("hello");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SimplifiedAndroidUtils.LaunchAppFromPN(this, intent);
    }
}
