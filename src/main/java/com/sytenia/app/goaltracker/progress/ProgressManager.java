/*
 * Computes per-goal progress Statistics from click records read through a ClickDao and keeps them
 * in a static ObjectCache keyed by goal id. getProgressInfo serves cached figures and rebuilds
 * them on a miss through fillProgressInfo, while addValue and updateValue adjust a Statistics in
 * place after a record changes and refreshProgressInfo refills a cached one. Period boundaries and
 * counts come from DateUtil, using the goal frequency and a first day of week read from default
 * shared preferences. getInstance must be called first, since it creates the data source every
 * query uses.
 */
package com.sytenia.app.goaltracker.progress;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sytenia.app.goaltracker.cache.ObjectCache;
import com.sytenia.app.goaltracker.db.dao.ClickDao;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.model.DateRange;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.Statistics;
import com.sytenia.app.goaltracker.enums.Frequency;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.util.DateUtil;

import java.util.Date;

/**
 * Singleton holding per-goal Statistics in a static cache. today moves on with the date, and the
 * cache is dropped when it does.
 */
public class ProgressManager {
	private static ProgressManager instance;

	private static ObjectCache cache = new ObjectCache();
	/**
	 * Created by the first getInstance call only; contexts passed later are ignored.
	 */
	private static ClickDao dataSource;
	private static final String TAG = ProgressManager.class.getName();

	/**
	 * The day the cached figures belong to; getProgressInfo compares it with the current day.
	 */
	private Date today = DateUtil.today();
	private int firstDayOfWeek;

	private ProgressManager() {

	}

	private ProgressManager(Context context) {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		// -1 when the preference was never stored; passed as is to the DateUtil week helpers.
		firstDayOfWeek = defaultSharedPreferences.getInt(
				"firstDayOfWeek", -1);

	}

	public static ProgressManager getInstance(Context context) {
		if (ProgressManager.instance == null) {
			dataSource = new SqliteClickDao(context);
			ProgressManager.instance = new ProgressManager(context);
		}

		return instance;
	}

	// progressInfo should be never null
	public Statistics getProgressInfo(Goal goal) {
		Statistics progressInfo = null;

		// Cached figures of an earlier day count the wrong period.
		Date now = DateUtil.today();
		if (!today.equals(now)) {
			today = now;
			clearCache();
		}

		// A miss surfaces as StorageException from ObjectCache, so the catch block is the
		// compute-and-store path. On a hit only the unit value is recomputed, and only for
		// dynamic-adjust goals; every other field stays as cached.
		try {
			progressInfo = (Statistics) cache.get(goal.getId());

			if (goal.isDynamicAdjust()) {
				updateAverageProgress(progressInfo);
			}

		} catch (StorageException e) {
			Log.d(TAG,
					"Get progressInfo with goalId:" + goal.getId()
							+ " not hit on the cache");
			progressInfo = computeProgressInfo(goal);
			cache.put(goal.getId(), progressInfo);
		}

		return progressInfo;
	}

	/**
	 * totalProgress minus unitProgress is the value before the current period. E.g. totalValue
	 * 100, totalProgress 30, unitProgress 5, count 5 gives (100 - 25) / 5 = 15 per period.
	 */
	private void updateAverageProgress(Statistics progressInfo) {
		float actualCompleted = progressInfo.getTotalProgress()
				- progressInfo.getUnitProgress();

		int periodPastCount = progressInfo.getCount();

		// With no periods left the whole remainder becomes one period's target, e.g. totalValue
		// 100 with 75 done before this period gives 25.
		if (periodPastCount == 0) {
			periodPastCount = 1;
		}

		float averageProgress = (progressInfo.getTotalValue() - actualCompleted)
				/ periodPastCount;
		progressInfo.setUnitValue(averageProgress);
	}

	private Statistics computeProgressInfo(Goal goal) {
		Statistics progressInfo = new Statistics();

		return fillProgressInfo(goal, progressInfo);
	}

	/**
	 * Fills in place so a cached instance can be refreshed. Count, totalProgress, unitProgress and
	 * totalValue must be set before updateAverageProgress reads them.
	 */
	private Statistics fillProgressInfo(Goal goal, Statistics progressInfo) {
		// Assume the goal has ended if endDate is passed away
		progressInfo.setCount(getPeriodCount(goal));

		// totalProgress holds the value over all records, and unitProgress only this period's value.
		progressInfo.setTotalProgress(getCurrentValue(goal.getType(), goal.getId()));

		progressInfo.setUnitProgress(getValueInRange(goal.getType(), goal.getId(),
				getPeriodStart(goal), getPeriodEnd(goal, today)));

		// Only breakdown goals carry a target: totalValue is the distance from the initial value
		// to the target number, completed is progress against it, and percent is the share
		// expected by today.
		if (goal.isBreakdown()) {
			progressInfo.setTotalValue(goal.getTotalNumber()
					- goal.getInitValue());

			progressInfo.setCompleted(getPercentage(progressInfo.getTotalProgress(),
					progressInfo.getTotalValue()));

			float deserveValue = calculateWeightedProgress(goal.getStartDate(),
					goal.getFrequency(), goal.getAverageValue());

			progressInfo.setPercent(getPercentage(deserveValue,
					progressInfo.getTotalValue()));

			if (goal.isDynamicAdjust()) {
				updateAverageProgress(progressInfo);
			} else {
				progressInfo.setUnitValue(goal.getAverageValue());
			}

		} else {
			progressInfo.setTotalValue(0);
			progressInfo.setCompleted(0);
			progressInfo.setPercent(0);
			progressInfo.setUnitValue(0);
		}

		return progressInfo;

	}

	/**
	 * Counts whole days, weeks or months from today to the end date; an end date already passed or
	 * an unrecognised frequency gives 0.
	 */
	private int getPeriodCount(Goal goal) {
		int period = 0;

		if (Frequency.DAILY.matchesName(goal.getFrequency())) {
			period = DateUtil.daysBetween(today, DateUtil.parse(goal
					.getEndDate()));
		} else if (Frequency.WEEKLY.matchesName(goal.getFrequency())) {
			period = DateUtil.weeksBetween(today,
					DateUtil.parse(goal.getEndDate()), firstDayOfWeek);
		} else if (Frequency.MONTHLY.matchesName(goal.getFrequency())) {
			period = DateUtil.monthsBetween(today,
					DateUtil.parse(goal.getEndDate()));
		}

		if (period < 0) {
			period = 0;
		}

		return period;
	}

	/**
	 * Yes-or-no goals count records, numeric and mark goals sum record values; any other type
	 * yields 0.
	 */
	private float getCurrentValue(String type, long goalId) {
		float currentValue = 0;

		if (InputKind.YESORNO.matchesName(type)) {
			currentValue = dataSource.countByGoal(goalId);
		} else if (InputKind.NUM.matchesName(type)
				|| InputKind.MARK.matchesName(type)) {
			currentValue = dataSource.sumCountByGoal(goalId);
		}

		return currentValue;
	}

	/**
	 * Returns null for an unrecognised frequency, as getPeriodEnd does.
	 */
	private Date getPeriodStart(Goal goal) {
		Date start = null;

		if (Frequency.DAILY.matchesName(goal.getFrequency())) {
			start = today;
		} else if (Frequency.WEEKLY.matchesName(goal.getFrequency())) {
			start = DateUtil.weekStart(today, firstDayOfWeek);
		} else if (Frequency.MONTHLY.matchesName(goal.getFrequency())) {
			start = DateUtil.monthStart(today);
		}

		return start;
	}

	/**
	 * Daily spans one day and monthly ends at the next month's start, both measured from the given
	 * date, which callers here pass as today.
	 */
	private Date getPeriodEnd(Goal goal, Date date) {
		Date end = null;

		if (Frequency.DAILY.matchesName(goal.getFrequency())) {
			end = DateUtil.nextDay(date);
		} else if (Frequency.WEEKLY.matchesName(goal.getFrequency())) {
			end = DateUtil.weekEnd(date, firstDayOfWeek);
		} else if (Frequency.MONTHLY.matchesName(goal.getFrequency())) {
			end = DateUtil.nextMonthStart(date);
		}
		return end;
	}

	/**
	 * Same type dispatch as getCurrentValue, limited to records in the range built from start and
	 * end.
	 */
	private float getValueInRange(String type, long goalId, Date start, Date end) {
		float currentValue = 0;
		DateRange dateRange = new DateRange();
		dateRange.setStartDate(start);
		dateRange.setEndDate(end);

		if (InputKind.NUM.matchesName(type)
				|| InputKind.MARK.matchesName(type)) {
			currentValue = dataSource.sumCountInRange(goalId, dateRange);
		} else if (InputKind.YESORNO.matchesName(type)) {
			currentValue = dataSource.countInRange(goalId, dateRange);
		}

		return currentValue;
	}

	/**
	 * Expected progress so far: periods elapsed from the start date to today times the per-period
	 * amount, e.g. 3 weeks at 5 per week gives 15. Here the frequency string must equal the enum
	 * constant's name exactly.
	 */
	private float calculateWeightedProgress(String startDate,
			String dateFrequency, float numberPerFrequency) {

		float elapsedDeserve = 0;
		Date start = DateUtil.parse(startDate);

		if (Frequency.DAILY.name().equals(dateFrequency)) {
			elapsedDeserve = DateUtil.daysBetween(start, today);
		} else if (Frequency.WEEKLY.name().equals(dateFrequency)) {
			elapsedDeserve = DateUtil.weeksBetween(start, today, firstDayOfWeek);
		} else if (Frequency.MONTHLY.name().equals(dateFrequency)) {
			elapsedDeserve = DateUtil.monthsBetween(start, today);
		}

		elapsedDeserve = elapsedDeserve * numberPerFrequency;

		return elapsedDeserve;

	}

	/**
	 * Percent of target in totalNumber, with negatives made positive and results capped at 100,
	 * e.g. 30 of 200 gives 15 and -50 of 100 gives 50; a positive target over a zero total gives
	 * Infinity, capped to 100.
	 */
	private float getPercentage(float target, float totalNumber) {
		float result = target / totalNumber * 100;

		if (result < 0) {
			result = Math.abs(result);
		}

		if (result > 100) {
			result = 100;
		}

		return result;
	}

	// refresh the progress info without recalculating the total and count.
	public void addValue(Statistics statistics, float value,
			boolean computeCompleted, String recordDate, String goalFrequency) {
		// unitProgress changes only for records in the current period; totalProgress always does.
		if (isInCurrentPeriod(goalFrequency, recordDate)) {
			statistics.setUnitProgress(statistics.getUnitProgress() + value);
		}

		statistics.setTotalProgress(statistics.getTotalProgress() + value);

		// Percent completed is recomputed only on request, from the updated totalProgress.
		if (computeCompleted) {
			statistics.setCompleted(getPercentage(statistics.getTotalProgress(),
					statistics.getTotalValue()));
		}
	}

	// refresh the progress info without recalculating the total and count.
	public void updateValue(Statistics statistics, float newValue,
			float oldValue, boolean computeCompleted, String recordDate,
			String goalFrequency) {
		if (isInCurrentPeriod(goalFrequency, recordDate)) {
			// Swaps the old value for the new one, e.g. totalProgress 30, old 5, new 8 gives 33.
			statistics.setUnitProgress(statistics.getUnitProgress() - oldValue + newValue);
		}
		statistics
				.setTotalProgress(statistics.getTotalProgress() - oldValue + newValue);

		if (computeCompleted) {
			statistics.setCompleted(getPercentage(statistics.getTotalProgress(),
					statistics.getTotalValue()));
		}
	}

	/**
	 * Returns false for an unrecognised frequency, so only totalProgress is updated.
	 */
	private boolean isInCurrentPeriod(String goalFrequency, String recordDate) {
		// Compares with the current day rather than the today field, so it holds even before
		// getProgressInfo has moved today forward.
		Date now = DateUtil.today();
		Date date = DateUtil.parse(recordDate);
		boolean inCurrentPeriod = false;

		if (Frequency.DAILY.matchesName(goalFrequency)) {
			inCurrentPeriod = DateUtil.isSameDay(now, date);
		} else if (Frequency.WEEKLY.matchesName(goalFrequency)) {
			inCurrentPeriod = DateUtil.isSameWeek(now, date, firstDayOfWeek);
		} else if (Frequency.MONTHLY.matchesName(goalFrequency)) {
			inCurrentPeriod = DateUtil.isSameMonth(now, date);
		}

		return inCurrentPeriod;
	}

	/**
	 * Refills the cached Statistics object itself, so anyone holding that reference sees the new
	 * figures; a goal not yet cached is left alone and only logged.
	 */
	public void refreshProgressInfo(Goal goal) {
		Statistics progressInfo;

		try {
			progressInfo = (Statistics) cache.get(goal.getId());
			fillProgressInfo(goal, progressInfo);
		} catch (StorageException e) {
			Log.d(TAG,
					"Get progressInfo with goalId:" + goal.getId()
							+ " not hit on the cache");
		}

	}

	/**
	 * Drops every cached entry, for when the database file has been replaced.
	 */
	public static void clearCache() {
		// Replaces the whole static map, so Statistics objects already handed out keep their
		// values.
		cache = new ObjectCache();
	}

}
