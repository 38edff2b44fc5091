/*
 * OK listener for dialogs built by buildValueDialog. It passes the shared map to the callback
 * exactly as the button taps left it, which may mean no keys at all.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.Map;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFactory factory;
    final ResultCallback callback;
    final Map values;

    ConfirmClickListener(AlertDialogFactory _factory, ResultCallback _callback, Map _ret) {
        factory = _factory;
        callback = _callback;
        values = _ret;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onResult(values);
    }

}
