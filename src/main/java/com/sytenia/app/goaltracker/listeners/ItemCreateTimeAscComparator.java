/*
 * Orders Category objects by id from low to high. Explicit comparisons return only -1, 0 or 1,
 * which avoids narrowing a long difference to int.
 */
package com.sytenia.app.goaltracker.listeners;

import com.sytenia.app.goaltracker.model.Category;

import java.util.Comparator;

/**
 * Used to compare two {@link Category}s on their id ascending order.
 */
class ItemCreateTimeAscComparator implements Comparator {
    final ComparatorFactory factory;

    ItemCreateTimeAscComparator (ComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare (Object lhs, Object rhs) {
        return compareCreateTimeAsc((Category) lhs, (Category) rhs);
    }

    public int compareCreateTimeAsc (Category lhs, Category rhs) {
        long id1 = lhs.getId();
        long id2 = rhs.getId();
        // With ids 5 (lhs) and 3 (rhs), id2 < id1 gives 1, so the category with id 3 sorts first.
        if (id2 < id1) {
            // ascending order
            return 1;
        } else if (id2 > id1) {
            return -1;
        } else {
            return 0;
        }
    }

}
