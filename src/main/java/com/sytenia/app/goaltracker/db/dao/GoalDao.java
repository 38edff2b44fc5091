package com.sytenia.app.goaltracker.db.dao;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.List;

/**
 * Data access for goals. countByCategoryId returns how many goals belong to one category.
 */
public interface GoalDao {

	List findAll();
	
	List findActive();

	List findArchived();

	long insert(Goal goal);

	boolean update(Goal goal);

	boolean deleteById(long id);

	Goal findById(long id);

	/**
	 * 通过分类Id查询目标列表
	 * @param categoryId 分类id
	 */
	List findByCategoryId(long categoryId);
	
	/**
	 * 通过标签Id查询目标列表
	 * @param tagId 标签id
	 */
	List findByTagId(long tagId);

	/**
	 * 获取目标的个数
	 */
    int countByCategoryId(long categoryId);
}
