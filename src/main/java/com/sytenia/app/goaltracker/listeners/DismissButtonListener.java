/*
 * Dialog button handler that only closes the dialog; the owner reference is stored but never read
 * here.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

class DismissButtonListener implements DialogInterface.OnClickListener {

    final AlertDialogFactory owner;

    DismissButtonListener(AlertDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
