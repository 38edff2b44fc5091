package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Category;

import java.util.Comparator;

/**
 * Used to compare two {@link Category}s on their name, descending, ignoring case.
 */
class ItemNameDescComparator implements Comparator {
    final ComparatorFactory factory;

    ItemNameDescComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareItemNameDesc((Category) lhs, (Category) rhs);
    }
    
    /**
     * Reverses the string order of names, ignoring case, so "b" sorts before "a". A null
     * name throws NullPointerException.
     */
    public int compareItemNameDesc (Category lhs, Category rhs) {
        String lname = lhs.getName();
        String rname = rhs.getName();
        return rname.compareToIgnoreCase(lname);
    }

}
