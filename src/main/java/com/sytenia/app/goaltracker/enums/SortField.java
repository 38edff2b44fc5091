package com.sytenia.app.goaltracker.enums;

/**
 * The sort field of goals.
 */
public enum SortField {

    NAME, CREATE_TIME, PROGRESS, DUE_DAY, STATUS;

    /**
     * True only for an exact, case-sensitive match of the constant name; null gives false.
     */
    public boolean matchesName(String storedValue) {
        return this.name().equals(storedValue);
    }

}
