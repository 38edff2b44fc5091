/*
 * Receives the new-category dialog's text under "value"; a name StringUtils.isEmpty rejects is
 * dropped, and any other is handed to addCategory, which inserts it and shows it in the list.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.util.StringUtils;

import java.util.Map;

class NewCategoryNameCallback implements ResultCallback {
    final CategoryListFragment fragment;

    NewCategoryNameCallback(CategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Map result) {
        String categoryName = (String) result.get("value");
        if (!StringUtils.isEmpty(categoryName)) {
            this.fragment.addCategory(categoryName);
        }
    }
}
