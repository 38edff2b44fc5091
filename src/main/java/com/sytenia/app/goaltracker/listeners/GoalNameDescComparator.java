/*
 * Orders Goal objects by name from Z to A, ignoring case. Both arguments are cast to Goal.
 */
package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.Comparator;

/**
 * Used to compare two goals on name descending order.
 */
class GoalNameDescComparator implements Comparator {
    final ComparatorFactory factory;

    GoalNameDescComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareNameDesc((Goal) lhs, (Goal) rhs);
    }
    
    public int compareNameDesc (Goal lhs, Goal rhs) {
        String lname = lhs.getName();
        String rname = rhs.getName();
        // The operands are swapped, so "Banana" against "apple" is negative and Banana comes
        // first. A null rhs name throws NullPointerException.
        return rname.compareToIgnoreCase(lname);
    }
}
