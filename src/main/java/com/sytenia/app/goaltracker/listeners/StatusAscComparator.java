package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.Comparator;

/**
 * Used to compare two goals on its status ascending order.
 */
class StatusAscComparator implements Comparator {
    final ComparatorFactory factory;

    StatusAscComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareStatusAsc((Goal) lhs, (Goal) rhs);
    }

    /**
     * Ranks each goal by the int factory.compareValues gives for its end date. The smaller rank
     * sorts first and equal ranks return 0.
     */
    public int compareStatusAsc (Goal lhs, Goal rhs) {
        int lValue = factory.compareValues(lhs.getEndDate());
        int rValue = factory.compareValues(rhs.getEndDate());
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
