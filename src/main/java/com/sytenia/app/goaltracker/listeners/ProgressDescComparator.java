/*
 * Orders Goal objects by the float progress from ComparatorFactory.valueOf, largest first, by
 * testing the operands in swapped order.
 */
package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.Comparator;

/**
 * Used to compare two goals on its progress descending order.
 */
class ProgressDescComparator implements Comparator {
    final ComparatorFactory factory;

    ProgressDescComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareProgressDesc((Goal) lhs, (Goal) rhs);
    }

    public int compareProgressDesc (Goal lhs, Goal rhs) {
        float lValue = factory.valueOf(lhs);
        float rValue = factory.valueOf(rhs);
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
