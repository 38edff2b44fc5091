/*
 * Declares goal storage: tracked, untracked and archived lists, the first two also filtered by
 * category, a count per category, lookup by id, insert, update and delete.
 */
package com.sytenia.app.goaltracker.db.dao;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.List;

public interface GoalDao {

	List findTracked();
	
	List findUntracked();

	List findArchived();

	long insert(Goal goal);

	boolean update(Goal goal);

	boolean deleteById(long id);

	Goal findById(long id);

	/**
	 * 通过分类Id查询目标列表
	 * @param categoryId 分类id
	 */
	List findTrackedByCategoryId(long categoryId);
	
	/**
	 * 通过分类Id查询未分解的目标列表
	 * @param categoryId 分类id
	 */
	List findUntrackedByCategoryId(long categoryId);

	/**
	 * 获取目标的个数
	 */
    int countByCategoryId(long categoryId);
}
