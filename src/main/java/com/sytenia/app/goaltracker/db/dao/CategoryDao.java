/*
 * Declares category storage: lookup by id, the full list, insert, update and delete by id.
 */
package com.sytenia.app.goaltracker.db.dao;

import com.sytenia.app.goaltracker.model.Category;

import java.util.List;

/**
 * 目标的分类
 */
public interface CategoryDao {

    Category findById(long id);

    List findAll();

    long insert(Category category);

    boolean deleteById(long id);

    boolean update(Category category);
}
