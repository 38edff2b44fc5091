/*
 * Re-arms every enabled reminder stored in the database. onReceive ignores its intent and hands
 * off to registerAlarms, which schedules everyday alarms with scheduleDailyAlarm and all others
 * with scheduleAlarm, each keyed by its goal id.
 */
package com.sytenia.app.goaltracker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sytenia.app.goaltracker.alarm.AlarmScheduler;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.db.dao.AlarmDao;
import com.sytenia.app.goaltracker.db.dao.SqliteAlarmDao;
import com.sytenia.app.goaltracker.model.Alarm;

import java.util.List;

public class StartupReceiver extends BroadcastReceiver {
	private AlarmDao alarmRepository;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		registerAlarms(context);
	}

	private void registerAlarms(Context context) {
		alarmRepository = new SqliteAlarmDao(context);
		List<Alarm> alarms = alarmRepository.findEnabled();
		if(alarms.size() == 0) {
			Log.d(StartupReceiver.class.getName(), "No alarm need to be registered on startup");
		} else {
			for(Alarm alarm : alarms) {
				if(alarm.isEveryDay()) {
					AlarmScheduler.scheduleDailyAlarm(context, (int)alarm.getGoalId(), alarm);
				} else {
					AlarmScheduler.scheduleAlarm(context, (int)alarm.getGoalId(), alarm);
				}
			}
			// The database is closed only when at least one enabled alarm was found.
			DatabaseManager.closeDatabase();
		}
		
	}

}
