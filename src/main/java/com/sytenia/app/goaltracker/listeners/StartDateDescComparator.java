/*
 * Sorts goals by start-date text parsed with one shared format, putting earlier starts first; a
 * date that fails to parse is logged and that pair counts as equal.
 */
package com.sytenia.app.goaltracker.listeners;

import android.util.Log;

import com.sytenia.app.goaltracker.model.Goal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Used to compare two goals on their start date, earlier dates first.
 */
class StartDateDescComparator implements Comparator {

    final ComparatorFactory factory;
    /**
     * One SimpleDateFormat is reused for every comparison and keeps parse state, so this
     * comparator must not run on two threads at once.
     */
    final SimpleDateFormat format;

    StartDateDescComparator (ComparatorFactory factory, SimpleDateFormat format) {
        this.factory = factory;
        this.format = format;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareStartDateDesc((Goal) lhs, (Goal) rhs);
    }

    /**
     * This reads the start date. An earlier lhs returns -1, so earlier dates sort first. Both
     * dates are parsed again on every comparison.
     */
    public int compareStartDateDesc (Goal lhs, Goal rhs) {
        Date ldate, rdate;
        try {
            ldate = format.parse(lhs.getStartDate());
            rdate = format.parse(rhs.getStartDate());
            // E.g. an rhs starting a week after lhs skips this branch and returns -1 from the next
            // one, keeping lhs ahead.
            if (rdate.before(ldate)) {
                return 1;
            } else if (ldate.before(rdate)) {
                return -1;
            } else {
                return 0;
            }
        } catch (ParseException e) {

            Log.e(ComparatorFactory.TAG, e.getMessage());
            return 0;
        }
    }
}
