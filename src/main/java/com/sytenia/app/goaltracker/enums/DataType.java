package com.sytenia.app.goaltracker.enums;

/**
 * The data type of user input data.
 */
public enum DataType {
    /**
     * The codes 1, 2 and 3 are fixed per constant by the constructor.
     */
    FLOAT(1), INTEGER(2), TEXT(3);

    @SuppressWarnings("unused")
    private DataType (int code) {
        this.code = code;
    }

    private int code;
}
