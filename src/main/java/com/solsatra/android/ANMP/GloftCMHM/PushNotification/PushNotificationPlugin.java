/*
 * Plugin hooks that report push-notification data to native tracking around activity resume.
 * onPluginStart initializes SimplifiedAndroidUtils. Before native resume, a pending reset flag
 * triggers one native reset call and is then cleared. After native resume, the keys in
 * SimplifiedAndroidUtils.pnData decide which code is sent to tracking. The pause hooks do nothing,
 * and onActivityResult returns false.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.ANMP.GloftCMHM.MainActivity;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PluginSystem.PluginCallbacks;

public class PushNotificationPlugin implements PluginCallbacks {


    @Override
    public void onPluginStart(Activity activity, ViewGroup layout) {
        SimplifiedAndroidUtils.Init(activity);
    }

    @Override
    public void onPreNativeResume() {
        // Clearing the flag after the call makes the reset run once each time the flag is set.
        if (SimplifiedAndroidUtils.resetPnDataTracking) {
            SimplifiedAndroidUtils.nativeResetPNDataTracking();
            SimplifiedAndroidUtils.resetPnDataTracking = false;
        }
    }

    @Override
    public void onPostNativeResume() {

        Intent active;

        active = MainActivity.instance.currentIntent;
        try {
            String pn_data_title = "";
            int pn_launch_flag = -1;
            boolean is_PN_data_url = false;
            boolean hasPnGroupID = false;
            // Visits each key once. The title comes from subject or title, and whichever key is
            // visited last wins. The launch flag is parsed as an integer. The presence of id and
            // of pn_group_ID is recorded.
            for (String key : SimplifiedAndroidUtils.pnData.keySet()) {
                if (key.equals("subject") || key.equals("title")) {
                    pn_data_title = SimplifiedAndroidUtils.pnData.get(key).toString();
                }
                if (key.equals("pn_launch_game")) {
                    pn_launch_flag = Integer.parseInt(SimplifiedAndroidUtils.pnData.get(key).toString());
                }
                if (key.equals("id"))
                    is_PN_data_url = true;
                if (key.equals("pn_group_ID"))
                    hasPnGroupID = true;
            }

            // Sends 2 only when there is a non-negative launch flag and an id and no group id;
            // every other combination, including missing keys, sends 1. A null pnData or a
            // non-numeric flag throws inside the try, so nothing is sent.
            if (pn_launch_flag >= 0 && is_PN_data_url && !hasPnGroupID)
                SimplifiedAndroidUtils.nativeSendPNDataToTracking(2, pn_data_title);
            else
                SimplifiedAndroidUtils.nativeSendPNDataToTracking(1, pn_data_title);
        } catch (Exception e) {
        }

    }

    @Override
    public void onPreNativePause() {


    }

    @Override
    public void onPostNativePause() {


    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
