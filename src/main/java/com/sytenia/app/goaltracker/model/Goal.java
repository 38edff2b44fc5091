/*
 * Carries the values of one goals table row as SqliteGoalDao writes and reads them, plus an Alarm
 * and a progress value that SqliteGoalDao does not store. The fields are plain, with getters and
 * setters, and nothing is validated or derived.
 */
package com.sytenia.app.goaltracker.model;

import java.io.Serializable;

/**
 * 目标
 * <p/>
 * 目标字段如下：<ul>
 * <li>id //目标id，主键</li>
 * <li>name //目标名称</li>
 * <li>type //目标类型</li>
 * <li>description //目标描述</li>
 * <li>total_number //总数</li>
 * <li>during_day //持续时间</li>
 * <li>start_date //开始日期</li>
 * <li>end_date //结束日期</li>
 * <li>finish //是否完成</li>
 * <li>init_value //初始值</li>
 * <li>is_breakdown //是否分解目标：是1，否0</li></ul>
 **/
public class Goal implements Serializable {

    /**
     * Starts at -1. SqliteGoalDao.insert ignores it and doesn't set the new id, and update with -1
     * matches no row, so the returned id has to be set before an update.
     */
    private long id = -1l;
    private String name;
    private String type;
    private String description;
    private float totalNumber;
    /**
     * Set only; no getter reads it and SqliteGoalDao doesn't store it.
     */
    private float progress;
    /**
     * Stored as is_breakdown 1 or 0. SqliteGoalDao's tracked finders want true and the untracked
     * ones want false.
     */
    private boolean breakdown;
    /**
     * Stored in the attr2 column.
     */
    private long categoryId;
    /**
     * 开始日期
     */
    private String startDate;
    /**
     * 结束日期
     */
    private String endDate;
    /**
     * Stored in the recent_complete_time column.
     */
    private String imagePath;
    /**
     * Stored in during_day.
     */
    private int duringDay;
    /**
     * Stored in init_value.
     */
    private float initValue;
    /**
     * Stored in attr0.
     */
    private String frequency;
    /**
     * Stored in attr1.
     */
    private float averageValue;
    private String unitName;
    private boolean dynamicAdjust;
    /**
     * Stored as text in the properties column.
     */
    private String properties;
    private String slogan;
    /**
     * Not read or written by SqliteGoalDao; deleteById only removes the alarm rows carrying this
     * goal's id.
     */
    private Alarm alarm;

    /**
     * SqliteGoalDao treats 0 as unfinished and 1 as archived.
     */
    private int finish;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public float getInitValue() {
        return initValue;
    }

    public void setInitValue(float initValue) {
        this.initValue = initValue;
    }

    public float getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(float totalNumber) {
        this.totalNumber = totalNumber;
    }

    public boolean isBreakdown() {
        return breakdown;
    }

    public void setBreakdown(boolean breakdown) {
        this.breakdown = breakdown;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public int getDuringDay() {
        return duringDay;
    }

    public void setDuringDay(int duringDay) {
        this.duringDay = duringDay;
    }

    public float getAverageValue() {
        return averageValue;
    }

    public void setAverageValue(float averageValue) {
        this.averageValue = averageValue;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isDynamicAdjust() {
        return dynamicAdjust;
    }

    public void setDynamicAdjust(boolean dynamicAdjust) {
        this.dynamicAdjust = dynamicAdjust;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

}
