/*
 * Handles the time chosen in the alarm's time dialog: it shows the time in the fragment's time
 * text through DateUtil.formatTime and stores it as the goal alarm's trigger through
 * TimeUtil.toTimeString, so the shown and stored formats come from different helpers.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.sytenia.app.goaltracker.util.DateUtil;
import com.sytenia.app.goaltracker.util.TimeUtil;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
	final AlarmFragment alarmFragment;
	TimePickerListener(AlarmFragment owner){alarmFragment=owner;}
	@Override
	public void onTimeSet(TimePicker view, int hour, int minite) {
		alarmFragment.alarmTimeText.setText(DateUtil.formatTime(hour, minite));
		alarmFragment.goal.getAlarm().setTrigger(TimeUtil.toTimeString(hour, minite));
	}

}
