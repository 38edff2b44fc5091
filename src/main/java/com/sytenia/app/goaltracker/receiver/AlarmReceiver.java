/*
 * Handles a fired reminder. onReceive loads the alarm named by the intent's alarmId extra, then
 * its goal, then the goal's category; it updates or reschedules the alarm and posts a notification
 * that opens the goal's detail screen. The three DAOs are rebuilt on every broadcast and shared
 * with handleAlarmState through fields, and the shared database is closed only after both steps
 * have run.
 */
package com.sytenia.app.goaltracker.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.GoalDetailActivity;
import com.sytenia.app.goaltracker.alarm.AlarmScheduler;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.db.dao.AlarmDao;
import com.sytenia.app.goaltracker.db.dao.CategoryDao;
import com.sytenia.app.goaltracker.db.dao.GoalDao;
import com.sytenia.app.goaltracker.db.dao.SqliteAlarmDao;
import com.sytenia.app.goaltracker.db.dao.SqliteCategoryDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.model.Category;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.exception.StorageException;

public class AlarmReceiver extends BroadcastReceiver {

	private AlarmDao alarmRepository;
	private GoalDao goalRepository;
	private CategoryDao categoryRepository;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The extra is stored as a long and narrowed to int before the lookup.
		int alarmId = (int)bundle.getLong("alarmId");
		alarmRepository = new SqliteAlarmDao(context);
		goalRepository = new SqliteGoalDao(context);
		categoryRepository = new SqliteCategoryDao(context);
		Alarm alarm;
		Goal goal;
		Category category;
		// Each lookup needs the result of the one before it; a storage failure at any step is
		// logged and the broadcast ends with no notification and no change to the alarm.
		try {
			alarm = alarmRepository.findById(alarmId);
			goal = goalRepository.findById(alarm.getGoalId());
			category = categoryRepository.findById(goal.getCategoryId());
		} catch (StorageException e) {
			Log.e(AlarmReceiver.class.getName(), e.getMessage());
			return;
		}
		handleAlarmState(context, alarm, goal);
		showNotification(context, alarm, goal, category);
		// Reached only on the success path, after the last DAO call made in handleAlarmState.
		DatabaseManager.closeDatabase();
	}

	private void showNotification(Context context, Alarm alarm, Goal goal,
			Category category) {
		Intent intent = new Intent(context, GoalDetailActivity.class);
		intent.putExtra("goal", goal);
		intent.putExtra("category", category);
		intent.putExtra("isHistory", false);
		// The goal id serves as request code, and FLAG_CANCEL_CURRENT replaces any earlier pending
		// intent for that goal, so a tap always carries this alarm's extras.
		PendingIntent pIntent = PendingIntent.getActivity(context, (int)goal.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationBuilder = new NotificationCompat.Builder(context)
											.setContentTitle("It's time to review your goal")
											.setContentText(goal.getName())
											.setSmallIcon(R.drawable.icon)
											.setContentIntent(pIntent)
											.setAutoCancel(true);
		String alarmSound = alarm.getSoundUrl();
		if(alarmSound != null)
			notificationBuilder.setSound(Uri.parse(alarmSound));
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
		// Vibration is triggered directly for 500 ms, apart from the notification itself.
		if(alarm.isVibrate()) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
		}
		// Because the goal id is also the notification id, a later alarm for the same goal
		// replaces the earlier notification instead of adding a second one.
		notificationManager.notify((int)goal.getId(), notificationBuilder.build());
	}

	// One-time alarms are disabled after firing; repeating alarms that are not daily are scheduled again
	private void handleAlarmState(Context context, Alarm alarm, Goal goal) {
		if(!alarm.isRepeat()) {
			alarm.setEnabled(false);
			alarmRepository.update(alarm);
		} else {
			if(!alarm.isEveryDay()) {
				// Everyday alarms are left as they are here; StartupReceiver arms them with
				// scheduleDailyAlarm instead.
				AlarmScheduler.scheduleAlarm(context, (int)goal.getId(), alarm);
			}
		}
	}

}
