/*
 * Edits the alarm of the goal held in ShareData under "goal": onCreate loads the goal, creates a
 * default alarm if it has none, and copies the saved repeat days into repeatDays. onCreateView
 * binds the widgets, and onActivityCreated loads resources and the dialog factory and then draws
 * the alarm state, so refreshAlarmViews can't run before both. Taps toggle the alarm or vibration
 * in place, or open a time picker, a multi-choice day dialog or the system ringtone picker. Their
 * results come back through TimePickerListener, DayPickerListener and onActivityResult, each
 * writing into the goal's alarm and its matching text.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.enums.RepeatMode;
import com.sytenia.app.goaltracker.listeners.AlertDialogFactory;
import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.util.ShareData;
import com.sytenia.app.goaltracker.util.TimeUtil;

import java.util.Calendar;

public class AlarmFragment extends Fragment implements  View.OnClickListener { 
	/**
	 * Index 0 is Monday through index 6 Sunday, the same order as getDayNames and the switch in
	 * updateRepeatText; package-private so DayPickerListener can replace the whole array.
	 */
	boolean[] repeatDays=new boolean[7];
	
	private Resources resources;
	
	private ImageView alarmSwitch=null;
	private LinearLayout alarmTimeLayout=null;
	private TextView alarmTimeTitle=null;
	/**
	 * Package-private so TimePickerListener can show the chosen time.
	 */
	TextView alarmTimeText=null;
	private ImageView alarmTimeIcon=null;
	private LinearLayout alarmDayLayout=null;
	private TextView alarmDayTitle=null;
	private TextView alarmDayText=null;
	private ImageView alarmDayIcon=null;
	private LinearLayout alarmSoundLayout=null;
	private TextView alarmSoundTitle=null;
	private TextView alarmSoundText=null;
	private ImageView alarmSoundIcon=null;
	private TextView vibrateTitle=null;
	private ImageView vibrateSwitch=null;
	private AlertDialogFactory dialogHelper;

	/**
	 * Package-private so TimePickerListener can reach the alarm through goal.getAlarm().
	 */
	Goal goal;
	/**
	 * After ensureAlarm this is the same object as goal.getAlarm(), so edits through either
	 * reference change one alarm.
	 */
	private Alarm alarm;
	/**
	 * Set true only once onCreateView has bound the widgets, so onStepSelected never touches null
	 * views.
	 */
	private boolean viewReady = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.viewReady = false;
		// The goal must already be stored under "goal"; if none is, the next line throws a
		// NullPointerException.
		goal=(Goal)ShareData.getInstance().get("goal");
		alarm=goal.getAlarm();
		// Must run before daysToString, because a goal without an alarm leaves alarm null until
		// here.
		ensureAlarm();
		// The dialog opens on the saved days: index i is Calendar's day (i + 1) % 7 + 1.
		String[] days=alarm.daysToString().split(",");
		for(int i=0;i<repeatDays.length;i++){
			// Example: i = 0 (Monday) reads days[2], i = 5 (Saturday) reads days[7], and i = 6
			// (Sunday) wraps to days[1]; the split must give at least 8 entries, and any entry
			// other than "0" counts as selected.
			repeatDays[i]=!"0".equals(days[(i+1)%7+1]);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Inflate the layout for this fragment
	View view = inflater.inflate(R.layout.activity_wizard_alarm_info, null, false);
	alarmSwitch=(ImageView) view.findViewById(R.id.radio_use_alarm);
	// The alarm switch keeps this listener for good, while disableAlarmViews detaches the three
	// rows and the vibrate switch.
	alarmSwitch.setOnClickListener(this);
	alarmTimeLayout=(LinearLayout) view.findViewById(R.id.layout_alarm_time);
	alarmTimeLayout.setOnClickListener(this);
	alarmTimeTitle=(TextView) view.findViewById(R.id.txt_alarm_time_title);
	alarmTimeText=(TextView) view.findViewById(R.id.txt_alarm_time);
	alarmTimeIcon=(ImageView) view.findViewById(R.id.txt_alarm_time_expand);
	alarmDayLayout=(LinearLayout) view.findViewById(R.id.layout_alarm_day);
	alarmDayLayout.setOnClickListener(this);
	alarmDayTitle=(TextView) view.findViewById(R.id.txt_alarm_day_title);
	alarmDayText=(TextView) view.findViewById(R.id.txt_alarm_day);
	alarmDayIcon=(ImageView) view.findViewById(R.id.txt_alarm_day_expand);
	alarmSoundLayout=(LinearLayout) view.findViewById(R.id.layout_alarm_sound);
	alarmSoundLayout.setOnClickListener(this);
	alarmSoundTitle=(TextView) view.findViewById(R.id.txt_alarm_sound_title);
	alarmSoundText=(TextView) view.findViewById(R.id.txt_alarm_sound);
	alarmSoundIcon=(ImageView) view.findViewById(R.id.txt_alarm_sound_expand);
	vibrateTitle=(TextView) view.findViewById(R.id.radio_use_vibrate_title);
	vibrateSwitch=(ImageView) view.findViewById(R.id.radio_use_vibrate);
	vibrateSwitch.setOnClickListener(this);
		
	this.viewReady = true;
	return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be set before refreshAlarmViews, which reads resources for the day text and, when
		// disabled, the grey colours.
		resources=getResources();
		dialogHelper=new AlertDialogFactory(this.getActivity());
		refreshAlarmViews();
	}

	/**
	 * Redraws from the alarm's current values; before onCreateView has run it does nothing.
	 */
	public void onStepSelected(){
		if(this.viewReady)
			refreshAlarmViews();
	}

public void ensureAlarm(){
	// Only a goal with no alarm gets a new one: disabled, ONCE, no vibration, triggered at the
	// current time, e.g. 14:05 becomes TimeUtil.toTimeString(14, 5). It is stored back on the goal
	// so later goal.getAlarm() calls return this object.
	if(alarm==null){
		alarm=new Alarm();
		alarm.setEnabled(false);
		alarm.setRepeatMode(RepeatMode.ONCE);
		alarm.setVibrate(false);
		Calendar calendar=Calendar.getInstance();
		alarm.setTrigger(TimeUtil.toTimeString(calendar.get( Calendar.HOUR_OF_DAY ), calendar.get( Calendar.MINUTE )));
		goal.setAlarm(alarm);
	}
}
	
@Override
public void onSaveInstanceState(Bundle outState) {
	// Nothing is saved here; the edited values live in the shared goal.
	super.onSaveInstanceState(outState);
}

/**
 * Both branches fill the same texts and vibrate icon; only the disabled branch greys the rows,
 * whose vibrate icon disableAlarmViews then replaces with the grey variant.
 */
private void refreshAlarmViews(){
	if(alarm.isEnabled()){
		alarmSwitch.setBackgroundResource(R.drawable.on_button);
		alarmTimeText.setText(alarm.getTrigger());
		alarmDayText.setText(alarm.toDisplayString(resources));
		alarmSoundText.setText(alarm.getSoundName());
		if(alarm.isVibrate()){
			vibrateSwitch.setBackgroundResource(R.drawable.on_button);
		}else{
			vibrateSwitch.setBackgroundResource(R.drawable.off_button);
		}
	}else{
		alarmSwitch.setBackgroundResource(R.drawable.off_button);
		alarmTimeText.setText(alarm.getTrigger());
		alarmDayText.setText(alarm.toDisplayString(resources));
		alarmSoundText.setText(alarm.getSoundName());
		if(alarm.isVibrate()){
			vibrateSwitch.setBackgroundResource(R.drawable.on_button);
		}else{
			vibrateSwitch.setBackgroundResource(R.drawable.off_button);
		}
		disableAlarmViews();
	}
}

private void enableAlarmViews(){
	// Undoes disableAlarmViews: reattaches the listeners, restores normal colours and icons, and
	// picks the vibrate icon from the alarm.
	alarmTimeLayout.setOnClickListener(this);
	alarmTimeTitle.setTextColor(resources.getColor(R.color.medium_gray));
	alarmTimeText.setTextColor(resources.getColor(R.color.black));
	alarmTimeIcon.setBackgroundResource(R.drawable.expand);
	alarmDayLayout.setOnClickListener(this);
	alarmDayTitle.setTextColor(resources.getColor(R.color.medium_gray));
	alarmDayText.setTextColor(resources.getColor(R.color.black));
	alarmDayIcon.setBackgroundResource(R.drawable.expand);
	alarmSoundLayout.setOnClickListener(this);
	alarmSoundTitle.setTextColor(resources.getColor(R.color.medium_gray));
	alarmSoundText.setTextColor(resources.getColor(R.color.black));
	alarmSoundIcon.setBackgroundResource(R.drawable.expand);
	vibrateTitle.setTextColor(resources.getColor(R.color.medium_gray));
	vibrateSwitch.setOnClickListener(this);
	if(alarm.isVibrate()){
		vibrateSwitch.setBackgroundResource(R.drawable.on_button);
	}else{
		vibrateSwitch.setBackgroundResource(R.drawable.off_button);
	}
}

private void disableAlarmViews(){
	// With the listeners removed, taps on the rows and the vibrate switch are ignored while the
	// alarm is off.
	alarmTimeLayout.setOnClickListener(null);
	alarmTimeTitle.setTextColor(resources.getColor(R.color.light_gray));
	alarmTimeText.setTextColor(resources.getColor(R.color.light_gray));
	alarmTimeIcon.setBackgroundResource(R.drawable.expand_gray);
	alarmDayLayout.setOnClickListener(null);
	alarmDayTitle.setTextColor(resources.getColor(R.color.light_gray));
	alarmDayText.setTextColor(resources.getColor(R.color.light_gray));
	alarmDayIcon.setBackgroundResource(R.drawable.expand_gray);
	alarmSoundLayout.setOnClickListener(null);
	alarmSoundTitle.setTextColor(resources.getColor(R.color.light_gray));
	alarmSoundText.setTextColor(resources.getColor(R.color.light_gray));
	alarmSoundIcon.setBackgroundResource(R.drawable.expand_gray);
	vibrateTitle.setTextColor(resources.getColor(R.color.light_gray));
	vibrateSwitch.setOnClickListener(null);
	if(alarm.isVibrate()){
		vibrateSwitch.setBackgroundResource(R.drawable.on_button_gray);
	}else{
		vibrateSwitch.setBackgroundResource(R.drawable.off_button_gray);
	}
}

@Override
public void onClick(View v) {
	// Only the five views registered in onCreateView arrive here; any other id falls through the
	// switch and does nothing.
	switch(v.getId()){
	case R.id.radio_use_alarm:
		toggleAlarm();
		break;
	case R.id.layout_alarm_time:
		// The stored trigger time is parsed back: time[0] is the hour and time[1] the minute.
		int[] time=TimeUtil.parseTime(goal.getAlarm().getTrigger());
		showTimePicker(time);
		break;
	case R.id.layout_alarm_day:
		showRepeatDialog();
		break;
	case R.id.layout_alarm_sound:
		pickRingtone();
		break;
	case R.id.radio_use_vibrate:
		toggleVibrate();
		break;
	}
}

private void toggleAlarm(){
	// Flips the flag and restyles the rows in place instead of calling refreshAlarmViews.
	if(alarm.isEnabled()){
		alarm.setEnabled(false);
		alarmSwitch.setBackgroundResource(R.drawable.off_button);
		disableAlarmViews();
	}else{
		alarm.setEnabled(true);
		alarmSwitch.setBackgroundResource(R.drawable.on_button);
		enableAlarmViews();
	}
}

private void showTimePicker(int[] time){
	// The last argument selects the 24-hour view; the initial hour and minute come from the stored
	// trigger.
	new TimePickerDialog(getActivity(), new TimePickerListener(this), time[0], time[1], true).show();
}

private void showRepeatDialog() {
	final CharSequence[] items = getDayNames();
	// repeatDays supplies the initially checked items; DayPickerListener later receives the new
	// choices.
	Dialog dialog=dialogHelper.createMultiChoiceDialog(items, repeatDays, R.string.alarm_date_dialog_title, new DayPickerListener(this));
	dialog.show();
}

private CharSequence[] getDayNames(){
	// The order must match repeatDays indexes, Monday at 0 to Sunday at 6.
	final CharSequence[] items = {
			resources.getString(R.string.monday),
			resources.getString(R.string.tuesday),
			resources.getString(R.string.wednesday),
			resources.getString(R.string.thursday),
			resources.getString(R.string.friday),
			resources.getString(R.string.saturday),
			resources.getString(R.string.sunday)};
	return items;
}

/*Pick a ringtone*/
private void pickRingtone(){
    Intent intent = new Intent(android.media.RingtoneManager.ACTION_RINGTONE_PICKER);
    // Lists notification sounds; request code 1000 is matched in onActivityResult.
    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);

    startActivityForResult(intent , 1000);
}

private void toggleVibrate(){
	// Flips vibration on goal.getAlarm(), the same object as alarm, and sets the normal on/off
	// icon.
	if(goal.getAlarm().isVibrate()){
		goal.getAlarm().setVibrate(false);
		vibrateSwitch.setBackgroundResource(R.drawable.off_button);
	}else{
		goal.getAlarm().setVibrate(true);
		vibrateSwitch.setBackgroundResource(R.drawable.on_button);
	}
}
	
final void updateRepeatText(){
	Alarm alarm=goal.getAlarm();
	// All days are cleared first, so unchecked days don't stay stored from earlier choices.
	alarm.clearDays();
	StringBuilder builder=new StringBuilder();
	boolean hasOneDaySelected = false;
	for(boolean selected:repeatDays){
		if(selected){hasOneDaySelected=true;break;}
	}
	
	// With no day checked the alarm becomes ONCE and shows the no_repeat text.
	if(!hasOneDaySelected){
		/*No repeat days;*/
		builder.append(resources.getString(R.string.no_repeat));
		alarmDayText.setText(builder.toString());
		alarm.setRepeatMode(RepeatMode.ONCE);
	}else{
		// Example: Monday and Friday checked gives the Monday abbreviation, a space, the Friday
		// abbreviation and a trailing space, sets Calendar.MONDAY and Calendar.FRIDAY to 1, and
		// the mode becomes REPEAT.
		for(int i=0;i<repeatDays.length;i++){
			if(repeatDays[i]){
				switch(i){
				case 0:
					builder.append(resources.getString(R.string.monday_abbre));
					alarm.setDay(Calendar.MONDAY, 1);
					break;
				case 1:
					builder.append(resources.getString(R.string.tuesday_abbre));
					alarm.setDay(Calendar.TUESDAY, 1);
					break;
				case 2:
					builder.append(resources.getString(R.string.wednesday_abbre));
					alarm.setDay(Calendar.WEDNESDAY, 1);
					break;
				case 3:
					builder.append(resources.getString(R.string.thursday_abbre));
					alarm.setDay(Calendar.THURSDAY, 1);
					break;
				case 4:
					builder.append(resources.getString(R.string.friday_abbre));
					alarm.setDay(Calendar.FRIDAY, 1);
					break;
				case 5:
					builder.append(resources.getString(R.string.saturda_abbre));
					alarm.setDay(Calendar.SATURDAY, 1);
					break;
				case 6:
					builder.append(resources.getString(R.string.sunday_abbre));
					alarm.setDay(Calendar.SUNDAY, 1);
					break;
				}
				builder.append(" ");
			}
		}
		alarm.setRepeatMode(RepeatMode.REPEAT);
		alarmDayText.setText(builder.toString());
	}
}

/**
 * The shown name and the alarm's sound name are kept equal; the ringtone URI goes separately into
 * its sound URL.
 */
public void setSoundName(String soundName){
	alarmSoundText.setText(soundName);
	alarm.setSoundName(soundName);
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent intent){
	// A cancelled picker, or any result other than OK, leaves the sound unchanged; only request
	// code 1000 is handled.
	if ( resultCode == Activity.RESULT_OK ) {
        switch ( requestCode ) {
            case 1000 :
                Uri tone = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                /*If tone is null, then the user selected silence.*/
				if(tone==null){
					setSoundName(resources.getString(R.string.silent));
					goal.getAlarm().setSoundUrl(null);
				}else{
					// The ringtone's display title is shown, while its URI string is stored as the
					// alarm's sound URL.
					setSoundName(RingtoneManager.getRingtone(this.getActivity(), tone).getTitle(this.getActivity()));
					goal.getAlarm().setSoundUrl(tone.toString());
				}
                break;
        }
    }
}
}
