/*
 * Keeps monthly statistics per goal in a static ObjectCache whose value for each goal id is a Map
 * from a zero-padded year-month key to a StatisticsCounter. getStatistics loads every record of a
 * goal through the ClickDao on a cache miss and buckets the records by month. The update methods
 * then patch cached counters after record edits and do nothing for a goal not yet cached. Keys
 * built from year and month must equal keys cut from record dates, so both need the same
 * year-month form.
 */
package com.sytenia.app.goaltracker.progress;

import android.util.Log;

import com.sytenia.app.goaltracker.cache.ObjectCache;
import com.sytenia.app.goaltracker.db.dao.ClickDao;
import com.sytenia.app.goaltracker.model.ProgressRecord;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.exception.NotFoundException;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.exception.ValidationException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Only the month statistics are kept.
// Use year-month as the key to quickly find the StatisticsCounter

// The month statistics can be changed according to the events coming from add/edit click. But earlier than this it is queried from the database.
public class StatisticsManager {
	private static StatisticsManager instance;
	private static ClickDao dataSource;
	private static final String TAG = StatisticsManager.class.getName();

	// Map<goalId, Map<year-month, StatisticsCounter>>
	private static ObjectCache cache = new ObjectCache();

	private StatisticsManager() {

	}

	/**
	 * Every call replaces the shared data source with the given dao, even once the instance
	 * exists.
	 */
	public static StatisticsManager getInstance(ClickDao clickDao) {
		StatisticsManager.dataSource = clickDao;
		if (instance == null) {
			instance = new StatisticsManager();
		}

		return instance;
	}

	public StatisticsCounter getStatistics(long goalId, String goalType,
			int year, int month) {
		// Built before any lookup, so a month outside 1 to 12 throws ValidationException before
		// the database is touched.
		String key = getMonthKey(year, month);
		Map stats;

		try {
			stats = (Map) cache.get(goalId);
		} catch (StorageException e) {
			Log.e(TAG, "Can't find statistics by goalId=" + goalId + ", year="
					+ year + ", month=" + month
					+ ", will try to retrieve from database", e);
			stats = loadStatistics(goalId, goalType);
		}

		// A loaded goal with no record in that month has no key, which raises NotFoundException
		// rather than returning an empty counter.
		if (!stats.containsKey(key)) {
			throw new NotFoundException("Can't find statistics from database");
		}

		return (StatisticsCounter) stats.get(key);
	}

	/**
	 * Does nothing when the goal is not cached. A month with no counter yet gets one, as in
	 * loadStatistics.
	 */
	public void recordValue(long goalId, String goalType, int year, int month,
			float value) {
		Map statsMap;

		try {
			statsMap = (Map) cache.get(goalId);
		} catch (StorageException e) {
			// Nothing is cached for this goal yet, so there is nothing to
			// update.
			return;
		}

		StatisticsCounter statsCounter = (StatisticsCounter) statsMap
				.get(getMonthKey(year, month));

		if (statsCounter == null) {
			statsCounter = new StatisticsCounter();
			statsMap.put(getMonthKey(year, month), statsCounter);
		}
		accumulateRecord(goalType, value, statsCounter);
	}

	/**
	 * Only total changes; a month without a counter is skipped.
	 */
	public void adjustValue(long goalId, int year, int month, float oldValue,
			float newValue) {
		Map statsMap;

		try {
			statsMap = (Map) cache.get(goalId);
		} catch (StorageException e) {
			return;
		}

		StatisticsCounter statsCounter = (StatisticsCounter) statsMap
				.get(getMonthKey(year, month));

		if (statsCounter != null) {
			statsCounter.setTotal(statsCounter.getTotal() - oldValue + newValue);
		}
	}

	// Record types: 1 = yes, 2 = no
	public void switchRecordType(long goalId, int year, int month, int oldType,
			int newType) {
		// Only a move between 1 and 2 shifts the counts; other type pairs change nothing.
		if (oldType != newType) {
			Map statsMap;

			try {
				statsMap = (Map) cache.get(goalId);
			} catch (StorageException e) {
				return;
			}

			StatisticsCounter statsCounter = (StatisticsCounter) statsMap
					.get(getMonthKey(year, month));

			if (statsCounter != null) {
				if (oldType == 1
						&& newType == 2) {
					statsCounter.decrementYesCount();
					statsCounter.incrementNoCount();
				} else if (oldType == 2
						&& newType == 1) {
					statsCounter.incrementYesCount();
					statsCounter.decrementNoCount();
				}

			}
		}
	}

	/**
	 * Decrements the count for the record type; totals of numeric goals are not touched.
	 */
	public void removeRecord(long goalId, int year, int month, int recordType) {
		Map statsMap;

		try {
			statsMap = (Map) cache.get(goalId);
		} catch (StorageException e) {
			return;
		}

		StatisticsCounter statsCounter = (StatisticsCounter) statsMap
				.get(getMonthKey(year, month));

		if (statsCounter != null) {
			if (recordType == 1) {
				statsCounter.decrementYesCount();
			} else if (recordType == 2) {
				statsCounter.decrementNoCount();
			}
		}
	}

	/**
	 * Each record's date is cut to its year-month prefix, so all records of one month share a
	 * counter; the built map is cached before it is returned.
	 */
	private Map loadStatistics(long goalId, String goalType) {
		List progresses = dataSource.findByGoalId(goalId);
		Map statsMap = new HashMap();
		StatisticsCounter statsCounter;

		for (Iterator iter = progresses.iterator(); iter.hasNext();) {
			ProgressRecord record = (ProgressRecord) iter.next();
			String key = stripDay(record.getDate());

			statsCounter = (StatisticsCounter) statsMap.get(key);

			if (statsCounter == null) {
				statsCounter = new StatisticsCounter();
				statsMap.put(key, statsCounter);
			}

			accumulateRecord(goalType, record.getValue(), statsCounter);
		}

		cache.put(goalId, statsMap);

		return statsMap;
	}

	private void accumulateRecord(String goalType, float recordValue,
			StatisticsCounter statsCounter) {
		// Yes-or-no values are truncated to int, so 1.0 counts as yes, 2.0 as no, and any other
		// value is ignored; goal types other than yes-or-no, mark and numeric add nothing.
		if (InputKind.YESORNO.matchesName(goalType)) {
			switch ((int) recordValue) {
			case 1:
				statsCounter.incrementYesCount();
				break;
			case 2:
				statsCounter.incrementNoCount();
				break;
			default:
				break;
			}
		} else if (InputKind.MARK.matchesName(goalType)
				|| InputKind.NUM.matchesName(goalType)) {
			statsCounter.addToTotal(recordValue);
		}
	}

	private String getMonthKey(int year, int month) {
		checkMonth(month);

		StringBuffer buf = new StringBuffer(String.valueOf(year));
		buf.append("-");

		// Zero-pads the month, e.g. 3 becomes 03 and 11 stays 11, so keys equal the prefixes cut
		// by stripDay only when stored dates pad months the same way.
		if (month < 10) {
			buf.append("0");
		}

		buf.append(month);

		return buf.toString();
	}

	private void checkMonth(int month) {
		if (month < 1 || month > 12) {
			throw new ValidationException(
					"The value of month should between 1 and 12");
		}
	}

	/**
	 * Drops the last dash and what follows, so a year-month-day string keeps its year-month
	 * prefix; a string without a dash becomes the empty key.
	 */
	private String stripDay(String date) {
		int index = date.lastIndexOf('-');

		String result;
		if (index == -1) {
			result = "";
		} else {
			result = date.substring(0, index);
		}

		return result;
	}

	/**
	 * Drops every cached entry, for when the database file has been replaced.
	 */
	public static void clearCache() {
		cache = new ObjectCache();
	}

}
