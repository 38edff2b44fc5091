/*
 * Shows a goal's recorded entries as a month grid, with the year picked from the action bar list
 * and the month picked from twelve text buttons. onCreate reads the Goal from the launching
 * intent, fills the year list and finds the views, then setupCalendar picks a yes/no or numeric
 * adapter from the goal's type and labels the weekday header. Both pickers change one shared
 * Calendar field and pass it to refreshCalendar, which hands it to the active adapter and
 * recolours the month buttons. onDestroy calls refresh on any adapter that was created, then
 * closes the database.
 */
package com.sytenia.app.goaltracker.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.adapter.CalendarNumericAdapter;
import com.sytenia.app.goaltracker.adapter.CalendarYesNoAdapter;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.db.dao.ClickDao;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.util.ActivityHelper;
import com.sytenia.app.goaltracker.util.DateUtil;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.Calendar;
import java.util.List;

public class CalendarActivity extends AppCompatActivity implements ActionBar.OnNavigationListener,
		View.OnClickListener {

	private TextView yearText;
	private String[] years;
	private GridView calendarGrid = null;
	/**
	 * At most one of these two adapters is created in setupCalendar, chosen by the goal's type
	 * string; the other stays null.
	 */
	private CalendarYesNoAdapter yesOrNoAdapter = null;
	private CalendarNumericAdapter numAdapter = null;
	private Goal goal = null;
	private ClickDao recordStore = null;
	private TextView janButton = null;
	private TextView febButton = null;
	private TextView marButton = null;
	private TextView aprButton = null;
	private TextView mayButton = null;
	private TextView junButton = null;
	private TextView julButton = null;
	private TextView augButton = null;
	private TextView sepButton = null;
	private TextView octButton = null;
	private TextView novButton = null;
	private TextView decButton = null;
	private TextView weekLabel1 = null;
	private TextView weekLabel2 = null;
	private TextView weekLabel3 = null;
	private TextView weekLabel4 = null;
	private TextView weekLabel5 = null;
	private TextView weekLabel6 = null;
	private TextView weekLabel7 = null;
	/**
	 * Starts at the current date and is the single source of the shown month and year; the month
	 * buttons and year list both change it in place, and the same object is handed to the
	 * adapters' setMonth.
	 */
	private Calendar calendar = Calendar.getInstance();
	private Resources resources = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);

		resources = getResources();

		// The launching intent must carry extras holding a Goal under the key "goal";
		// setupCalendar reads its type before anything is drawn.
		goal = (Goal) getIntent().getExtras().get("goal");
		recordStore = new SqliteClickDao(this);

		ActivityHelper.init(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// list navigation mode
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setTitle("CALENDAR");

		List<String> yearList = DateUtil.getYearList();
		// Held as an array because onNavigationItemSelected looks up the chosen year by list
		// position, so this order decides which year each position means.
		years = yearList.toArray(new String[yearList.size()]);

		ArrayAdapter spinnerAdapter = new ArrayAdapter(
				actionBar.getThemedContext(), 
				android.R.layout.simple_list_item_1, 
				android.R.id.text1, 
				years);

		actionBar.setListNavigationCallbacks(spinnerAdapter, this);

		calendarGrid = (GridView) findViewById(R.id.goal_calendar);

		janButton = (TextView) findViewById(R.id.calendar_jan_btn);
		janButton.setOnClickListener(this);
		febButton = (TextView) findViewById(R.id.calendar_feb_btn);
		febButton.setOnClickListener(this);
		marButton = (TextView) findViewById(R.id.calendar_mar_btn);
		marButton.setOnClickListener(this);
		aprButton = (TextView) findViewById(R.id.calendar_apr_btn);
		aprButton.setOnClickListener(this);
		mayButton = (TextView) findViewById(R.id.calendar_may_btn);
		mayButton.setOnClickListener(this);
		junButton = (TextView) findViewById(R.id.calendar_jun_btn);
		junButton.setOnClickListener(this);
		julButton = (TextView) findViewById(R.id.calendar_jul_btn);
		julButton.setOnClickListener(this);
		augButton = (TextView) findViewById(R.id.calendar_aug_btn);
		augButton.setOnClickListener(this);
		sepButton = (TextView) findViewById(R.id.calendar_sep_btn);
		sepButton.setOnClickListener(this);
		octButton = (TextView) findViewById(R.id.calendar_oct_btn);
		octButton.setOnClickListener(this);
		novButton = (TextView) findViewById(R.id.calendar_nov_btn);
		novButton.setOnClickListener(this);
		decButton = (TextView) findViewById(R.id.calendar_dec_btn);
		decButton.setOnClickListener(this);

		yearText = (TextView) findViewById(R.id.txt_year);

		weekLabel1 = (TextView) findViewById(R.id.week_label_1);
		weekLabel2 = (TextView) findViewById(R.id.week_label_2);
		weekLabel3 = (TextView) findViewById(R.id.week_label_3);
		weekLabel4 = (TextView) findViewById(R.id.week_label_4);
		weekLabel5 = (TextView) findViewById(R.id.week_label_5);
		weekLabel6 = (TextView) findViewById(R.id.week_label_6);
		weekLabel7 = (TextView) findViewById(R.id.week_label_7);

		// Runs last because it uses the grid, the year text and the week labels found above.
		setupCalendar();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the analytics tracker sees this screen's visible
		// span.
		EasyTracker.getInstance(this).activityStart(this);
	}

	private void setupCalendar() {

		// The type is compared to the enum constant names, so a goal whose type is neither YESORNO
		// nor NUM gets no adapter.
		if (InputKind.YESORNO.name().equals(goal.getType())) {
			yesOrNoAdapter = new CalendarYesNoAdapter(this, this.goal, recordStore);
			calendarGrid.setAdapter(yesOrNoAdapter);
		} else if (InputKind.NUM.name().equals(goal.getType())) {
			numAdapter = new CalendarNumericAdapter (this, this.goal, recordStore);
			calendarGrid.setAdapter(numAdapter);
		}

		highlightMonth (calendar.get(Calendar.MONTH));
		// The year text comes from a fresh Calendar instance, the current year, not from the years
		// list.
		yearText.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));

		updateWeekLabels ();
	}

	private void updateWeekLabels () {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// -1 means no stored choice, and the device locale's first day is used instead.
		int userFirstDayOfWeek = prefs.getInt("firstDayOfWeek", -1);
		int firstDayOfWeek = userFirstDayOfWeek == -1 ?
				Calendar.getInstance().getFirstDayOfWeek() : userFirstDayOfWeek;

		// Calendar.SUNDAY is 1, MONDAY 2, SATURDAY 7; any other first day, such as FRIDAY (6),
		// hits the default and leaves the labels as set in the layout.
		switch (firstDayOfWeek) {
		case Calendar.SUNDAY:
			setSundayFirstLabels ();
			break;

		case Calendar.MONDAY:
			setMondayFirstLabels ();
			break;

		case Calendar.SATURDAY:
			setSaturdayFirstLabels ();
			break;

		default:
			break;
		}
	}

	private void setSaturdayFirstLabels () {
		weekLabel1.setText(resources.getString(R.string.sat));
		weekLabel2.setText(resources.getString(R.string.sun));
		weekLabel3.setText(resources.getString(R.string.mon));
		weekLabel4.setText(resources.getString(R.string.tue));
		weekLabel5.setText(resources.getString(R.string.wed));
		weekLabel6.setText(resources.getString(R.string.thu));
		weekLabel7.setText(resources.getString(R.string.fri));
	}

	private void setSundayFirstLabels () {
		weekLabel1.setText(resources.getString(R.string.sun));
		weekLabel2.setText(resources.getString(R.string.mon));
		weekLabel3.setText(resources.getString(R.string.tue));
		weekLabel4.setText(resources.getString(R.string.wed));
		weekLabel5.setText(resources.getString(R.string.thu));
		weekLabel6.setText(resources.getString(R.string.fri));
		weekLabel7.setText(resources.getString(R.string.sat));
	}

	private void setMondayFirstLabels () {
		weekLabel1.setText(resources.getString(R.string.mon));
		weekLabel2.setText(resources.getString(R.string.tue));
		weekLabel3.setText(resources.getString(R.string.wed));
		weekLabel4.setText(resources.getString(R.string.thu));
		weekLabel5.setText(resources.getString(R.string.fri));
		weekLabel6.setText(resources.getString(R.string.sat));
		weekLabel7.setText(resources.getString(R.string.sun));
	}

	/**
	 * Calendar months run from 0, so one is added to match the 1 to 12 cases; for example
	 * Calendar.MARCH is 2, giving case 3 and the March button.
	 */
	private void highlightMonth (int month) {
		switch (month + 1) {
		case 1: highlightButton (R.id.calendar_jan_btn); break;
		case 2: highlightButton (R.id.calendar_feb_btn); break;
		case 3: highlightButton (R.id.calendar_mar_btn); break;
		case 4: highlightButton (R.id.calendar_apr_btn); break;
		case 5: highlightButton (R.id.calendar_may_btn); break;
		case 6: highlightButton (R.id.calendar_jun_btn); break;
		case 7: highlightButton (R.id.calendar_jul_btn); break;
		case 8: highlightButton (R.id.calendar_aug_btn); break;
		case 9: highlightButton (R.id.calendar_sep_btn); break;
		case 10: highlightButton (R.id.calendar_oct_btn); break;
		case 11: highlightButton (R.id.calendar_nov_btn); break;
		case 12: highlightButton (R.id.calendar_dec_btn); break;
		default:break;
		}

	}

	/**
	 * Every month button is set gray first, so after this call exactly one button, the one with
	 * this view id, is green.
	 */
	private void highlightButton (int id) {
		janButton.setTextColor(getResources().getColor(R.color.gray));
		febButton.setTextColor(getResources().getColor(R.color.gray));
		marButton.setTextColor(getResources().getColor(R.color.gray));
		aprButton.setTextColor(getResources().getColor(R.color.gray));
		mayButton.setTextColor(getResources().getColor(R.color.gray));
		junButton.setTextColor(getResources().getColor(R.color.gray));
		julButton.setTextColor(getResources().getColor(R.color.gray));
		augButton.setTextColor(getResources().getColor(R.color.gray));
		sepButton.setTextColor(getResources().getColor(R.color.gray));
		octButton.setTextColor(getResources().getColor(R.color.gray));
		novButton.setTextColor(getResources().getColor(R.color.gray));
		decButton.setTextColor(getResources().getColor(R.color.gray));

		TextView button = (TextView) findViewById(id);
		button.setTextColor(getResources().getColor(R.color.green));
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored buttons. Any other view leaves the
		// month unchanged, but the grid still refreshes. A tapped day is left in the calendar, so
		// day 1 goes first: day 31 in a 30-day month would roll over into the next month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		if (v == janButton) {
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		} else if (v == febButton) {	
			calendar.set(Calendar.MONTH, Calendar.FEBRUARY);		
		} else if (v == marButton) {
			calendar.set(Calendar.MONTH, Calendar.MARCH);
		} else if (v == aprButton) {
			calendar.set(Calendar.MONTH, Calendar.APRIL);
		} else if (v == mayButton) {
			calendar.set(Calendar.MONTH, Calendar.MAY);
		} else if (v == junButton) {
			calendar.set(Calendar.MONTH, Calendar.JUNE);
		} else if (v == julButton) {
			calendar.set(Calendar.MONTH, Calendar.JULY);
		} else if (v == augButton) {
			calendar.set(Calendar.MONTH, Calendar.AUGUST);
		} else if (v == sepButton) {
			calendar.set(Calendar.MONTH, Calendar.SEPTEMBER);
		} else if (v == octButton) {
			calendar.set(Calendar.MONTH, Calendar.OCTOBER);
		} else if (v == novButton) {
			calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
		} else if (v == decButton) {
			calendar.set(Calendar.MONTH, Calendar.DECEMBER);
		}

		refreshCalendar(calendar);
	}

	/**
	 * Any goal that is not YESORNO takes the numeric branch here, so numAdapter must exist for
	 * such goals.
	 */
	private void refreshCalendar(Calendar calendar) {

		if (InputKind.YESORNO.name().equals(goal.getType())) {
			yesOrNoAdapter.setMonth(calendar);
			// Invalidating, rather than just notifying a change, makes the grid rebuild its cells
			// for the new month.
			yesOrNoAdapter.notifyDataSetInvalidated();
		} else {
			numAdapter.setMonth(calendar);
			numAdapter.notifyDataSetInvalidated();
		}

		// The highlight is taken from the calendar, not from the tapped view, so a year change
		// keeps the same month marked.
		highlightMonth (calendar.get(Calendar.MONTH));
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Null checks are needed because setupCalendar creates only the adapter that matches the
		// goal type.
		if (numAdapter != null) {
			numAdapter.refresh();
		}

		if (yesOrNoAdapter != null) {
			yesOrNoAdapter.refresh();
		}

		// Runs after both adapter refresh calls in this method.
		DatabaseManager.closeDatabase();
	}

	// Year selected from the action bar list navigation
	@Override
	public boolean onNavigationItemSelected(int position, long id) {

		// Position indexes the array built in onCreate from DateUtil.getYearList.
		String year = years[position];
		yearText.setText(year);
		// Only the year changes here, so the month picked earlier with the buttons is kept. Day 1
		// first, so a tapped 29 February can't roll into March of a common year.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// The entry must be a plain decimal year string; anything else makes parseInt throw
		// NumberFormatException.
		calendar.set(Calendar.YEAR, Integer.parseInt(year));

		refreshCalendar(calendar);
		// Returning false reports the selection event as not handled.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow enabled in onCreate simply closes this screen and returns to whatever
			// was below it.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
