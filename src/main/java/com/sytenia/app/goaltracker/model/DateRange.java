/*
 * Holds a start and an end Date as a plain pair; nothing checks that the start comes first or that
 * either is set.
 */
package com.sytenia.app.goaltracker.model;

import java.util.Date;

/**
 * 日期范围
 **/
public class DateRange {
    /**
     * 开始日期
     */
    private Date startDate;
    /**
     * 结束日期
     */
    private Date endDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

}
