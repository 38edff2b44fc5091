/*
 * Cancel button handler for the rename dialog; it only dismisses the dialog it was called from.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final CategoryListAdapter adapter;
    
    DismissDialogListener(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
