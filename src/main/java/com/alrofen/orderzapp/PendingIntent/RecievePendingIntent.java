/*
 * Each time the alarm fires, this receiver schedules its own next run a day later and starts
 * LocationService, so one first alarm keeps the cycle going every day.
 */
package com.alrofen.orderzapp.PendingIntent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrofen.orderzapp.MainApp.LocationService;

public class RecievePendingIntent extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Re-arm this receiver for one day later, then start the location service
        long diff = AlarmManager.INTERVAL_DAY;
        Intent alarm_intent = new Intent(context, RecievePendingIntent.class);
        // Request code 0 with an Intent for this same receiver gives the same PendingIntent each
        // time, so AlarmManager.set replaces any pending alarm for it instead of adding a second
        // one.
        PendingIntent pend_intent = PendingIntent.getBroadcast(context, 0, alarm_intent, 0);
        AlarmManager alarm_manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device, so a run at 09:00 schedules the
        // next one for 09:00 the following day.
        alarm_manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + diff, pend_intent);
        Intent intent1 = new Intent(context, LocationService.class);
        context.startService(intent1);
    }
    }
