/*
 * Drives the wizard step where a goal's period is broken down into daily, weekly or monthly
 * portions. The Goal comes from the ShareData singleton and is edited through its setters; click
 * handlers open dialogs whose listeners, such as InitValueListener, write back to the goal and
 * call into recalculateAverage, recalculateTarget, updateRepeatCount and updateRepeatUnitLabels.
 * refreshViews first picks the layout by goal type, where numeric goals edit initial and target
 * values and other types edit the average, and then enables or grays out the rows according to the
 * breakdown flag. The views must exist before refreshViews runs, which viewCreated enforces for
 * onStepSelected.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.adapter.WizardHelpAdapter;
import com.sytenia.app.goaltracker.enums.DataType;
import com.sytenia.app.goaltracker.enums.Frequency;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.listeners.AlertDialogFactory;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.util.DateOptionsProvider;
import com.sytenia.app.goaltracker.util.DateUtil;
import com.sytenia.app.goaltracker.util.DecimalUtil;
import com.sytenia.app.goaltracker.util.ShareData;
import com.sytenia.app.goaltracker.util.StringUtils;

import java.util.List;

public class TrackableInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Breakdown switch and time-interval row; after refreshViews the interval row is clickable
     * only while breakdown is on.
     */
    protected ImageView breakDownButton = null;
    protected LinearLayout timeIntervalLayout = null;
    protected TextView timeIntervalTitle = null;
    protected TextView timeIntervalText = null;
    protected ImageView timeIntervalExpand = null;

    /**
     * Average row; the average is a picker choice for non-numeric goals and a derived, read-only
     * value for numeric ones.
     */
    protected LinearLayout averageValueLayout = null;
    protected TextView averageValueTitle = null;
    protected TextView averageValueText = null;
    protected TextView averageValueUnit = null;
    protected ImageView averageValueExpand = null;

    /**
     * Repeat row showing how many days, weeks or months the goal period spans, with a unit label
     * that follows the frequency.
     */
    protected LinearLayout repeatDayLayout=null;
    protected TextView repeatDayTitle = null;
    protected TextView repeatDayText = null;
    protected   TextView repeatDayUnit=null;


    /**
     * Initial-value row and its divider, made visible only by showNumericLayout.
     */
    protected View initValueDivider=null;
	protected LinearLayout initValueLayout=null;
	protected TextView initValueTitle=null;
	protected TextView initValueText=null;
	protected ImageView initValueExpand=null;

    /**
     * Target row; editable for numeric goals, display-only and derived from the average otherwise.
     */
    protected LinearLayout targetValueLayout = null;
    protected TextView targetValueTitle = null;
    protected TextView targetValueText = null;
    protected ImageView targetValueExpand = null;

    /**
     * Dynamic-adjust switch; its drawable mirrors goal.isDynamicAdjust(), using gray variants
     * while breakdown is off.
     */
    protected TextView adjustTitle = null;
    protected ImageView adjustButton = null;

    /**
     * Help content built in onActivityCreated from the wizard_step2_helps string array and shown
     * when the help button is tapped.
     */
    private WizardHelpAdapter wizardTipHelper;
    private ImageView wizardTipHelpButton=null;

    /**
     * Goal fetched from ShareData under the "goal" key in onCreate; this fragment and its dialog
     * listeners call its setters directly.
     */
    protected Goal goal;
	/**
	 * Builds the help, single-choice and text-input dialogs; it needs the activity, so it is
	 * created in onActivityCreated.
	 */
	protected AlertDialogFactory dialogHelper;
	protected String dailyLabel;
	protected String weeklyLabel;
	protected String monthlyLabel;
	/**
	 * Labels in index order daily, weekly, monthly; these indexes must match the switch in
	 * TimeIntervalListener and the mapping in showTimeIntervalDialog.
	 */
	protected CharSequence[] intervalLabels;

    /**
     * Assigned in onActivityCreated before refreshViews, which reaches the style methods that read
     * it.
     */
    protected Resources resources;

	/**
	 * Read from the default shared preferences, -1 when unset, and passed to DateUtil.weeksBetween
	 * for weekly counts.
	 */
	private int firstDayOfWeek;

    /**
     * Set to true only at the end of onCreateView, after every widget field is assigned.
     * onStepSelected relies on it so it never touches unassigned views.
     */
    private boolean viewCreated = false;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewCreated = false;

        // The goal must already be in ShareData when this fragment is created; refreshViews and
        // the recalculations dereference it with no null check.
        goal = (Goal) ShareData.getInstance().get("goal");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		firstDayOfWeek = preferences.getInt("firstDayOfWeek", -1);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent; the returned view is attached by the fragment framework.
		View v = inflater.inflate(R.layout.fragment_trackable_info, null, false);

        // Only the breakdown switch, interval row, adjust switch and help button get listeners
        // here; the value rows are wired later by refreshViews according to goal type and
        // breakdown state.
        breakDownButton = (ImageView) v.findViewById(R.id.radio_break_down);
        breakDownButton.setOnClickListener(this);

        timeIntervalLayout = (LinearLayout) v.findViewById(R.id.layout_time_interval);
        timeIntervalLayout.setOnClickListener(this);
        timeIntervalTitle = (TextView) v.findViewById(R.id.txt_time_interval_title);
        timeIntervalText = (TextView) v.findViewById(R.id.txt_time_interval);
        timeIntervalExpand = (ImageView) v.findViewById(R.id.txt_time_interval_expand);

        averageValueLayout = (LinearLayout) v.findViewById(R.id.layout_average_value);
        averageValueTitle = (TextView) v.findViewById(R.id.txt_average_value_title);
        averageValueText = (TextView) v.findViewById(R.id.txt_average_value);
        averageValueUnit = (TextView) v.findViewById(R.id.txt_average_value_unit);
        averageValueExpand = (ImageView) v.findViewById(R.id.img_avg_value_expand);

        repeatDayLayout = (LinearLayout) v.findViewById(R.id.layout_repeat_day);
        repeatDayTitle = (TextView) v.findViewById(R.id.txt_repeat_day_title);
        repeatDayText = (TextView) v.findViewById(R.id.txt_repeat_day);
        repeatDayUnit = (TextView) v.findViewById(R.id.txt_repeat_day_title_unit);

        initValueDivider = v.findViewById(R.id.init_value_divider);
        initValueLayout = (LinearLayout) v.findViewById(R.id.layout_init_value);
        initValueTitle = (TextView) v.findViewById(R.id.txt_init_value_title);
        initValueText = (TextView) v.findViewById(R.id.txt_init_value);
        initValueExpand = (ImageView) v.findViewById(R.id.img_init_value_expand);

        targetValueLayout = (LinearLayout) v.findViewById(R.id.layout_target_value);
        targetValueTitle = (TextView) v.findViewById(R.id.txt_target_value_title);
        targetValueText = (TextView) v.findViewById(R.id.txt_target_value);
        targetValueExpand = (ImageView) v.findViewById(R.id.img_target_value_expand);

        adjustTitle = (TextView) v.findViewById(R.id.radio_adjust_title);
        adjustButton = (ImageView) v.findViewById(R.id.radio_adjust);
        adjustButton.setOnClickListener(this);

        wizardTipHelpButton=(ImageView) v.findViewById(R.id.img_step2_help);
        wizardTipHelpButton.setOnClickListener(this);

        viewCreated = true;
        return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // The dialog helper, labels and resources need the attached activity, so they are set up
        // here rather than in onCreateView.
        dialogHelper = new AlertDialogFactory(getActivity());

        dailyLabel = getResources().getString(R.string.time_interval_Daily);
        weeklyLabel = getResources().getString(R.string.time_interval_Weekly);
        monthlyLabel = getResources().getString(R.string.time_interval_Monthly);
        intervalLabels = new CharSequence[] { dailyLabel, weeklyLabel, monthlyLabel };

        resources = getResources();

        wizardTipHelper=new WizardHelpAdapter(getActivity(),getResources().getStringArray(R.array.wizard_step2_helps));

        // First layout and styling pass; later passes come through onStepSelected.
        refreshViews();
	}

    /**
     * Public entry point for rebuilding every row from the goal's current state.
     */
    public void onStepSelected() {
        if (viewCreated) {
            refreshViews();
        }
    }

    private void refreshViews() {
       // Layout must come before styling: the layout methods attach click listeners, and
       // applyDisabledStyle then removes them when breakdown is off.
       if( InputKind.NUM.matchesName(goal.getType()) ){
		   showNumericLayout();
		} else {
		   showAverageOnly();
		}
		
        if (goal.isBreakdown()) {
            breakDownButton.setBackgroundResource(R.drawable.on_button);
            applyEnabledStyle();
            // Interval text, repeat count and units are refreshed only when breakdown is on;
            // otherwise they keep whatever they last showed.
            updateTimeIntervalText();
        } else {
            breakDownButton.setBackgroundResource(R.drawable.off_button);
            applyDisabledStyle();
        }
    }

	/**
	 * Non-numeric goals: the average is picked from a list and shown whole, the initial value is
	 * hidden, and the target is display-only; INVISIBLE on its arrow keeps the row's spacing.
	 */
	private void showAverageOnly(){
		averageValueLayout.setOnClickListener(this);
        averageValueText.setText(DecimalUtil.formatInteger(goal.getAverageValue()));
        averageValueExpand.setVisibility(View.VISIBLE);
		
		initValueDivider.setVisibility(View.GONE);
		initValueLayout.setVisibility(View.GONE);
		initValueLayout.setOnClickListener(null);
		
		targetValueLayout.setOnClickListener(null);
        targetValueText.setText(DecimalUtil.formatInteger(goal.getTotalNumber()));
        targetValueExpand.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Numeric goals: init and target are entered as decimals and recalculateAverage derives the
	 * average from them, so the average row gets no click listener.
	 */
	private void showNumericLayout(){
		averageValueLayout.setOnClickListener(null);
        averageValueText.setText(DecimalUtil.formatOneDecimal(goal.getAverageValue()));
        averageValueExpand.setVisibility(View.INVISIBLE);
		
		initValueDivider.setVisibility(View.VISIBLE);
		initValueLayout.setVisibility(View.VISIBLE);
		initValueLayout.setOnClickListener(this);
        initValueText.setText(DecimalUtil.formatOneDecimal(goal.getInitValue()));
        
		targetValueLayout.setOnClickListener(this);
        targetValueText.setText(DecimalUtil.formatOneDecimal(goal.getTotalNumber()));
        targetValueExpand.setVisibility(View.VISIBLE);
	}

    /**
     * Active look: dark text, normal arrows, and click listeners put back on the interval row, the
     * adjust switch and the value rows for the goal type.
     */
    private void applyEnabledStyle() {
        timeIntervalLayout.setOnClickListener(this);
        timeIntervalTitle.setTextColor(resources.getColor(R.color.medium_gray));
        timeIntervalText.setTextColor(resources.getColor(R.color.black));
        timeIntervalExpand.setBackgroundResource(R.drawable.expand);

        averageValueTitle.setTextColor(resources.getColor(R.color.medium_gray));
        averageValueText.setTextColor(resources.getColor(R.color.black));
        averageValueUnit.setTextColor(resources.getColor(R.color.black));
        averageValueExpand.setBackgroundResource(R.drawable.expand);

        repeatDayTitle.setTextColor(resources.getColor(R.color.medium_gray));
        repeatDayText.setTextColor(resources.getColor(R.color.black));
        repeatDayUnit.setTextColor(resources.getColor(R.color.black));

        initValueTitle.setTextColor(resources.getColor(R.color.medium_gray));
        initValueText.setTextColor(resources.getColor(R.color.black));
        initValueExpand.setBackgroundResource(R.drawable.expand);

        targetValueTitle.setTextColor(resources.getColor(R.color.medium_gray));
        targetValueText.setTextColor(resources.getColor(R.color.black));
        targetValueExpand.setBackgroundResource(R.drawable.expand);

        adjustTitle.setTextColor(resources.getColor(R.color.medium_gray));
        adjustButton.setOnClickListener(this);
        // The drawable follows the stored flag, so the adjust choice shows unchanged when
        // breakdown is switched back on.
        if (goal.isDynamicAdjust()) {
            adjustButton.setBackgroundResource(R.drawable.on_button);
        } else {
            adjustButton.setBackgroundResource(R.drawable.off_button);
        }
		// Restores the same value-row listeners that showNumericLayout or showAverageOnly set,
		// which applyDisabledStyle may have cleared.
		if( InputKind.NUM.matchesName(goal.getType()) ){
			enableInitTargetClicks();
		}else{
			enableAverageClick();
		}
		
    }
	
	private void enableAverageClick(){
		averageValueLayout.setOnClickListener(this);
	}
	
	/**
	 * Numeric goals edit init and target, and their average stays derived.
	 */
	private void enableInitTargetClicks(){
		initValueLayout.setOnClickListener(this);
		targetValueLayout.setOnClickListener(this);
	}

    /**
     * Inactive look: light gray text, gray arrows and switch, and the interval, value and adjust
     * listeners cleared so those controls stop responding; the breakdown switch keeps its listener
     * so it can be turned back on.
     */
    private void applyDisabledStyle() {
        timeIntervalLayout.setOnClickListener(null);
        timeIntervalTitle.setTextColor(resources.getColor(R.color.light_gray));
        timeIntervalText.setTextColor(resources.getColor(R.color.light_gray));
        timeIntervalExpand.setBackgroundResource(R.drawable.expand_gray);

        averageValueTitle.setTextColor(resources.getColor(R.color.light_gray));
        averageValueText.setTextColor(resources.getColor(R.color.light_gray));
        averageValueUnit.setTextColor(resources.getColor(R.color.light_gray));
        averageValueExpand.setBackgroundResource(R.drawable.expand_gray);

        repeatDayTitle.setTextColor(resources.getColor(R.color.light_gray));
        repeatDayText.setTextColor(resources.getColor(R.color.light_gray));
        repeatDayUnit.setTextColor(resources.getColor(R.color.light_gray));

        initValueLayout.setOnClickListener(null);
        initValueTitle.setTextColor(resources.getColor(R.color.light_gray));
        initValueText.setTextColor(resources.getColor(R.color.light_gray));
        initValueExpand.setBackgroundResource(R.drawable.expand_gray);

        targetValueLayout.setOnClickListener(null);
        targetValueTitle.setTextColor(resources.getColor(R.color.light_gray));
        targetValueText.setTextColor(resources.getColor(R.color.light_gray));
        targetValueExpand.setBackgroundResource(R.drawable.expand_gray);

        adjustTitle.setTextColor(resources.getColor(R.color.light_gray));
        adjustButton.setOnClickListener(null);
        // Gray on/off variants still show the stored adjust choice while it cannot be changed.
        if (goal.isDynamicAdjust()) {
            adjustButton.setBackgroundResource(R.drawable.on_button_gray);
        } else {
            adjustButton.setBackgroundResource(R.drawable.off_button_gray);
        }
		if( InputKind.NUM.matchesName(goal.getType()) ){
			disableInitTargetClicks();
		}else{
			disableAverageClick();
		}
    }
	
	private void disableAverageClick(){
		averageValueLayout.setOnClickListener(null);
	}
	
	private void disableInitTargetClicks(){
		initValueLayout.setOnClickListener(null);
		targetValueLayout.setOnClickListener(null);
	}

	// Set attributes in controls to be updated
    private void updateTimeIntervalText() {

        // A goal frequency that matches no Frequency name leaves the text as it was.
        if (Frequency.DAILY.name().equals(goal.getFrequency())) {
            timeIntervalText.setText(R.string.time_interval_Daily);
        } else if (Frequency.WEEKLY.name().equals(goal.getFrequency())) {
            timeIntervalText.setText(R.string.time_interval_Weekly);
        } else if (Frequency.MONTHLY.name().equals(goal.getFrequency())) {
            timeIntervalText.setText(R.string.time_interval_Monthly);
        }

        // Counted from the goal's dates; this shows 0 when either date is empty or the frequency
        // is unrecognized.
        int days_weeks_months = computeRepeatCount();
        repeatDayText.setText(String.valueOf(days_weeks_months));

        updateRepeatUnitLabels();

        // Only reached while breakdown is on, so the active, non-gray switch drawables apply.
        if (goal.isDynamicAdjust()) {
            adjustButton.setBackgroundResource(R.drawable.on_button);
        } else {
            adjustButton.setBackgroundResource(R.drawable.off_button);
        }
    }

	// Count the number of atomic pieces of time in period
    private int computeRepeatCount() {
        // Stays 0 when a date is missing or the frequency matches no Frequency name; otherwise it
        // is the DateUtil count between the parsed start and end dates.
        int days_weeks_months = 0;

        if (!StringUtils.isEmpty(goal.getStartDate()) && !StringUtils.isEmpty(goal.getEndDate())) {

            if (Frequency.DAILY.name().equals(goal.getFrequency())) {

                days_weeks_months = DateUtil.daysBetween(DateUtil.parse(goal.getStartDate()),
                        DateUtil.parse(goal.getEndDate()));

            } else if (Frequency.WEEKLY.name().equals(goal.getFrequency())) {

                // Weekly counts depend on the firstDayOfWeek preference read in onCreate.
                days_weeks_months = DateUtil.weeksBetween(DateUtil.parse(goal.getStartDate()),
                        DateUtil.parse(goal.getEndDate()), firstDayOfWeek);

            } else if (Frequency.MONTHLY.name().equals(goal.getFrequency())) {

                days_weeks_months = DateUtil.monthsBetween(DateUtil.parse(goal.getStartDate()), 
						DateUtil.parse(goal.getEndDate()));
            }

        }
        return days_weeks_months;
    }

    /**
     * Writes the same count computeRepeatCount gives straight to repeatDayText, but leaves the
     * text untouched when either date is empty; TimeIntervalListener calls it after setting the
     * frequency.
     */
    protected void updateRepeatCount() {
        if (!StringUtils.isEmpty(goal.getStartDate()) && !StringUtils.isEmpty(goal.getEndDate())) {
            int days_weeks_months = 0;

            if (Frequency.DAILY.name().equals(goal.getFrequency())) {

                days_weeks_months = DateUtil.daysBetween(DateUtil.parse(goal.getStartDate()),
                        DateUtil.parse(goal.getEndDate()));

            } else if (Frequency.WEEKLY.name().equals(goal.getFrequency())) {

                days_weeks_months = DateUtil.weeksBetween(DateUtil.parse(goal.getStartDate()),
                        DateUtil.parse(goal.getEndDate()), firstDayOfWeek);

            } else if (Frequency.MONTHLY.name().equals(goal.getFrequency())) {

                days_weeks_months = DateUtil.monthsBetween(DateUtil.parse(goal.getStartDate()),
                        DateUtil.parse(goal.getEndDate()));
            }

            repeatDayText.setText(String.valueOf(days_weeks_months));
        }
    }

    /**
     * Labels are left unchanged when the frequency matches no Frequency name.
     */
    protected void updateRepeatUnitLabels() {
        // averageValueUnit gives the per-period wording for the average and repeatDayUnit the unit
        // of the repeat count, both chosen from the same frequency.
        if (Frequency.DAILY.name().equals(goal.getFrequency())) {
            averageValueUnit.setText(resources.getString(R.string.for_each_day));
            repeatDayUnit.setText(resources.getString(R.string.days));

        } else if (Frequency.WEEKLY.name().equals(goal.getFrequency())) {
            averageValueUnit.setText(resources.getString(R.string.for_each_week));
            repeatDayUnit.setText(resources.getString(R.string.weeks));

        } else if (Frequency.MONTHLY.name().equals(goal.getFrequency())) {
            averageValueUnit.setText(resources.getString(R.string.for_each_month));
            repeatDayUnit.setText(resources.getString(R.string.months));

        }
    }

	@Override
	public void onClick(View v) {
		// Dispatches on view id; other ids are ignored, and rows whose listener was cleared never
		// reach here.
		switch (v.getId()) {
            case R.id.img_step2_help:
                dialogHelper.createHelpDialog(wizardTipHelper).show();
                break;
            case R.id.radio_break_down:
                toggleBreakDown();
                break;
            case R.id.layout_time_interval:
                showTimeIntervalDialog();
                break;
            case R.id.layout_average_value:
                showAverageValueDialog();
                break;
            case R.id.layout_init_value:
                showInitValueDialog();
                break;
            case R.id.layout_target_value:
                showTargetValueDialog();
                break;
            case R.id.radio_adjust:
                toggleAdjust();
                break;
        }
	}

    /**
     * Flips and stores the breakdown flag, then restyles; unlike refreshViews it does not call
     * updateTimeIntervalText, so the interval and repeat texts keep their last values.
     */
    protected void toggleBreakDown() {
        if (goal.isBreakdown()) {
            breakDownButton.setBackgroundResource(R.drawable.off_button);
            goal.setBreakdown(false);
            applyDisabledStyle();
        } else {
            breakDownButton.setBackgroundResource(R.drawable.on_button);
            goal.setBreakdown(true);
            applyEnabledStyle();
        }
    }

    // Toggle the adjust button state
    private void toggleAdjust() {
        // Clicks reach here only while the adjust listener is attached, and applyDisabledStyle
        // removes it when breakdown is off, so the non-gray drawables are used.
        if (goal.isDynamicAdjust()) {
            goal.setDynamicAdjust(false);
            adjustButton.setBackgroundResource(R.drawable.off_button);
		} else {
			goal.setDynamicAdjust(true);
            adjustButton.setBackgroundResource(R.drawable.on_button);
        }
    }

    private void showTimeIntervalDialog() {
        // Preselects the current frequency's index in intervalLabels, falling back to 0 (daily)
        // for an unrecognized value; TimeIntervalListener maps the chosen index back to a
        // frequency.
        final int selectedOption;
		if (Frequency.DAILY.name().equals(goal.getFrequency())) {
            selectedOption = 0;
		} else if (Frequency.WEEKLY.name().equals(goal.getFrequency())) {
            selectedOption = 1;
        } else if (Frequency.MONTHLY.name().equals(goal.getFrequency())) {
            selectedOption = 2;
		}else{
			selectedOption = 0;
		}

        dialogHelper.createSingleChoiceDialog(intervalLabels, selectedOption, new TimeIntervalListener(this)).show();
    }
	
	// Recalculate average value from init and target values based on period type which the goal is broken down by
    final void recalculateAverage() {
		// Skipped entirely when either date is empty, which leaves the stored average unchanged.
		if( !StringUtils.isEmpty(goal.getStartDate()) && 
					!StringUtils.isEmpty(goal.getEndDate()) ){
			float init = goal.getInitValue();
			float target = goal.getTotalNumber();
			// Stays 0 if the frequency matches none of the three names, and that 0 is still stored
			// below.
			float average = 0;

			if (Frequency.DAILY.name().equals(goal.getFrequency())) {

				// Example: init 10, target 40 and daysBetween returning 30 give (40 - 10) / 30 =
				// 1.0 per day. The division is done in float, so a period count of 0 yields
				// Infinity, or NaN when target equals init, with no exception thrown.
				average = (target - init) / DateUtil.daysBetween(DateUtil.parse(goal.getStartDate()),
						DateUtil.parse(goal.getEndDate()));
			} else if (Frequency.WEEKLY.name().equals(goal.getFrequency())) {

				average = (target - init) / DateUtil.weeksBetween(DateUtil.parse(goal.getStartDate()),
						DateUtil.parse(goal.getEndDate()), firstDayOfWeek);
			} else if (Frequency.MONTHLY.name().equals(goal.getFrequency())) {

				average = (target - init) / DateUtil.monthsBetween(DateUtil.parse(goal.getStartDate()),
						DateUtil.parse(goal.getEndDate()));
			}

			// Stored back in averageValue, the same field the average dialog and showNumericLayout
			// read.
			goal.setAverageValue(average);
			averageValueText.setText(DecimalUtil.formatOneDecimal(average));
		}
    }

	// Recalculate target value from average value based on period type which the goal is broken down by
    final void recalculateTarget() {
		// Skipped when either date is empty, so the stored target is left as it was.
		if( !StringUtils.isEmpty(goal.getStartDate()) && 
					!StringUtils.isEmpty(goal.getEndDate()) ){
			
			float average = goal.getAverageValue();
			float target = 0;

			if (Frequency.DAILY.name().equals(goal.getFrequency())) {

				// Example: average 3 with weekly frequency and weeksBetween returning 4 gives a
				// target of 12. A frequency matching none of the names leaves the target at 0,
				// which is still stored.
				target = average * DateUtil.daysBetween(DateUtil.parse(goal.getStartDate()),
						DateUtil.parse(goal.getEndDate()));
						
			} else if (Frequency.WEEKLY.name().equals(goal.getFrequency())) {

				target = average * DateUtil.weeksBetween(DateUtil.parse(goal.getStartDate()),
						DateUtil.parse(goal.getEndDate()), firstDayOfWeek);
						
			} else if (Frequency.MONTHLY.name().equals(goal.getFrequency())) {

				target = average * DateUtil.monthsBetween(DateUtil.parse(goal.getStartDate()),
						DateUtil.parse(goal.getEndDate()));
			}

			goal.setTotalNumber(target);
			// Integer formatting matches how showAverageOnly displays the target.
			targetValueText.setText(DecimalUtil.formatInteger(target));
		}
    }

    private void showInitValueDialog() {

        // Prefills the current initial value; InitValueListener parses the entered text as a
        // float.
        dialogHelper.createTextInputDialog(DecimalUtil.formatOneDecimal(goal.getInitValue()),
                R.string.init_value_dialog_title, DataType.FLOAT, new InitValueListener(this)).show();
    }

    private void showTargetValueDialog() {

        // Prefills the current target with one decimal; the result goes to a TargetValueListener
        // bound to this fragment.
        dialogHelper.createTextInputDialog(DecimalUtil.formatOneDecimal(goal.getTotalNumber()),
                R.string.target_value_dialog_title, DataType.FLOAT, new TargetValueListener(this)).show();
    }

    private void showAverageValueDialog() {
		
        List<String> options = null;
        if (Frequency.DAILY.matchesName(goal.getFrequency())) {
            options = DateOptionsProvider.dailyOptions("");
        } else if (Frequency.WEEKLY.matchesName(goal.getFrequency())) {
            options = DateOptionsProvider.weeklyOptions("");
        } else if (Frequency.MONTHLY.matchesName(goal.getFrequency())) {
            options = DateOptionsProvider.monthlyOptions("");
        } else {
            // As in showTimeIntervalDialog, an unrecognized frequency counts as daily.
            options = DateOptionsProvider.dailyOptions("");
        }
        CharSequence[] optionsArray = options.toArray(new CharSequence[options.size()]);
        // Positions are zero-based and the average one-based, the reverse of AverageValueListener:
        // an average of 3 selects index 2. The cast truncates, so 2.7 selects index 1, and an
        // average of 0 gives -1, which AverageValueListener maps to the first option.
        int selectedIndex = (int) (goal.getAverageValue() - 1);

        dialogHelper.createSingleChoiceDialog(optionsArray, selectedIndex, new AverageValueListener(this)).show();
    }

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Adds nothing to the bundle; the goal is fetched again from ShareData in onCreate.
		super.onSaveInstanceState(savedInstanceState);
	}
}
