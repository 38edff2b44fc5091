package com.sytenia.app.goaltracker.model;

import java.io.Serializable;

/**
 * 打卡记录
 **/
public class ClickRecord implements Serializable {
    /**
     * id
     */
    private long id;

    /**
     * 点击日期
     */
    private String clickDate;
    /**
     * 累加次数或累加数量的值
     */
    private int count;
    /**
     * 目标值
     */
    private int target;
    /**
     * 标签
     */
    private String tag;
    /**
     * 目标备注
     */
    private String remark;

    /**
     * Plain holder for one check-in record. No field is checked, and clickDate is kept as text, so
     * its format is whatever the writer stored.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClickDate() {
        return clickDate;
    }

    public void setClickDate(String clickDate) {
        this.clickDate = clickDate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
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
