/*
 * Long-press handler that opens the edit and delete actions for the category object it captured
 * when the row was bound.
 */
package com.sytenia.app.goaltracker.adapter;

import android.view.View;

import com.sytenia.app.goaltracker.model.Category;

class CategoryLongClickListener implements View.OnLongClickListener {
    final CategoryListAdapter adapter;
    final Category category;
    
    CategoryLongClickListener(CategoryListAdapter adapter, Category category) {
        this.adapter = adapter;
        this.category = category;
    }
    
    @Override
    public boolean onLongClick(View v) {
        this.adapter.showCategoryActions(category);
        // Returning true consumes the long press, so the row's click listener does not also fire.
        return true;
    }
}
