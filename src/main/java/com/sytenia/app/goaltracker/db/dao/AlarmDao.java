/*
 * Declares alarm storage: lookup by id or by goal, a list of enabled alarms, insert and update.
 */
package com.sytenia.app.goaltracker.db.dao;

import com.sytenia.app.goaltracker.model.Alarm;

import java.util.List;

public interface AlarmDao {

	/**
	 * 获取有效的Alarm
	 */
	List findEnabled();

	Alarm findById(long id);

	Alarm findByGoalId(long goalId);

	long insert(Alarm alarm);

	boolean update(Alarm alarm);
}
