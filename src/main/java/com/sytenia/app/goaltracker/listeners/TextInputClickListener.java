/*
 * On OK, reads the EditText's current text and passes it to the callback as a String under
 * "value". No parsing or validation happens here, even when the input type is numeric.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

class TextInputClickListener implements DialogInterface.OnClickListener {
    final AlertDialogFactory factory;
    final EditText input;
    final ResultCallback callback;

    TextInputClickListener(AlertDialogFactory _factory, EditText _input, ResultCallback _callback) {
        factory = _factory;
        input = _input;
        callback = _callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An IllegalArgumentException thrown while building or delivering the result is logged
        // under the factory's TAG and not rethrown. Any other exception still propagates.
        try {
            String user_input = input.getText().toString();
            Map ret = new HashMap();
            ret.put("value", user_input);
            callback.onResult(ret);
        } catch (IllegalArgumentException ex) {
            Log.e(AlertDialogFactory.TAG, "Catch IllegalArgumentException in getTextInputDialog", ex);
        }
    }

}
