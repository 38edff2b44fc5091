/*
 * Sorts goals by how soon they end, nearest first; the day count for each end date comes from the
 * shared factory on every comparison.
 */
package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.Comparator;

/**
 * Used to compare two goals on the days left to their end date, ascending.
 */
class DueDayAscComparator implements Comparator {
    final ComparatorFactory factory;

    DueDayAscComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        // Elements that are not Goal throw ClassCastException here, which aborts the whole sort.
        return compareDueDayAsc((Goal) lhs, (Goal) rhs);
    }

    /**
     * Ranks each goal by the int factory.daysUntil gives for its end date. The smaller rank
     * sorts first and equal ranks return 0.
     */
    public int compareDueDayAsc (Goal lhs, Goal rhs) {
        // Comparing the two values instead of returning lValue - rValue keeps the sign right
        // across the whole int range; e.g. lValue 3 against rValue 5 returns -1, so lhs sorts
        // first.
        int lValue = factory.daysUntil(lhs.getEndDate());
        int rValue = factory.daysUntil(rhs.getEndDate());
        // ascending order
        if (lValue > rValue) {
            return 1;
        } else if (lValue < rValue) {
            return -1;
        } else {
            return 0;
        }
    }
}
