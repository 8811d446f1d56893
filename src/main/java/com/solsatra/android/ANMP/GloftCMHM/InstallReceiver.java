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
                Intent updateIntent = new Intent(context, ScheduledUpdateReceiver.class);
                // Request code 12345 with FLAG_UPDATE_CURRENT reuses one pending intent, so reinstalls
                // replace the alarm.
                PendingIntent pendingintent = PendingIntent.getBroadcast(context, 12345, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                AlarmManager alarmmanager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                // The alarm fires 60000 ms after now.
                alarmmanager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 60000L, pendingintent);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
