package com.sytenia.app.goaltracker.enums;

/**
 * The kind of an input value.
 */
public enum InputKind {

    YESORNO, NUM, MARK;

    /**
     * True only for an exact, case-sensitive match of the constant name; null gives false.
     */
    public boolean matchesName(String storedValue) {
        return this.name().equals(storedValue);
    }
}
