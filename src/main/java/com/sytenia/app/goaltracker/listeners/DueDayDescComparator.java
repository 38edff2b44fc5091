/*
 * Sorts goals by how soon they end, furthest first; the factory supplies each day count, and only
 * the sign of the result is turned round against the ascending comparator.
 */
package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.Comparator;

/**
 * Used to compare two goals on the days left to their end date, descending.
 */
class DueDayDescComparator implements Comparator {
    final ComparatorFactory factory;

    DueDayDescComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        // Elements that are not Goal throw ClassCastException here, which aborts the whole sort.
        return compareDueDayDesc((Goal) lhs, (Goal) rhs);
    }

    /**
     * Ranks each goal by the int factory.daysUntil gives for its end date. The larger rank
     * sorts first and equal ranks return 0.
     */
    public int compareDueDayDesc (Goal lhs, Goal rhs) {
        // E.g. lValue 3 and rValue 5 return 1, so rhs, ending later, sorts first; comparing rather
        // than subtracting avoids int overflow.
        int lValue = factory.daysUntil(lhs.getEndDate());
        int rValue = factory.daysUntil(rhs.getEndDate());
        // descending order
        if (rValue > lValue) {
            return 1;
        } else if (rValue < lValue) {
            return -1;
        } else {
            return 0;
        }
    }
}
