/*
 * Shows one goal's details (name, image, slogan, date range, initial and target values, period and
 * total progress, alarm and additional information) and lets the user check in today's value, open
 * the calendar or chart, share progress, edit, delete or mark the goal done. onCreate reads the
 * goal, category and isHistory extras, finds the views, creates the DAOs and managers, and
 * computes goalStats once. onStart reloads the goal if it was edited, binds its text, shows or
 * hides the progress views and loads the alarm. onResume loads today's check-in, or makes an
 * unsaved placeholder. onWindowFocusChanged positions the percent bubble and rebinds values and
 * share text from goalStats, which the package-visible save and update methods change in place.
 */
package com.sytenia.app.goaltracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.alarm.AlarmScheduler;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.db.dao.AlarmDao;
import com.sytenia.app.goaltracker.db.dao.ClickDao;
import com.sytenia.app.goaltracker.db.dao.GoalDao;
import com.sytenia.app.goaltracker.db.dao.SqliteAlarmDao;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.enums.Frequency;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.listeners.AlertDialogFactory;
import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.model.Category;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.ProgressRecord;
import com.sytenia.app.goaltracker.model.Statistics;
import com.sytenia.app.goaltracker.progress.ProgressManager;
import com.sytenia.app.goaltracker.progress.StatisticsManager;
import com.sytenia.app.goaltracker.ui.ProgressView;
import com.sytenia.app.goaltracker.util.ActivityHelper;
import com.sytenia.app.goaltracker.util.DateUtil;
import com.sytenia.app.goaltracker.util.DecimalUtil;
import com.sytenia.app.goaltracker.util.ImageUtil;
import com.sytenia.app.goaltracker.util.ShareData;
import com.sytenia.app.goaltracker.util.StringUtils;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * The activity to display goal details information on UI
 */
public class GoalDetailActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Tag for the Log.e calls made when a storage lookup fails.
	 */
	private static final String logTag = GoalDetailActivity.class.getName();

	private ImageView goalImage;
	private TextView goalNameText, sloganText, dateRangeText, initValueText,
			targetValueText, unitValueText, unitCompleteText, totalValueText,
			totalCompleteText, percentBubbleText;
	private TextView unitValueDividerText, totalValueDividerText;
	private ProgressView goalProgressView;
	private TextView unitValueTitleText;
	/** Check in */
	private LinearLayout checkinLayout;
	/** To Calendar */
	private LinearLayout calendarLayout;
	/** To Chart */
	private LinearLayout chartLayout;
	/** Today value */
	private LinearLayout todayValueLayout;
	/** Total value */
	private LinearLayout totalValueLayout;
	/** Alarm */
	private LinearLayout alarmTimeLayout;
	/** Additional information */
	private LinearLayout additionInfoLayout;

	AlarmDao reminderDao;
	private TextView alarmText;
	private TextView additionalText;
	private View dividerLine;
	private LinearLayout progressParentLayout;
	private LinearLayout bubbleParentLayout;
	private AlertDialog dialog;
	GoalDao goalDao;
	private ClickDao checkinDao;
	/**
	 * Value of today's check-in as it was before the latest onResume; isCheckinChanged compares it
	 * with the current value to decide whether the cached check-in dialog must be rebuilt. It
	 * stays 0 until a second resume.
	 */
	private float lastProgress;
	/**
	 * Today's check-in record; after onResume it is never null, being either loaded from storage
	 * or a placeholder whose id is -1.
	 */
	ProgressRecord checkin;
	private ProgressManager goalManager;
	private StatisticsManager statisticsManager;
	private ProgressViewHelper progressRenderer;

	/**
	 * Texts for the total and period detail dialogs, set by bindProgressValues: "progress/value"
	 * for breakdown goals, progress alone otherwise.
	 */
	private String totalValueString;
	private String todayValueString;
	/**
	 * Built in onCreateOptionsMenu, so it is null until the menu exists; onWindowFocusChanged
	 * checks for that before refreshing its text.
	 */
	private Intent shareIntent;
	private MyShareActionProvider shareProvider;
	/**
	 * When true the check-in row is hidden and the history menu is inflated instead of the goal
	 * menu.
	 */
	private boolean isHistory = false;
	
	Goal goal;
	/**
	 * Computed once in onCreate; the add and update methods change this same object through
	 * goalManager, and the bind, bubble and share code read it.
	 */
	private Statistics goalStats;
	private AlertDialogFactory dialogHelper;
	private Category category;

	/**
	 * Called on the creation of this activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goal_detail);

		goal = (Goal) getIntent().getSerializableExtra("goal");
		category = (Category) getIntent().getSerializableExtra("category");
		// The extra is cast and unboxed directly, so the starting intent must carry "isHistory" as
		// a Boolean.
		isHistory = (Boolean) getIntent().getSerializableExtra("isHistory");
		ActivityHelper.init(this);
		// set the navigation up action in action bar
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.title_activity_detail));

		goalNameText = (TextView) findViewById(R.id.txt_goal_name);
		goalImage = (ImageView) findViewById(R.id.goal_image);
		sloganText = (TextView) findViewById(R.id.txt_goal_slogan);
		dateRangeText = (TextView) findViewById(R.id.txt_goal_start_end_date);

		// percentage progress
		dividerLine = findViewById(R.id.divider_line);
		progressParentLayout = (LinearLayout) findViewById(R.id.progress_parent_layout);
		checkinLayout = (LinearLayout) findViewById(R.id.layout_checkin);
		checkinLayout.setOnClickListener(this);
		// A history goal cannot be checked in, so its check-in row is removed from the layout.
		if (isHistory) {
			checkinLayout.setVisibility(View.GONE);
		}
		//initialize progress display 
		initValueText = (TextView) findViewById(R.id.txt_init_value);
		targetValueText = (TextView) findViewById(R.id.txt_target_value);
		unitValueText = (TextView) findViewById(R.id.txt_unit_value);
		unitValueDividerText = (TextView) findViewById(R.id.txt_unit_value_divider);
		unitCompleteText = (TextView) findViewById(R.id.txt_unit_complete_value);
		totalValueText = (TextView) findViewById(R.id.txt_total_value);
		totalValueDividerText = (TextView) findViewById(R.id.txt_total_value_divider);
		totalCompleteText = (TextView) findViewById(R.id.txt_total_complete_value);

		percentBubbleText = (TextView) findViewById(R.id.percent_bubble);
		bubbleParentLayout = (LinearLayout) findViewById(R.id.bubble_parent_layout);
		goalProgressView = (ProgressView) findViewById(R.id.goal_progress);
		unitValueTitleText = (TextView) findViewById(R.id.unit_value_title);
		//across calendar, chart activities
		calendarLayout = (LinearLayout) findViewById(R.id.layout_to_calendar);
		calendarLayout.setOnClickListener(this);
		chartLayout = (LinearLayout) findViewById(R.id.layout_to_chart);
		chartLayout.setOnClickListener(this);
		todayValueLayout = (LinearLayout) findViewById(R.id.layout_today_value);
		todayValueLayout.setOnClickListener(this);
		totalValueLayout = (LinearLayout) findViewById(R.id.layout_total_value);
		totalValueLayout.setOnClickListener(this);
		// alarm and additional information
		alarmTimeLayout = (LinearLayout) findViewById(R.id.layout_alarm_time);
		alarmTimeLayout.setOnClickListener(this);
		alarmText = (TextView) findViewById(R.id.txt_to_alarm);
		additionInfoLayout = (LinearLayout) findViewById(R.id.layout_addition_info);
		additionInfoLayout.setOnClickListener(this);
		additionalText = (TextView) findViewById(R.id.txt_to_additional);

		goalDao = new SqliteGoalDao(this);
		checkinDao = new SqliteClickDao(this);
		reminderDao = new SqliteAlarmDao(this);
		goalManager = ProgressManager.getInstance(this);
		// Statistics are taken once per activity instance; later check-ins update this object
		// instead of recomputing it.
		goalStats = goalManager.getProgressInfo(goal);
		statisticsManager = StatisticsManager.getInstance(checkinDao);
		progressRenderer = new ProgressViewHelper(this.getResources());
		dialogHelper = new AlertDialogFactory(this);
	}

	/**
	 * Called when the system detects that this Activity is now visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		// Runs before bindGoalInfo so that changes saved in the edit wizard are what gets
		// displayed.
		reloadModifiedGoal();
		bindGoalInfo();
		// Breakdown goals show the percentage bar and the "/value" parts; other goals show only
		// completed values.
		if (goal.isBreakdown())
			showProgressViews();
		else
			hideProgressViews();
		// load alarms
		refreshAlarm();
	}

	private void reloadModifiedGoal() {
		try{
			// The "isModify" flag is read from the shared store; after a reload it is reset to
			// false so the next onStart does not query storage again. A storage failure keeps the
			// current goal.
			Boolean isModify = (Boolean) ShareData.getInstance().get("isModify");
			if(isModify) {
				goal = goalDao.findById(goal.getId());
				ShareData.getInstance().put("isModify", new Boolean(false));
			}
		}catch(StorageException ex){//ignore
		}
	}

	@Override
    public void onResume() {
        super.onResume();
        // Keeps the previous check-in value before it is replaced; on the first resume checkin is
        // null and lastProgress keeps its default of 0.
        if (checkin != null) {
			this.lastProgress = checkin.getValue();
		}
        checkin = null;
		try {
			checkin = checkinDao.findTodayByGoalId(goal.getId());
		} catch (StorageException e) {
			Log.e(logTag, e.getMessage());
		}

		// No record for today yet, so a placeholder stands in and the check-in dialogs treat it as
		// new.
		if (checkin == null) {
			createEmptyCheckin();
		}
    }
	
	/**
	 * Loads the goal's alarm into the goal. On a storage failure the goal keeps whatever alarm it
	 * already had.
	 */
	private void loadAlarm() {
		try {
			Alarm reminder = reminderDao.findByGoalId(goal.getId());
			goal.setAlarm(reminder);
		} catch (StorageException e) {
			Log.e(logTag, e.getMessage());
		}
	}

	private void createEmptyCheckin() {
		checkin = new ProgressRecord();
		// -1 marks a record that is not stored yet; onCheckinClick derives isAddNew from it, and
		// saveCheckin replaces it with the inserted row id.
		checkin.setId(-1l);
		checkin.setDate(DateUtil.todayString());
		checkin.setGoalId(goal.getId());
	}

	/** 
	 * Bind goal info view
	 */
	private void bindGoalInfo() {
		goalNameText.setText(goal.getName());
		bindGoalImage();
		sloganText.setText(goal.getSlogan());
		dateRangeText.setText(goal.getStartDate() + " to " + goal.getEndDate());

		// Yes/no and mark goals count whole steps, so their values are shown as integers; any
		// other type is shown with one decimal.
		if (InputKind.YESORNO.matchesName(goal.getType())
				|| InputKind.MARK.matchesName(goal.getType())) {
			initValueText.setText(DecimalUtil.formatInteger(goal.getInitValue()));
			targetValueText.setText(DecimalUtil.formatInteger(goal
					.getTotalNumber()));
		}else{
			initValueText.setText(DecimalUtil.formatOneDecimal(goal.getInitValue()));
			targetValueText.setText(DecimalUtil.formatOneDecimal(goal
					.getTotalNumber()));
		}
		// The frequency is read from the goal. An unknown value leaves the title at its layout
		// default.
		if(Frequency.DAILY.name().equals(goal.getFrequency())){
			unitValueTitleText.setText(getResources().getString(R.string.today_capital));
		}else if(Frequency.WEEKLY.name().equals(goal.getFrequency())){
			unitValueTitleText.setText(getResources().getString(R.string.this_week_capital));
		}else if(Frequency.MONTHLY.name().equals(goal.getFrequency())){
			unitValueTitleText.setText(getResources().getString(R.string.this_month_capital));
		}
		bindProgressValues();
	}

	/**
	 * Loads the goal's alarm and binds the alarm string.
	 */
	public void refreshAlarm() {
		loadAlarm();
		String alarmName = getAlarmTimeText();
		alarmText.setText(alarmName);
	}

	private void bindGoalImage() {
		// With no image path the layout's own image stays in place.
		if (StringUtils.isNotEmpty(goal.getImagePath())) {
			Bitmap goalBitmap = ImageUtil.decodeBitmap(goal
					.getImagePath());
			if (goalImage != null) {
				goalImage.setImageBitmap(goalBitmap);
			}
		}
	}

	/**
	 * Formats the four values of goalStats the same way bindGoalInfo does and writes them to the
	 * progress texts. For a yes/no breakdown goal with formatted progress 3 and total value 10,
	 * totalValueString becomes "3/10"; without breakdown it is just "3".
	 */
	private void bindProgressValues() {
		String remainingValue;
		String outputTotalProgress;
		String outputUnitProgress;
		String outputUnitValue;
		if (InputKind.YESORNO.matchesName(goal.getType())
				|| InputKind.MARK.matchesName(goal.getType())) {
			remainingValue = DecimalUtil.formatInteger(goalStats.getTotalValue());
			outputTotalProgress = DecimalUtil.formatInteger(goalStats.getTotalProgress());
			outputUnitValue = DecimalUtil.formatInteger(goalStats.getUnitValue());
			outputUnitProgress = DecimalUtil.formatInteger(goalStats.getUnitProgress());
		} else {
			remainingValue = DecimalUtil.formatOneDecimal(goalStats.getTotalValue());
			outputTotalProgress = DecimalUtil.formatOneDecimal(goalStats.getTotalProgress());
			outputUnitValue = DecimalUtil.formatOneDecimal(goalStats.getUnitValue());
			outputUnitProgress = DecimalUtil.formatOneDecimal(goalStats.getUnitProgress());
		}
		totalValueText.setText(remainingValue);
		totalCompleteText.setText(outputTotalProgress);
		unitValueText.setText(outputUnitValue);
		unitCompleteText.setText(outputUnitProgress);
		if (goal.isBreakdown()) {
			totalValueString = outputTotalProgress + "/" + remainingValue;
			todayValueString = outputUnitProgress + "/" + outputUnitValue;
		} else {
			totalValueString = outputTotalProgress;
			todayValueString = outputUnitProgress;
		}
	}

	/**
	 * Removes the divider, the progress bar area and the "/value" parts, leaving only the
	 * completed numbers.
	 */
	private void hideProgressViews() {
		dividerLine.setVisibility(View.GONE);
		progressParentLayout.setVisibility(View.GONE);
		unitValueDividerText.setVisibility(View.GONE);
		unitValueText.setVisibility(View.GONE);
		totalValueDividerText.setVisibility(View.GONE);
		totalValueText.setVisibility(View.GONE);
	}

	private void showProgressViews() {
		// All six views are always shown or hidden together, so the divider's visibility stands
		// for the whole group and a second call does nothing.
		if (dividerLine.getVisibility() == View.GONE) {
			dividerLine.setVisibility(View.VISIBLE);
			progressParentLayout.setVisibility(View.VISIBLE);
			unitValueDividerText.setVisibility(View.VISIBLE);
			unitValueText.setVisibility(View.VISIBLE);
			totalValueDividerText.setVisibility(View.VISIBLE);
			totalValueText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Check-in, calendar and chart rows act; the value, alarm and information rows open a
		// dialog with the text computed for them.
		switch (v.getId()) {
		case R.id.layout_checkin:
			onCheckinClick();
			break;
		case R.id.layout_today_value:
			dialogHelper.createDetailDialog(
					getResources().getString(R.string.today_value),
					todayValueString).show();
			break;
		case R.id.layout_total_value:
			dialogHelper.createDetailDialog(
					getResources().getString(R.string.total_value),
					totalValueString).show();
			break;
		case R.id.layout_to_calendar:
			openCalendar();
			break;
		case R.id.layout_to_chart:
			openChart();
			break;
		case R.id.layout_alarm_time:
			dialogHelper.createDetailDialog(
					getResources().getString(R.string.alarm_time_string),
					getAlarmTimeText()).show();
			break;
		case R.id.layout_addition_info:
			dialogHelper.createDetailDialog(
					getResources().getString(R.string.additional_info),
					getAdditionalInfoText()).show();
			break;

		default:
			break;
		}
	}

	private String getAlarmTimeText() {
		String retStr = null;
		// Only an enabled alarm shows its trigger text; a missing or disabled alarm shows the "not
		// set" string.
		if (goal.getAlarm() != null && goal.getAlarm().isEnabled()) {
			retStr = goal.getAlarm().getTrigger();
		}else{
			retStr = getResources().getString(R.string.not_set);
		}
		return retStr;
	}
	
	private String getAdditionalInfoText() {
		String retStr = null;
		// An empty description is also shown as "not set".
		if (StringUtils.isEmpty(goal.getDescription())) {
			retStr = getResources().getString(R.string.not_set);
		}else{
			retStr = goal.getDescription();
		}
		return retStr;
	}

	private void onCheckinClick() {
		// rebuild the dialog when there is none yet or the checked-in value changed
		if (dialog == null || isCheckinChanged()) {
			String date = DateUtil.todayString();
			GoalValuesCallback callback = new GoalValuesCallback(this);
			// Yes/no and mark dialogs get the current value cast to int; the numeric dialog gets
			// the float value and whether the record is still unsaved.
			if (InputKind.YESORNO.name().equals(goal.getType())) {
				dialog = dialogHelper.createYesNoDialog(goal.getName(), date,
						(int) checkin.getValue(),
						callback);
			} else if (InputKind.MARK.name().equals(goal.getType())) {
				dialog = dialogHelper.createMarkDialog(goal.getName(), date,
						(int) checkin.getValue(),
						callback);
			} else if (InputKind.NUM.name().equals(goal.getType())) {
				boolean isAddNew = checkin.getId() == -1;
				dialog = dialogHelper.createNumericDialog(goal.getName(), date,
						checkin.getValue(), isAddNew, callback);
			}
			dialog.show();
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			} else {
				dialog.show();
			}
		}
	}

	private boolean isCheckinChanged() {
		// Exact float comparison: any difference, however small, forces a rebuild.
		return lastProgress != checkin.getValue();
	}

	final boolean saveCheckin() {
		boolean result;
		// The insert result is taken as the new row id; a positive id counts as success and is
		// stored in the record in place of -1.
		long checkinId = checkinDao.insert(checkin);
		if (checkinId > 0) {
			showToast("save click success");
			checkin.setId(checkinId);
			result = true;
		} else {
			showToast("save click fail");
			result = false;
		}
		return result;
	}

	/**
	 * Adds the checked-in value to the goal progress
	 */
	final void saveProgressRecord() {
		if (InputKind.YESORNO.name().equals(goal.getType())) {
			// A yes/no check-in always adds 1, whatever the record's value.
			goalManager.addValue(goalStats, 1, goal.isBreakdown(), checkin.getDate(),
					goal.getFrequency());
		} else {// MARK、NUM
			goalManager.addValue(goalStats, checkin.getValue(),
					goal.isBreakdown(), checkin.getDate(), goal.getFrequency());
		}
	}

	void saveSegmentValues(int[] segment) {
		// Passes the two entries of segment unchanged to the statistics manager together with
		// today's value.
		statisticsManager.recordValue(goal.getId(), goal.getType(), segment[0],
				segment[1], checkin.getValue());
	}

	final boolean updateCheckin() {
		boolean result;
		long rowAffected = checkinDao.update(checkin);
		// Success means exactly one row was updated; zero or several rows count as failure.
		if (rowAffected == 1) {
			showToast("update click success");
			result = true;
		} else {
			showToast("update click fail");
			result = false;
		}
		return result;
	}

	/**
	 * Updates the goal progress with the changed checked-in value
	 */
	void saveProgressValue(float originalValue) {
		if (InputKind.YESORNO.name().equals(goal.getType())) {
			// For yes/no goals the new and original values are both passed as 0.
			goalManager.updateValue(goalStats, 0, 0, goal.isBreakdown(),
					checkin.getDate(), goal.getFrequency());
		} else {// MARK、NUM
			goalManager.updateValue(goalStats, checkin.getValue(),
					originalValue, goal.isBreakdown(), checkin.getDate(),
					goal.getFrequency());
		}
	}

	void saveSegmentProgress(float originalValue, int[] segment) {
		if (InputKind.YESORNO.name().equals(goal.getType())) {
			// Yes/no goals switch the stored record between the int-cast old and new values; mark
			// and numeric goals adjust by old and new value.
			statisticsManager.switchRecordType(goal.getId(), segment[0],
					segment[1], (int) originalValue, (int) checkin.getValue());
		} else {// MARK、NUM
			statisticsManager.adjustValue(goal.getId(), segment[0], segment[1],
					originalValue, checkin.getValue());
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The bar's measured width is known only after layout, which has happened by the time the
		// window gains focus; the bubble's margin is set from that width and the completed
		// percentage.
		if (goal.isBreakdown()) {
			int progressWidth = goalProgressView.getMeasuredWidth();
			int startMarginRatio = (int) goalStats.getCompleted();
			percentBubbleText.setText(DecimalUtil.formatInteger(goalStats.getCompleted())
					+ "%");
			progressRenderer.setMarginRatio(bubbleParentLayout,
					progressWidth, startMarginRatio);
			progressRenderer.applyProgressStyle(goalProgressView, startMarginRatio,
					(int)goalStats.getPercent());
		}
		// Rebinds on every focus change, so values changed while the check-in dialog had focus
		// appear once it closes.
		bindProgressValues();
		if(shareIntent!=null)
			shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
		bindGoalImage();
	}

	private void openCalendar() {
		Intent intent = new Intent(this, CalendarActivity.class);
		Bundle extras = new Bundle();
		// Only the goal is passed; the calendar and chart read it from the "goal" extra.
		extras.putSerializable("goal", goal);
		intent.putExtras(extras);
		startActivity(intent);
	}

	private void openChart() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("goal", goal);
		Intent intent = new Intent(this, ChartActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        //close db after exiting activity
        DatabaseManager.closeDatabase(); 
    }

	// share
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(isHistory){
        	getMenuInflater().inflate(R.menu.history_detail_menu, menu);
        }else{
        	getMenuInflater().inflate(R.menu.goal_detail_menu, menu);
        }
        
 
        MenuItem menuItem = menu.findItem(R.id.action_share);
        // The menu item for action_share must declare MyShareActionProvider as its action
        // provider, or this cast fails.
        shareProvider = (MyShareActionProvider) MenuItemCompat.getActionProvider(menuItem);
        shareIntent = buildShareIntent();
        shareProvider.setShareIntent(shareIntent);
        return super.onCreateOptionsMenu(menu);
    }

	private Intent buildShareIntent() {
		String content = getShareText();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
		return sendIntent;
	}

	private String getShareText() {
		// Breakdown goals share a completion percentage; other goals share their total progress.
		if(goal.isBreakdown()){
        	return getPercentShareText();
        }else{
        	return getValueShareText();
        }
	}
    
    private String getPercentShareText(){
    	String percentStr;
		if (InputKind.YESORNO.matchesName(goal.getType())
				|| InputKind.MARK.matchesName(goal.getType())) {
			percentStr = DecimalUtil.formatInteger(goalStats.getCompleted());
		}else{
			percentStr = DecimalUtil.formatOneDecimal(goalStats.getCompleted());
		}
    	percentStr = percentStr + "%";
    	return formatShareText(percentStr);
    }
    
    private String getValueShareText() {
    	String total;
    	if (InputKind.YESORNO.matchesName(goal.getType())
    			|| InputKind.MARK.matchesName(goal.getType())) {
    		total = DecimalUtil.formatInteger(goalStats.getTotalProgress());
    	}else{
    		total = DecimalUtil.formatOneDecimal(goalStats.getTotalProgress());
    	}
    	return formatShareText(total);
	}
    
    /**
     * Joins, with spaces between them, the first fixed text, the number, the second text, the goal
     * name in double quotes, the third text and the app name.
     */
    private String formatShareText(String number){//it might be a percent or number 
    	Resources resources = this.getResources();
    	StringBuffer sb = new StringBuffer("");
    	sb.append(resources.getString(R.string.shared_common_content_1) + " ").append(number+ " ")
    		.append(resources.getString(R.string.shared_common_content_2)
    				+ " \"").append(goal.getName() + "\" ").append(resources.getString(R.string.shared_common_content_3) + " ")
    		.append(resources.getString(R.string.app_name));
    	return sb.toString();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle action buttons
		switch (item.getItemId()) {
		// The up arrow closes this screen and returns to the previous one.
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_edit:
			openEditWizard();
			return true;
        case R.id.action_delete:
        	showDeleteConfirm(this);
            return true;
        case R.id.action_done:
        	showDoneConfirm(this);
            return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void openEditWizard() {
		Intent intent = new Intent(GoalDetailActivity.this, CreateGoalWizardActivity.class);
        // Clears activities above an existing wizard instance so the wizard opens fresh with these
        // extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		Bundle extras = new Bundle();
		extras.putSerializable("category", category);
		extras.putSerializable("goal", goal);
		// Tells the wizard it is editing this goal rather than creating a new one.
		extras.putSerializable("isModify", true);
		intent.putExtras(extras);
		
		startActivity(intent);
	}

	private void showDeleteConfirm(Activity owner) {
		new AlertDialog.Builder(this)
		        .setTitle(getResources().getString(R.string.delete_goal_popup_window_title))
		        .setMessage(getResources().getString(R.string.delete_goal_popup_window_content))
		        .setPositiveButton(getResources().getString(R.string.ok), new DeleteGoalListener(this, owner))
		        .setNegativeButton(getResources().getString(R.string.cancel), new DismissDialogListener(this))
		        .create().show();
	}

	final void cancelReminder() {
		Alarm reminder = goal.getAlarm();
		// Only an enabled alarm is cancelled. The goal id is narrowed to int for the scheduler.
		if (reminder != null && reminder.isEnabled()) {
			AlarmScheduler.cancelAlarm(this, (int) goal.getId(),
					reminder.getId());
		}
	}

	/**
	 * The confirmation dialog is shown asynchronously, so the returned true only means it was
	 * opened.
	 */
	private boolean showDoneConfirm(Activity owner) {
		new AlertDialog.Builder(this)
		        .setMessage(getResources().getString(R.string.done_goal_popup_window_content))
		        .setPositiveButton(getResources().getString(R.string.ok), new MoveToHistoryListener(this, owner))
		        .setNegativeButton(getResources().getString(R.string.cancel), new NoOpDialogListener(this))
		        .create().show();
		return true;
	}

}
