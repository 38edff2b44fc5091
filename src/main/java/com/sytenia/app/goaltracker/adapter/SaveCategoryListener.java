/*
 * OK handler for the rename dialog. It renames the selected category in place and stores the
 * change. A blank name only closes the dialog.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.util.StringUtils;

class SaveCategoryListener implements DialogInterface.OnClickListener {
    final CategoryListAdapter adapter;
    final EditText nameInput;
    
    SaveCategoryListener(CategoryListAdapter adapter, EditText nameInput) {
        this.adapter = adapter;
        this.nameInput = nameInput;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = this.nameInput.getText().toString();
        // Blank input leaves the name and the storage untouched.
        if (StringUtils.isBlank(name)) {
            dialog.dismiss();
        } else {
            // This is the same object the list holds for that row, so the list itself needs no
            // edit.
            adapter.selectedCategory.setName(name);
            this.adapter.categoryStore.update(this.adapter.selectedCategory);
            // The database is closed right after the update, and the adapter is notified so the
            // row shows the new name.
            DatabaseManager.closeDatabase();
            adapter.notifyDataSetChanged();
        }
    }
}
