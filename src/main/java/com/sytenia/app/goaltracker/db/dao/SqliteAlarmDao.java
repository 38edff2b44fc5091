/*
 * Stores Alarm objects in the alarm table. Each public method first takes the shared connection
 * from DatabaseManager and then queries or writes. cursorToAlarm and toContentValues convert
 * between a row and an Alarm using the column order held in columns. Lookups by id or by goal
 * return the first matching row and throw StorageException when none matches.
 */
package com.sytenia.app.goaltracker.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.enums.RepeatMode;
import com.sytenia.app.goaltracker.exception.StorageException;

import java.util.ArrayList;
import java.util.List;

public class SqliteAlarmDao implements AlarmDao {

		private Context context = null;

		private SQLiteDatabase database = null;

		/**
		 * The order here sets the cursor indexes 0 to 10 that cursorToAlarm reads, so reordering
		 * these names changes which field each column fills.
		 */
		private String[] columns = null;

		public SqliteAlarmDao(Context context) {
			this.context = context;
			columns = new String[] { "id", "goal_id", "enable_alarm", "trigger_time",
					"repeat_date", "sound_url", "sound_name", "enable_vibrate",
					"tag", "alarm_type", "properties" };
		}

		@Override
		public Alarm findById(long id) {

			// The connection is fetched on every call because DatabaseManager may have closed and
			// reopened it; the field only holds the latest handle.
			database = DatabaseManager.getDatabase(context);

			// cursor接收返回的查询结果
			Cursor cursor = database.query(true, "alarm", columns, "id=?",
					new String[] { String.valueOf(id) }, null, null, null, null);

			// The finally block closes the cursor both on return and when the exception is thrown.
			try {
				if (cursor.moveToFirst()) {
					return cursorToAlarm(cursor);
				} else {
					throw new StorageException("Can't find alarm by Id=" + id);
				}
			} finally {
				cursor.close();
			}
		}

		@Override
		public Alarm findByGoalId(long goalId) {
			// If several alarms share a goal, only the first row the query returns is used.
			database = DatabaseManager.getDatabase(context);

			// cursor接收返回的查询结果
			Cursor cursor = database.query(true, "alarm", columns, "goal_id=?",
					new String[] { String.valueOf(goalId) }, null, null, null,
					null);

			try {
				if (cursor.moveToFirst()) {
					return cursorToAlarm(cursor);
				} else {
					throw new StorageException(
							"Can't find alarm by GoalId=" + goalId);
				}
			} finally {
				cursor.close();
			}
		}

		@Override
		public List findEnabled() {
			
			database = DatabaseManager.getDatabase(context);
			
			List alarms = new ArrayList();
			
			// Matches the 1 that toContentValues writes for an enabled alarm. When no alarm is
			// enabled, the method returns an empty list rather than throwing.
			Cursor cursor = database.query("alarm", columns, "enable_alarm=1",null,null,null,null);
			
			try{
				if(cursor.moveToFirst()){
					do{
						alarms.add(cursorToAlarm(cursor));
					}while(cursor.moveToNext());
				}
			}finally{
				cursor.close();
			}
			
			return alarms;
		}

		private Alarm cursorToAlarm(Cursor cursor) {
			Alarm alarm = new Alarm();

			alarm.setId(cursor.getInt(0));

			alarm.setGoalId(cursor.getInt(1));

			alarm.setEnabled(cursor.getInt(2) == 1);

			alarm.setTrigger(cursor.getString(3));

			// repeat_date holds the text that daysToString writes, so parseDays and daysToString
			// must agree on its form.
			alarm.parseDays(cursor.getString(4));

			alarm.setSoundUrl(cursor.getString(5));

			alarm.setSoundName(cursor.getString(6));

			alarm.setVibrate(cursor.getInt(7) == 1);

			alarm.setTag(cursor.getString(8));

			// alarm_type holds the enum name written with name(); valueOf throws for any other
			// text, including null.
			alarm.setRepeatMode(RepeatMode.valueOf(cursor.getString(9)));

			alarm.setRemark(cursor.getString(10));

			return alarm;
		}

		@Override
		public long insert(Alarm alarm) {
			ContentValues values = toContentValues(alarm);
			database = DatabaseManager.getDatabase(context);
			// The row id comes from the database because toContentValues leaves out id. The call
			// returns the new id, or -1 on failure.
			return database.insert("alarm", "id", values);
		}

		@Override
		public boolean update(Alarm alarm) {
			ContentValues values = toContentValues(alarm);
			String[] whereArgs = new String[] { String.valueOf(alarm.getId()) };
			database = DatabaseManager.getDatabase(context);
			// Returns true only when at least one row with the alarm's id changed.
			return database.update("alarm", values, "id=?", whereArgs) > 0;
		}

		/**
		 * id is never put, so an insert gets a database-assigned id and an update keeps the row's
		 * existing id.
		 */
		private ContentValues toContentValues(Alarm alarm) {
			ContentValues values = new ContentValues();

			values.put("goal_id", alarm.getGoalId());

			values.put("enable_alarm", alarm.isEnabled() ? 1 : 0);

			values.put("trigger_time", alarm.getTrigger());

			values.put("repeat_date", alarm.daysToString());

			values.put("sound_url", alarm.getSoundUrl());

			values.put("sound_name", alarm.getSoundName());

			values.put("enable_vibrate", alarm.isVibrate() ? 1 : 0);

			values.put("tag", alarm.getTag());

			values.put("alarm_type", alarm.getRepeatMode().name());

			values.put("properties", alarm.getRemark());

			return values;
		}
		
}
