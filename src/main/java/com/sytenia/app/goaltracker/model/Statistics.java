package com.sytenia.app.goaltracker.model;

/**
 * 测量目标之统计
 **/
public class Statistics {
    /**
     * 本期完成量
     */
    float unitProgress;
    /**
     * 每期目标值
     */
    float unitValue;
    /**
     * 总完成量
     */
    float totalProgress;
    /**
     * 目标总量
     */
    float totalValue;
    /**
     * 完成数
     */
    float completed;
    /**
     * 完成度
     */
    float percent;
    /**
     * 次数总计
     */
    int count;

    /**
     * The fields are package-private, so code in this package can set them directly. Nothing here
     * derives totalValue or percent from the other values, so each must be set on its own.
     */
    public float getUnitProgress() {
        return unitProgress;
    }

    public void setUnitProgress(float unitProgress) {
        this.unitProgress = unitProgress;
    }

    public float getUnitValue() {
        return unitValue;
    }

    public void setUnitValue(float unitValue) {
        this.unitValue = unitValue;
    }

    public float getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(float totalProgress) {
        this.totalProgress = totalProgress;
    }

    public float getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(float totalValue) {
        this.totalValue = totalValue;
    }

    public float getCompleted() {
        return completed;
    }

    public void setCompleted(float completed) {
        this.completed = completed;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
