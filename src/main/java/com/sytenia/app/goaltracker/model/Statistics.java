package com.sytenia.app.goaltracker.model;

/**
 * 测量目标之统计
 **/
public class Statistics {
    /**
     * 总计
     */
    float total;
    /**
     * 当前值
     */
    float current;
    /**
     * 目标值
     */
    float target;
    /**
     * 剩余量
     */
    float remaining;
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
     * derives remaining or percent from the other values, so each must be set on its own.
     */
    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getCurrent() {
        return current;
    }

    public void setCurrent(float current) {
        this.current = current;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public float getRemaining() {
        return remaining;
    }

    public void setRemaining(float remaining) {
        this.remaining = remaining;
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
