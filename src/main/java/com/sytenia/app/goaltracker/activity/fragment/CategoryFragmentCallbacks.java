package com.sytenia.app.goaltracker.activity.fragment;

/**
 * The callback invoked by CategoryListFragment when a category is clicked.
 *
 */
public interface CategoryFragmentCallbacks {
    /**
     * Takes no argument. The chosen category is already in ShareData under "currentCategory" when
     * this is called.
     */
    void onCategoryChosen();
}
