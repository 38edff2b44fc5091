/*
 * Turns the average picker's zero-based position into a one-based average, stores and shows it on
 * the fragment, then recomputes the target.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.Map;

class AverageValueListener implements ResultCallback {
    final TrackableInfoFragment owner;

    AverageValueListener(TrackableInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Map out) {
        int selectedPosition = (Integer) out.get("value");
        // A position of -1 is handled as the first option, giving an average of 1.
        if (selectedPosition == -1) {
            selectedPosition = 0;
        }
        owner.goal.setAverageValue((selectedPosition + 1));

        owner.averageValueText.setText(String.valueOf(selectedPosition + 1));
        owner.recalculateTarget();
    }
}
