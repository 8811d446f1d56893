package com.solsatra.android.ANMP.GloftCMHM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Target of the update-check alarm that InstallReceiver sets one minute after this app is installed.
 */
public class ScheduledUpdateReceiver extends BroadcastReceiver
{
    /**
     * Only logs the check; the intent is not read.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d("ScheduledUpdateReceiver", "scheduled update check");
    }
}
