/*
 * Caches a category row's name and count text views so a recycled row skips findViewById lookups.
 */
package com.sytenia.app.goaltracker.adapter;

import android.widget.TextView;

class CategoryViewHolder {
    TextView nameText; // 品目文本
    TextView countText; // 品目数量
    final CategoryListAdapter adapter;

    CategoryViewHolder(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
