/*
 * Declares storage for a goal's progress records: lookups by date, by month or for today, row
 * counts and value sums for a goal or a date range, plus insert, update and delete.
 */
package com.sytenia.app.goaltracker.db.dao;

import com.sytenia.app.goaltracker.model.DateRange;
import com.sytenia.app.goaltracker.model.ProgressRecord;

import java.util.List;

public interface ClickDao {

		ProgressRecord findByGoalIdAndDate(long goalId, String date);

		List findByGoalId(long goalId);

		List findByGoalIdAndMonth(long goalId, int year,
				int month);

		int countInRange(long goalId, DateRange period);

		float sumCountInRange(long goalId, DateRange period);

		long insert(ProgressRecord click);

		long update(ProgressRecord click);

		float sumCountByGoal(long goalId);

		ProgressRecord findTodayByGoalId(long goalId);

		boolean deleteById(long id);

		int countByGoal(long goalId);

	 }
