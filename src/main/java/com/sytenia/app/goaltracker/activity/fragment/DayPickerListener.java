/*
 * Takes the checked days from the repeat dialog's result map under "value", stores them in the
 * fragment's repeatDays, and has updateRepeatText rewrite the alarm's days.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.callback.ResultCallback;

import java.util.Map;

class DayPickerListener implements ResultCallback{
	final AlarmFragment alarmFragment;
	DayPickerListener(AlarmFragment owner){alarmFragment=owner;}
	@Override
	public void onResult(Map result) {
		alarmFragment.repeatDays=(boolean[])result.get("value");
		alarmFragment.updateRepeatText();
	}
}
