/*
 * Takes the text entered for the initial value, shows it with one decimal, stores it on the goal
 * and then derives the per-period average again.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.util.DecimalUtil;

import java.util.Map;

class InitValueListener implements ResultCallback {
    final TrackableInfoFragment owner;

    InitValueListener(TrackableInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Map out) {
        // Non-numeric text makes parseFloat throw NumberFormatException before anything is
        // changed.
        float userInput = Float.parseFloat((String) out.get("value"));
        owner.initValueText.setText(DecimalUtil.formatOneDecimal(userInput));

        // Store the new initial value and recalculate the average
        owner.goal.setInitValue(userInput);
        owner.recalculateAverage();
    }
}
