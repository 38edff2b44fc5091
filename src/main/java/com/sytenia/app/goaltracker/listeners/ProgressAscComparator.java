/*
 * Orders Goal objects by the float progress that ComparatorFactory.valueOf returns, smallest
 * first. Each comparison calls valueOf once per goal.
 */
package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.Comparator;

/**
 * Used to compare two goals on its progress ascending order.
 */
class ProgressAscComparator implements Comparator {
    final ComparatorFactory factory;

    ProgressAscComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareProgressAsc((Goal) lhs, (Goal) rhs);
    }

    public int compareProgressAsc (Goal lhs, Goal rhs) {
        float lValue = factory.valueOf(lhs);
        float rValue = factory.valueOf(rhs);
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
