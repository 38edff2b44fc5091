/*
 * Orders Category objects by id from high to low, returning only -1, 0 or 1 instead of a narrowed
 * long difference.
 */
package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Category;

import java.util.Comparator;

/**
 * Used to compare two {@link Category}s on their id descending order.
 */
class ItemCreateTimeDescComparator implements Comparator {
    final ComparatorFactory factory;

    ItemCreateTimeDescComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareCreateTimeDesc((Category) lhs, (Category) rhs);
    }

    public int compareCreateTimeDesc (Category lhs, Category rhs) {
        long id1 = lhs.getId();
        long id2 = rhs.getId();
        // With ids 3 (lhs) and 5 (rhs), id2 > id1 gives 1, so the category with id 5 sorts first.
        if (id2 > id1) {
            // descending order
            return 1;
        } else if (id2 < id1) {
            return -1;
        } else {
            return 0;
        }
    }

}
