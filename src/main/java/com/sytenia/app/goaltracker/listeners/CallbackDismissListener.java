/*
 * Dialog button handler that notifies an optional callback with no data and then dismisses the
 * dialog.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

import com.sytenia.app.goaltracker.callback.ResultCallback;

class CallbackDismissListener implements DialogInterface.OnClickListener {

    final ResultCallback callback;
    final AlertDialogFactory owner;

    CallbackDismissListener(AlertDialogFactory owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null callback is allowed; the dialog is still dismissed either way.
        if (this.callback != null) {
            callback.onResult(null);
        }
        dialog.dismiss();
    }

}
