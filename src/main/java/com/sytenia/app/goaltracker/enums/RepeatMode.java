/*
 * Defines two repeat modes, ONCE and REPEAT, each constructed with an int code.
 */
package com.sytenia.app.goaltracker.enums;

/**
 * The repeat mode.
 */
public enum RepeatMode {
    ONCE(0), REPEAT(1);

    @SuppressWarnings("unused")
    private RepeatMode (int value) {
        this.value = value;
    }

    private int value;
}
