/*
 * On OK, wraps the shared array of check states in a new map, passes it to the callback and then
 * dismisses the dialog.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

class MultiChoiceOkListener implements DialogInterface.OnClickListener {
    final AlertDialogFactory factory;
    final boolean[] chosen;
    final ResultCallback callback;

    MultiChoiceOkListener(AlertDialogFactory _factory, boolean[] _chosen, ResultCallback _callback) {
        factory = _factory;
        chosen = _chosen;
        callback = _callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map ret = new HashMap();
        // The array itself goes under "value". It is the clone made in createMultiChoiceDialog, so
        // the caller's original array is untouched.
        ret.put("value", chosen);
        callback.onResult(ret);
        dialog.dismiss();
    }
}
