/*
 * Click handler shared by the minus-one and plus-one buttons, told apart by view id, that stores
 * the stepped value both in the shared values map under "todaysValue" and in the text view.
 */
package com.sytenia.app.goaltracker.listeners;

import android.view.View;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;

import java.util.Map;

class StepClickListener implements View.OnClickListener {

    final TextView textView;
    final int value;
    final Map values;
    final AlertDialogFactory owner;

    StepClickListener(AlertDialogFactory owner, TextView textView, int value, Map values) {
        this.owner = owner;
        this.textView = textView;
        this.value = value;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        // The step starts from the value captured at construction: with value 5, minus gives 4 and
        // plus gives 6; other view ids change nothing.
        switch (v.getId()) {
            case R.id.minus_one_button:
                this.values.put("todaysValue", this.value - 1);
                textView.setText(String.valueOf(this.value - 1));
                break;
            case R.id.plus_one_button:
                textView.setText(String.valueOf(this.value + 1));
                this.values.put("todaysValue", this.value + 1);
                break;
            default:
                break;
        }
    }

}
