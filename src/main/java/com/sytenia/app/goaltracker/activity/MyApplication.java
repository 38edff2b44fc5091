/*
 * Application subclass whose restartApp schedules NavigationDrawerActivity to open about one
 * second later through AlarmManager and then ends the current process.
 */
package com.sytenia.app.goaltracker.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void restartApp()
    {
        Intent startActivity = new Intent(this, NavigationDrawerActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                         this, 9876543, startActivity,
                         PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Set before System.exit because no code runs after the process ends; RTC uses wall-clock
        // time and does not wake the device.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+1000, pendingIntent);
        System.exit(0);
    }
}
