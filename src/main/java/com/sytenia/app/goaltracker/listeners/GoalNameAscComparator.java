/*
 * Orders Goal objects by name from A to Z, ignoring case. compare casts both arguments to Goal, so
 * other types throw ClassCastException.
 */
package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Goal;

import java.util.Comparator;

/**
 * Used to compare two goals on name ascending order.
 */
class GoalNameAscComparator implements Comparator {
    final ComparatorFactory factory;

    GoalNameAscComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareGoalName((Goal) lhs, (Goal) rhs);
    }

    public int compareGoalName (Goal lhs, Goal rhs) {
        String lname = lhs.getName();
        String rname = rhs.getName();
        // For "apple" against "Banana" the result is negative, so apple sorts first. A null lhs
        // name throws NullPointerException.
        return lname.compareToIgnoreCase(rname);
    }
}
