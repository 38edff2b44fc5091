package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Category;

import java.util.Comparator;

/**
 * Used to compare two {@link Category}s on their name, ascending, ignoring case.
 */
class ItemNameComparator implements Comparator {
    final ComparatorFactory factory;

    ItemNameComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareItemName((Category) lhs, (Category) rhs);
    }
    
    /**
     * Names are compared as strings, ignoring case.
     */
    public int compareItemName (Category lhs, Category rhs) {
        String lname = lhs.getName();
        String rname = rhs.getName();
        return lname.compareToIgnoreCase(rname);
    }

}
