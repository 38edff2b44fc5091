/*
 * Button handler for the cannot-delete warning. It does nothing, and the dialog closes after the
 * click.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.DialogInterface;

class CloseWarningListener implements DialogInterface.OnClickListener {
    final CategoryListAdapter adapter;
    
    CloseWarningListener(CategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
