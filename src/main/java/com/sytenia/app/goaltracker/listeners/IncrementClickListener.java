/*
 * Click handler for a plus button that raises the number shown in a text view by one and writes it
 * back with one decimal.
 */
package com.sytenia.app.goaltracker.listeners;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sytenia.app.goaltracker.util.DecimalUtil;
import com.sytenia.app.goaltracker.util.StringUtils;

import java.text.ParseException;

class IncrementClickListener implements View.OnClickListener {

    final TextView textView;
    final AlertDialogFactory owner;

    IncrementClickListener(AlertDialogFactory owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        try {
            String value = textView.getText().toString();
            // Empty text counts as 0.0, so the first press gives 1, and text "2.5" becomes 3.5.
            if(StringUtils.isEmpty(value)) {
                value = "0.0";
            }
            float floatValue = DecimalUtil.parseFloat(value);
            textView.setText(DecimalUtil.formatOneDecimal(floatValue+1f));
        } catch (ParseException e) {
            // Unparsable text is only logged and stays on screen unchanged.
            Log.e(AlertDialogFactory.TAG, "Catch ParseException", e);
        }
    }

}
