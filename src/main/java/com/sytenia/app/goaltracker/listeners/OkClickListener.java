/*
 * Dialog button handler that reports confirmation to a callback with a map holding "value" set to
 * "ok", then closes the dialog.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

class OkClickListener implements DialogInterface.OnClickListener {

    final ResultCallback callback;
    final AlertDialogFactory owner;

    OkClickListener(AlertDialogFactory owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map data = new HashMap();
        data.put("value", "ok");
        // The callback runs before dismissal and must not be null.
        callback.onResult(data);
        dialog.dismiss();
    }

}
