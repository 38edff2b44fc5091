/*
 * Applies the interval picked in the single-choice dialog: positions 0, 1 and 2 set daily, weekly
 * or monthly frequency and show the matching label, then the owning fragment's derived value,
 * repeat count and units are refreshed.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.enums.Frequency;
import com.sytenia.app.goaltracker.enums.InputKind;

import java.util.Map;

class TimeIntervalListener implements ResultCallback {
    final TrackableInfoFragment owner;

    TimeIntervalListener(TrackableInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Map out) {
        int selectedPosition = (Integer) out.get("value");

        // An index outside intervalLabels throws here, before the goal is changed.
        owner.timeIntervalText.setText(owner.intervalLabels[selectedPosition]);

        // Save repeat interval to model
        switch (selectedPosition) {
            case 0:
                owner.goal.setFrequency(Frequency.DAILY.toString());
                break;
            case 1:
                owner.goal.setFrequency(Frequency.WEEKLY.toString());
                break;
            case 2:
                owner.goal.setFrequency(Frequency.MONTHLY.toString());
                break;
        }
		
		// Numeric goals keep init and target fixed and derive the average; other types keep the
		// average and derive the target.
		if( InputKind.NUM.matchesName(owner.goal.getType()) ){
			owner.recalculateAverage();
		}else{
			owner.recalculateTarget();
		}
        // Runs after frequency is set, because the count and the units both read it.
        owner.updateRepeatCount();
        owner.updateRepeatUnitLabels();
    }
}
