/*
 * Serializable holder for a goal category: id, name, goal count, a default flag, a tag and a
 * remark, each read and written only through plain getters and setters.
 */
package com.sytenia.app.goaltracker.model;

import java.io.Serializable;

/**
 * 目标的分类
 **/
public class Category implements Serializable {
    /**
     * id
     */
    private long id;

    /**
     * 名称
     */
    private String name;
    /**
     * 目标个数
     */
    private int count;
    /**
     * 是否默认分类：是1，否0
     */
    private int isDefault;
    /**
     * 标签
     */
    private String tag;
    /**
     * 目标备注
     */
    private String remark;

    /**
     * Plain holder for one row of the category table. No field is checked.
     */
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

    public int getCount() {
        return count;
    }

    /**
     * The count is stored as given; nothing here recomputes it from the goals.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Any int is stored; nothing limits it to the 1 and 0 the field notes.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
