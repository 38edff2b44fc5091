/*
 * Cancel listener for the multi-choice dialog; it dismisses without a callback, so the edited
 * cloned states are never reported.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

class MultiCancelClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFactory factory;

    MultiCancelClickListener(AlertDialogFactory _factory) {
        factory = _factory;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
