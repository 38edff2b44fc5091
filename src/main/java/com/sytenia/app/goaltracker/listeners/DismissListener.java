/*
 * Dialog button handler whose only action is dismissing its dialog, whichever button was pressed.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final AlertDialogFactory owner;

    DismissListener(AlertDialogFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
