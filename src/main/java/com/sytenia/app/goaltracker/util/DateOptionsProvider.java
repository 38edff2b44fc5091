/*
 * Builds numbered picker labels for daily, weekly and monthly choices.
 */
package com.sytenia.app.goaltracker.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Options "1" + suffix to "N" + suffix, so position p stands for p + 1.
 */
public class DateOptionsProvider {

    /**
     * A yes/no goal gets at most one record a day.
     */
    public static List<String> dailyOptions(String suffix) {
        return options(1, suffix);
    }

    public static List<String> weeklyOptions(String suffix) {
        return options(7, suffix);
    }

    public static List<String> monthlyOptions(String suffix) {
        // Always 31 entries, whatever the length of the month.
        return options(31, suffix);
    }

    private static List<String> options(int count, String suffix) {
        List<String> list = new ArrayList<String>();
        // E.g. count 3 with suffix "x" gives "1x", "2x", "3x"; a count below 1 gives an empty
        // list.
        for (int i = 1; i <= count; i++) {
            list.add(i + suffix);
        }
        return list;
    }
}
