package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.ClickRecord;

import java.util.Comparator;

/**
 * Used to compare two {@link ClickRecord}s on their click date, ascending, ignoring case.
 */
class ItemNameComparator implements Comparator {
    final ComparatorFactory factory;

    ItemNameComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareItemName((ClickRecord) lhs, (ClickRecord) rhs);
    }
    
    /**
     * Click dates are compared as strings, ignoring case, so the order follows their characters
     * rather than parsed dates.
     */
    public int compareItemName (ClickRecord lhs, ClickRecord rhs) {
        String lname = lhs.getClickDate();
        String rname = rhs.getClickDate();
        return lname.compareToIgnoreCase(rname);
    }

}
