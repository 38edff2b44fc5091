/*
 * Turns a dialog button press into a cancel answer for a ResultCallback, so callers receive the
 * same Map-shaped result for every kind of answer.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports {"value": "cancel"} to the callback before dismissing, so the callback runs while the
 * dialog is still showing.
 */
class ConfirmCancelListener implements DialogInterface.OnClickListener {

    final ResultCallback callback;
    final AlertDialogFactory owner;

    ConfirmCancelListener(AlertDialogFactory owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * The callback must be non-null, otherwise this throws before the dialog is dismissed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new map is built on every click, so the callback may keep or change it.
        Map data = new HashMap();
        data.put("value", "cancel");
        callback.onResult(data);
        // The which argument is ignored, so any button carrying this listener reports cancel.
        dialog.dismiss();
    }

}
