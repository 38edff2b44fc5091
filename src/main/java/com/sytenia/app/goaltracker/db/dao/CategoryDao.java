package com.sytenia.app.goaltracker.db.dao;

import com.sytenia.app.goaltracker.model.ClickRecord;

import java.util.List;

/**
 * 目标的分类
 */
public interface CategoryDao {

    /**
     * Category rows are carried in ClickRecord objects.
     */
    ClickRecord findById(long id);

    List findAll();

    long insert(ClickRecord category);

    boolean deleteById(long id);

    boolean update(ClickRecord category);
}
