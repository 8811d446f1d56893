package com.solsatra.android.ANMP.GloftCMHM;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

public class InstallReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // getData is null for an intent without a data URI; the resulting exception is caught
            // below.
            String installedPackage = intent.getData().getEncodedSchemeSpecificPart();
            // Package.toString yields "package name", so stripping the prefix leaves the bare
            // package name.
            String ownPackage = getClass().getPackage().toString().replace("package ", "");
            // schedule an update check one minute after this app itself was installed
            if(installedPackage.equals(ownPackage))
            {
                Intent updateIntent = new Intent(context, com.solsatra.android.ANMP.GloftCMHM.ScheduledUpdateReceiver.class);
                // Request code 12345 with flag 0x8000000 (FLAG_UPDATE_CURRENT) reuses one pending
                // intent, so reinstalls replace the alarm.
                PendingIntent pendingintent = PendingIntent.getBroadcast(context, 12345, updateIntent, 0x8000000);
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                AlarmManager alarmmanager = (AlarmManager)context.getSystemService("alarm");
                // Type 0 is RTC_WAKEUP; the alarm fires 60000 ms after now.
                alarmmanager.set(0, calendar.getTimeInMillis() + 60000L, pendingintent);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
