package com.sytenia.app.goaltracker.adapter;

/**
 * List Item Data class
 */
public class DayCell {
    int dayNumber;
    String label;
    // By default this cell has no recorded value.
    float amount = Float.MIN_NORMAL;

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
