/*
 * Stores ProgressRecord rows in the clicks table, each holding a goal id, a complete_time date
 * string, a numeric count and a note. Every method takes the connection from DatabaseManager on
 * each call. The list and single-record lookups throw StorageException when nothing matches, while
 * the count and sum queries return 0. Date ranges include their start and exclude their end, and
 * they compare complete_time as text against strings from DateUtil, so stored dates must use that
 * same format for a range to match.
 */
package com.sytenia.app.goaltracker.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.model.DateRange;
import com.sytenia.app.goaltracker.model.ProgressRecord;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class SqliteClickDao implements ClickDao {
	private SQLiteDatabase database = null;
	private Context context = null;
	/**
	 * The order here sets the indexes 0 to 4 that cursorToClick reads.
	 */
	private String columns[] = null;

	public SqliteClickDao(Context context) {
		this.context = context;
        columns = new String[] { "id", "goal_id", "complete_time",
                "count", "properties" };
	}

	@Override
	public List findByGoalId(long goalId) {
		database = DatabaseManager.getDatabase(context);

		// A distinct query, so fully identical rows come back once.
		Cursor cursor = database.query(true, "clicks", columns, "goal_id="+goalId,
				null, null, null, null, null);

		List clicks = new ArrayList();

		try {
			if (cursor.moveToFirst()) {
				do {
					clicks.add(cursorToClick(cursor));
				} while (cursor.moveToNext());
			} else {
				// An empty result throws instead of returning an empty list, so callers must
				// handle the exception for a goal with no records.
				throw new StorageException("Can't find click by goalId="
						+ goalId);
			}
		} finally {
			cursor.close();
		}

		return clicks;
	}

	@Override
	public ProgressRecord findTodayByGoalId(long goalId) {
		// date('now','localtime') gives the device's local date as year-month-day text, so a
		// record is found only when its complete_time is stored in that exact form.
		database = DatabaseManager.getDatabase(context);

		// cursor接收返回的查询结果
		Cursor cursor = database
				.query(true,
						"clicks",
						columns,
						"goal_id="
								+ goalId
								+ " and complete_time=date('now','localtime')"
						,
						null, null, null, null, null);

		ProgressRecord click;

		try {
			if (cursor.moveToFirst()) {
				// 多条记录时取最后一条
				do {
					// When several rows exist for the day, each pass overwrites click, so the last
					// row the cursor returns is the one kept.
					click = cursorToClick(cursor);
				} while (cursor.moveToNext());

			} else {
				throw new StorageException(
						"Can't find click by goalId=" + goalId + " for today");
			}
		} finally {
			cursor.close();
		}

		return click;
	}

	@Override
	public ProgressRecord findByGoalIdAndDate(long goalId,
			String date) {

		// The date is bound as a parameter and must equal the stored complete_time text exactly.
		database = DatabaseManager.getDatabase(context);

		// cursor接收返回的查询结果
		Cursor cursor = database.query(true, "clicks", columns, "goal_id="
				+ goalId + " and complete_time=?", new String[] { String.valueOf(date) }, null,
				null, null, null);

		ProgressRecord click;

		try {
			if (cursor.moveToFirst()) {
				// 多条记录时取最后一条
				do {
					// As with today's lookup, several rows on one date leave the last one
					// returned.
					click = cursorToClick(cursor);
				} while (cursor.moveToNext());
			} else {
				throw new StorageException("Can't find click by goalId="
						+ goalId + " and date=" + date);
			}
		} finally {
			cursor.close();
		}

		return click;
	}

	@Override
	public List findByGoalIdAndMonth(long goalId,
			int year, int month) {
		database = DatabaseManager.getDatabase(context);

		// For month 5 the range runs from month 5 day 1 up to but not including month 6 day 1. For
		// month 12 the end rolls over to month 1 of year+1.
		String startDay = DateUtil.joinDate(year, month, 1);

		String endDay;

		if (month == 12) {
			endDay = DateUtil.joinDate(year + 1, 1, 1);
		} else {
			endDay = DateUtil.joinDate(year, month + 1, 1);
		}

		// cursor接收返回的查询结果
		Cursor cursor = database.query(true, "clicks", columns, "goal_id="
				+ goalId + " and complete_time>=" + "'" + startDay + "'"
				+ " and complete_time<" + "'" + endDay + "'", null, null, null,
				null, null);

		// The records cover one calendar month and come back in no set order.
		List clickRecords = new ArrayList();

		try {
			if (cursor.moveToFirst()) {
				do {
					clickRecords.add(cursorToClick(cursor));
				} while (cursor.moveToNext());
			} else {
				throw new StorageException(
						"Can't find click by goalId=" + goalId + " and year="
								+ year + " and month=" + month);
			}
		} finally {
			cursor.close();
		}

		return clickRecords;
	}

	@Override
	public float sumCountByGoal(long goalId) {
		database = DatabaseManager.getDatabase(context);

		// The sum covers the count values of all the goal's records, not the number of rows.
		String sql = "select sum(count) from clicks where goal_id=?";

		String param[] = new String[] { String.valueOf(goalId) };

		Cursor cursor = database.rawQuery(sql, param);

		// total stays 0 unless the cursor holds a row to read.
		float total = 0;

		try {
			if (cursor.moveToFirst()) {
				total = cursor.getFloat(0);
			}
		} finally {
			cursor.close();
		}

		return total;
	}

	@Override
	public float sumCountInRange(long goalId,
			DateRange period) {
		database = DatabaseManager.getDatabase(context);

		// The start date is included and the end date is left out, so a period that ends at a
		// month's first day stops before that day.
		String sql = "select sum(count) from clicks where goal_id=? and complete_time>=? and complete_time<?";

		String param[] = new String[] { String.valueOf(goalId),
				DateUtil.format(period.getStartDate()),
				DateUtil.format(period.getEndDate()) };

		Cursor cursor = database.rawQuery(sql, param);

		float total = 0;

		try {
			if (cursor.moveToFirst()) {
				total = cursor.getFloat(0);
			}
		} finally {
			cursor.close();
		}

		return total;
	}

	@Override
	public int countInRange(long goalId, DateRange period) {
		database = DatabaseManager.getDatabase(context);

		// Counts rows, not values: two records with counts 1.5 and 2 give 2 here and 3.5 from
		// sumCountInRange.
		String sql = "select count(*) from clicks where goal_id=? and complete_time>=? and complete_time<?";

		String param[] = new String[] { String.valueOf(goalId),
				DateUtil.format(period.getStartDate()),
				DateUtil.format(period.getEndDate()) };

		Cursor cursor = database.rawQuery(sql, param);

		try {
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
			// Returns 0 when the cursor has no row.
			return 0;
		} finally {
			cursor.close();
		}
	}
	
	@Override
	public int countByGoal(long goalId) {
		
		database = DatabaseManager.getDatabase(context);

		// Counts the goal's records whatever their count values.
		String sql = "select count(*) from clicks where goal_id=?";

		String param[] = new String[] { String.valueOf(goalId) };

		Cursor cursor = database.rawQuery(sql, param);

		try {
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
			return 0;
		} finally {
			cursor.close();
		}
	}

	@Override
	public long update(ProgressRecord click) {
		ContentValues values = toContentValues(click);

		database = DatabaseManager.getDatabase(context);

		// Returns the number of rows changed as a long, which is 0 when no row has the record's
		// id.
		return database.update("clicks", values, "id=" + click.getId(), null);
	}

	@Override
	public long insert(ProgressRecord click) {

		ContentValues values = toContentValues(click);

		database = DatabaseManager.getDatabase(context);

		// The database assigns the id because toContentValues leaves it out. The call returns the
		// new row id, or -1 on failure.
		return database.insert("clicks", "id", values);

	}
	
	@Override
	public boolean deleteById(long id) {
		database = DatabaseManager.getDatabase(context);

		// Returns true when at least one row with this id was removed.
		return database.delete("clicks", "id=" + id, null) > 0;
	}

	/**
	 * Index 1 (goal_id) goes into the goalId field, and toContentValues writes it back from
	 * that same field. Both methods must change together.
	 */
	private ProgressRecord cursorToClick(Cursor cursor) {

		ProgressRecord click = new ProgressRecord();

		click.setId(cursor.getInt(0));

		click.setGoalId(cursor.getInt(1));

		click.setDate(cursor.getString(2));

		// count is read as a float so that fractional progress values survive, matching the float
		// sums above.
		click.setValue(cursor.getFloat(3));

		click.setNote(cursor.getString(4));


		return click;
	}

	/**
	 * id is left out, so an update never rewrites the row's id and an insert gets a new one.
	 */
	private ContentValues toContentValues(ProgressRecord click) {
		ContentValues values = new ContentValues();

		values.put("goal_id", click.getGoalId());

		values.put("complete_time", click.getDate());

		values.put("count", click.getValue());

		values.put("properties", click.getNote());

		return values;
	}
}
