/*
 * Confirm handler that turns the number typed into a text view into a result map and passes it to
 * the callback. The map holds one entry, "todaysValue", boxed as a Float.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.util.DecimalUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

class InputConfirmListener implements DialogInterface.OnClickListener {

    final TextView textView;
    final ResultCallback callback;
    final AlertDialogFactory owner;

    InputConfirmListener(AlertDialogFactory owner, TextView textView, ResultCallback callback) {
        this.owner = owner;
        this.textView = textView;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Raw Map, matching the untyped onResult(Map) of ResultCallback; the unchecked put is why
        // the warning is suppressed above.
        Map values = new HashMap();
        try {
            float decimalValue = DecimalUtil.parseFloat(textView.getText().toString());
            values.put("todaysValue", new Float(decimalValue));
        } catch (ParseException e) {
            // On a parse failure the user sees a short toast, the error is logged, and the early
            // return keeps the callback from being called.
            Toast.makeText(owner.context, "The input value should be number",
                Toast.LENGTH_SHORT).show();
            Log.e(AlertDialogFactory.TAG, e.getMessage());
            return;
        }
        callback.onResult(values);
    }

}
