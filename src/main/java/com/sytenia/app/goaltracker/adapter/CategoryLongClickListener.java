package com.sytenia.app.goaltracker.adapter;

import android.view.View;

import com.sytenia.app.goaltracker.model.ClickRecord;

/**
 * Keeps the record itself rather than its position, so the actions open for the category the row
 * was bound to.
 */
class CategoryLongClickListener implements View.OnLongClickListener {
    final CategoryListAdapter adapter;
    final ClickRecord category;
    
    CategoryLongClickListener(CategoryListAdapter adapter, ClickRecord category) {
        this.adapter = adapter;
        this.category = category;
    }
    
    @Override
    public boolean onLongClick(View v) {
        this.adapter.showCategoryActions(category);
        return true;
    }
}
