package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.Comparator;

/**
 * Used to compare two goals on its status descending order.
 */
class StatusDescComparator implements Comparator {
    final ComparatorFactory factory;

    StatusDescComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareStatusDesc((Goal) lhs, (Goal) rhs);
    }

    /**
     * Ranks each goal by the int factory.compareValues gives for its end date. The larger rank
     * sorts first and equal ranks return 0.
     */
    public int compareStatusDesc (Goal lhs, Goal rhs) {
        int lValue = factory.compareValues(lhs.getEndDate());
        int rValue = factory.compareValues(rhs.getEndDate());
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
