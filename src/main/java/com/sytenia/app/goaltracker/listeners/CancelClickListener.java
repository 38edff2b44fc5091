/*
 * Negative-button listener for the text input dialog; it only dismisses, so any typed input is
 * discarded without a callback.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFactory factory;

    CancelClickListener(AlertDialogFactory _factory) {
        factory = _factory;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
