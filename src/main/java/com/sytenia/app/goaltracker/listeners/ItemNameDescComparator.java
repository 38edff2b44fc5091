package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.ClickRecord;

import java.util.Comparator;

/**
 * Used to compare two {@link ClickRecord}s on their click date, descending, ignoring case.
 */
class ItemNameDescComparator implements Comparator {
    final ComparatorFactory factory;

    ItemNameDescComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareItemNameDesc((ClickRecord) lhs, (ClickRecord) rhs);
    }
    
    /**
     * Reverses the string order of click dates, ignoring case, so "b" sorts before "a". A null
     * date throws NullPointerException.
     */
    public int compareItemNameDesc (ClickRecord lhs, ClickRecord rhs) {
        String lname = lhs.getClickDate();
        String rname = rhs.getClickDate();
        return rname.compareToIgnoreCase(lname);
    }

}
