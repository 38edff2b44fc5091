/*
 * Converts alarm times between hour and minute ints and their text form.
 */
package com.sytenia.app.goaltracker.util;

/**
 * Alarm times are stored as "HH:mm" text.
 */
public class TimeUtil {

    public static String toTimeString(int hour, int minute) {
        return DateUtil.formatTime(hour, minute);
    }

    /**
     * Returns {hour, minute}, e.g. "09:05" gives {9, 5}.
     */
    public static int[] parseTime(String time) {
        String[] parts = time.split(":");
        // Text without a colon throws ArrayIndexOutOfBoundsException and non-digits throw
        // NumberFormatException; hour and minute ranges are not checked.
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }
}
