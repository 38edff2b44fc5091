/*
 * Handles OK in the category sort dialog: the checked rows of the two lists are turned back into
 * preference codes by the fragment's position mappers and committed, and the fragment's list is
 * then re-sorted and redrawn.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.content.DialogInterface;
import android.widget.ListView;

class SortOptionsClickListener implements DialogInterface.OnClickListener {
    final CategoryListFragment fragment;
    final ListView orderList;
    final ListView sortByList;

    SortOptionsClickListener(CategoryListFragment fragment, ListView orderList, ListView sortByList) {
        this.fragment = fragment;
        this.orderList = orderList;
        this.sortByList = sortByList;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        //save the sort order
        int order = this.orderList.getCheckedItemPosition();
        String orderType = this.fragment.positionToSortOrder(order);
        // commit is synchronous, so each code is saved before sortCategories reads it below.
        this.fragment.preferences.edit().
                putString("categorySortOrder", orderType).
                commit();
        //save the sort by type
        int sortBy = this.sortByList.getCheckedItemPosition();
        // Position 0 gives the CREATE_TIME name and 1 gives the NAME name.
        String sortType = this.fragment.positionToSortType(sortBy);
        this.fragment.preferences.edit().
                putString("categorySortType", sortType).
                commit();
        //re-sort the category list
        this.fragment.sortCategories();
        //notify data changed to refresh list
        this.fragment.categoryAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
