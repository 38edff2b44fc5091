/*
 * Dialog button handler that writes a preset number, fixed at construction, into a text view with
 * one decimal and then closes the dialog.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import com.sytenia.app.goaltracker.util.DecimalUtil;

class FloatValueClickListener implements DialogInterface.OnClickListener {

    final TextView textView;
    final float value;
    final AlertDialogFactory owner;

    FloatValueClickListener(AlertDialogFactory owner, TextView textView, float value) {
        this.owner = owner;
        this.textView = textView;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.textView.setText(DecimalUtil.formatOneDecimal(value));
        // Dismissal follows the update, so the chosen value is already shown when the dialog
        // closes.
        dialog.dismiss();
    }

}
