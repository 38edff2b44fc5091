/*
 * Lists three frequency options; matchesName compares a stored string exactly, case-sensitively.
 */
package com.sytenia.app.goaltracker.enums;

/**
 * The frequency options.
 */
public enum Frequency {
    DAILY, WEEKLY, MONTHLY;

    public boolean matchesName(String storedValue) {
        return this.name().equals(storedValue);
    }
}
