/*
 * Runs when a dialog reports a target number and writes straight into the panel's fields, so the
 * panel's goal and target text view must exist by then.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.util.DecimalUtil;

import java.util.Map;

/**
 * Fills the target row from a dialog result, then updates the goal and its average.
 */
class TargetValueListener implements ResultCallback{
	final TrackableInfoFragment panel;
	TargetValueListener(TrackableInfoFragment owner){panel=owner;}
	@Override
	public void onResult(Map result) {
		// Parsing comes first, so a missing or non-numeric value throws before the text, goal or
		// average change.
		float target=Float.parseFloat((String)result.get("value"));
		panel.targetValueText.setText(DecimalUtil.formatOneDecimal(target));
		panel.goal.setTotalNumber(target);
		// Called after setTotalNumber so that the recalculation reads the new target, not the old
		// one.
		panel.recalculateAverage();
	}
}
