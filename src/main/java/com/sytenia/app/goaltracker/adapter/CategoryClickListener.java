/*
 * Click handler for one category row. When clicked it reads the category at its stored position
 * and reports it to the adapter's callback.
 */
package com.sytenia.app.goaltracker.adapter;

import android.view.View;

import com.sytenia.app.goaltracker.model.Category;

class CategoryClickListener implements View.OnClickListener {
    final CategoryListAdapter adapter;
    final int position;
    
    CategoryClickListener(CategoryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // The item is read at click time, so the position must still be valid in the adapter's
        // list.
        Category category = (Category) this.adapter.categories.get(position);
        this.adapter.listener.onCategoryPicked(category);
    }
}
