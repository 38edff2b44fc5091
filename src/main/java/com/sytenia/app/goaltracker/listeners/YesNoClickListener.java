/*
 * Handles taps on both the yes and no buttons of the yes/no dialog and tells them apart by view
 * id.
 */
package com.sytenia.app.goaltracker.listeners;

import android.view.View;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;

import java.util.Map;

class YesNoClickListener implements View.OnClickListener {
    final AlertDialogFactory factory;
    final Map values;
    final TextView valueView;

    YesNoClickListener(AlertDialogFactory _factory, Map _ret, TextView _todaysValueText) {
        factory = _factory;
        values = _ret;
        valueView = _todaysValueText;
    }

    @Override
    public void onClick(View v) {
        // Yes stores 1 and no stores 2 under "todaysValue", and the view shows the matching label.
        // Because put overwrites, the last tap is what OK reports. Any other view id is ignored.
        switch (v.getId()) {
            case R.id.yes_button:
                values.put("todaysValue", 1);
                valueView.setText(R.string.yes_capital);
                break;
            case R.id.no_button:
                values.put("todaysValue", 2);
                valueView.setText(R.string.no_capital);
                break;
            default:
                break;
        }
    }
}
