/*
 * OK listener for the detail dialog that just dismisses it; nothing is reported to any callback.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFactory factory;

    DismissClickListener(AlertDialogFactory _factory) {
        factory = _factory;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
