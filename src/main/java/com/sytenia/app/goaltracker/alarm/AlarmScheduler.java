/*
 * Computes the next wall-clock time for a goal alarm and registers it with AlarmManager as a
 * broadcast to AlarmReceiver, carrying the alarm id as the alarmId extra. scheduleAlarm and
 * scheduleDailyAlarm both take their start time from getNextTriggerTime, which picks today's
 * trigger time, a later weekday through getNextWeeklyTriggerTime, or -1 for a one-time alarm
 * already past. Setting and cancelling each build an equal PendingIntent from a request code, so
 * cancelAlarm needs the request code the alarm was set with.
 */
package com.sytenia.app.goaltracker.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.util.TimeUtil;
import com.sytenia.app.goaltracker.receiver.AlarmReceiver;

import java.util.Calendar;

public class AlarmScheduler {
	/**
	 * 86,400,000 ms; the long suffix on 1000 makes the product a long. It is the repeat interval
	 * in scheduleDailyAlarm.
	 */
	public static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000l;

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public static long getNextWeeklyTriggerTime(Alarm alarm) {
		// Stays 7 when the next enabled day is today's weekday, which puts the trigger a week
		// ahead.
		int daysToAdd = 7;
		Calendar calendar = Calendar.getInstance();
		int todayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int nextEnabledDay = alarm.nextEnabledDay(todayOfWeek);

		// Calendar numbers Sunday 1 to Saturday 7, so wrapping past Saturday, e.g. Friday (6) to
		// Monday (2), gives 7 - 6 + 2 = 3 days.
		if (todayOfWeek > nextEnabledDay) {
			daysToAdd = 7 - todayOfWeek + nextEnabledDay;
		} else if (todayOfWeek < nextEnabledDay) {
			daysToAdd = nextEnabledDay - todayOfWeek;
		}
		else if (todayOfWeek != nextEnabledDay) {
			daysToAdd = 0;
		}

		// The trigger time is parsed into hour and minute. The date moves after the time is set, so only
		// the day changes.
		int[] hourMinutes = TimeUtil.parseTime(alarm.getTrigger());
		calendar.set(Calendar.HOUR_OF_DAY, hourMinutes[0]);
		calendar.set(Calendar.MINUTE, hourMinutes[1]);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);

		return calendar.getTimeInMillis();
	}

	/**
	 * One-shot RTC_WAKEUP alarm: wakeUpTime is wall-clock milliseconds and the device is woken to
	 * deliver the broadcast. FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same
	 * request code take this intent's alarmId extra, so scheduling again under one request code
	 * replaces the earlier alarm.
	 */
	private static void setAlarm(Context context, int requestCode,
			long alarmId, long wakeUpTime) {

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("alarmId", alarmId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context,
				requestCode,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, wakeUpTime,
				pendingIntent);
	}

	private static void setRepeatingAlarm(Context context, int requestCode,
			long alarmId, long startTime, long interval) {

		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("alarmId", alarmId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context,
				requestCode,
				intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP,
				startTime, interval, pendingIntent);
	}

	/**
	 * AlarmManager cancels alarms whose intent matches by Intent.filterEquals, which ignores
	 * extras, so the request code and receiver class decide what is cancelled and alarmId only
	 * mirrors the set call.
	 */
	public static void cancelAlarm(Context context, int requestCode,
			long alarmId) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("alarmId", alarmId);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = getAlarmManager(context);
		alarmManager.cancel(pendingIntent);
	}

	public static void scheduleAlarm(Context context, int requestCode,
			Alarm alarm) {
		long triggerTime = getNextTriggerTime(alarm);

		if (triggerTime == -1) {
			// A one-time alarm whose trigger time has already passed today
			// is not set
			Log.i(AlarmScheduler.class.getName(),
					"The alarm trigger time has been passed, won't set the alarm");
		} else {
			setAlarm(context, requestCode, alarm.getId(), triggerTime);
		}
	}

	/**
	 * An every-day alarm, or a repeating alarm enabled today, fires today if the time is still
	 * ahead and otherwise at the next enabled weekday; a repeating alarm not enabled today goes to
	 * the weekly lookup; a one-time alarm gets today's time or -1 once passed.
	 */
	public static long getNextTriggerTime(Alarm alarm) {
		long triggerTime = 0;

		if (alarm.isRepeat()) {
			if (alarm.isEveryDay()) {
				if (isTimePassed(alarm.getTrigger())) {
					triggerTime = getNextWeeklyTriggerTime(alarm);
				} else {
					triggerTime = getTodayTriggerTime(alarm.getTrigger());
				}
			} else {
				if (alarm.isTodayEnabled()) {
					if (isTimePassed(alarm.getTrigger())) {
						triggerTime = getNextWeeklyTriggerTime(alarm);
					} else {
						triggerTime = getTodayTriggerTime(alarm.getTrigger());
					}
				} else {
					triggerTime = getNextWeeklyTriggerTime(alarm);
				}
			}
		} else {
			if (isTimePassed(alarm.getTrigger())) {
				triggerTime = -1;
			} else {
				triggerTime = getTodayTriggerTime(alarm.getTrigger());
			}
		}
		return triggerTime;
	}

	private static long getTodayTriggerTime(String hourMinutes) {
		Calendar calendar = Calendar.getInstance();
		int[] hourMinute = TimeUtil.parseTime(hourMinutes);
		calendar.set(Calendar.HOUR_OF_DAY, hourMinute[0]);
		calendar.set(Calendar.MINUTE, hourMinute[1]);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTimeInMillis();
	}

	/**
	 * True when the current clock time is at or past the trigger; the same minute counts as
	 * passed, e.g. now 08:30 with trigger 08:30 gives true, at 08:29 false.
	 */
	private static boolean isTimePassed(String hourMinutes) {
		boolean isTimePassed = true;
		int[] hourMinute = TimeUtil.parseTime(hourMinutes);
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		if (hour > hourMinute[0]) {
			isTimePassed = true;
		} else {
			if (hour == hourMinute[0]) {
				if (minute >= hourMinute[1]) {
					isTimePassed = true;
				} else {
					isTimePassed = false;
				}
			} else {
				isTimePassed = false;
			}
		}

		return isTimePassed;
	}

	public static void scheduleDailyAlarm(Context context, int requestCode,
			Alarm alarm) {
		long startTime = getNextTriggerTime(alarm);
		setRepeatingAlarm(context, requestCode, alarm.getId(), startTime,
				ONE_DAY_MILLIS);

	}

}
