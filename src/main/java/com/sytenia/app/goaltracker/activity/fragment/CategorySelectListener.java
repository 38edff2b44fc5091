/*
 * Given to the category list adapter as its select callback: a picked category is stored in
 * ShareData under "currentCategory", the key the goal wizard reads, before the host activity is
 * told through onCategoryChosen.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.model.Category;
import com.sytenia.app.goaltracker.util.ShareData;

/**
 * Stores the chosen category and notifies the hosting activity.
 *
 */
class CategorySelectListener implements CategorySelectedCallback {

    final CategoryListFragment fragment;

    CategorySelectListener(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategoryPicked(Category category) {
        ShareData.getInstance().put("currentCategory", category);
        fragment.fragmentCallbacks.onCategoryChosen();
    }
}
