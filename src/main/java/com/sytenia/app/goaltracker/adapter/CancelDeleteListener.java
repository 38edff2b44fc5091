/*
 * Negative button handler for the delete confirmation. It does nothing itself, since an
 * AlertDialog button closes its dialog after the click.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final CategoryListAdapter adapter;
    
    CancelDeleteListener(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
