/*
 * Deletes the selected category when the user confirms, then updates the list only if the delete
 * succeeded.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.DialogInterface;

import com.sytenia.app.goaltracker.db.DatabaseManager;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final CategoryListAdapter adapter;
    
    ConfirmDeleteListener(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Deletes by id the category stored by showCategoryActions.
        boolean deleted = this.adapter.categoryStore.deleteById(this.adapter.selectedCategory.getId());
        // The database is closed whether or not the delete succeeded.
        DatabaseManager.closeDatabase();
        if (deleted) {
            // List.remove matches with equals and drops the first equal entry; the list is then
            // invalidated so the rows are rebuilt.
            this.adapter.categories.remove(this.adapter.selectedCategory);
            this.adapter.notifyDataSetInvalidated();
        }
    }
}
