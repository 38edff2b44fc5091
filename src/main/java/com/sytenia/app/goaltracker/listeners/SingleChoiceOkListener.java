/*
 * On OK, reports the current pick from the shared array under "value" and then dismisses the
 * dialog.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

class SingleChoiceOkListener implements DialogInterface.OnClickListener {
    final AlertDialogFactory factory;
    final int[] chosen;
    final ResultCallback callback;

    SingleChoiceOkListener(AlertDialogFactory _factory, int[] _chosen, ResultCallback _callback) {
        factory = _factory;
        chosen = _chosen;
        callback = _callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Map ret = new HashMap();
        // chosen[0] is autoboxed to Integer. With no tap it still holds whatever selected index
        // the caller passed.
        ret.put("value", chosen[0]);
        callback.onResult(ret);
        dialog.dismiss();
    }

}
