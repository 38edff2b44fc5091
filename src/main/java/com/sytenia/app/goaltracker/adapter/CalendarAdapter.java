package com.sytenia.app.goaltracker.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.db.dao.ClickDao;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.exception.ValidationException;
import com.sytenia.app.goaltracker.listeners.AlertDialogFactory;
import com.sytenia.app.goaltracker.listeners.CellDataPool;
import com.sytenia.app.goaltracker.progress.ProgressManager;
import com.sytenia.app.goaltracker.progress.StatisticsManager;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.ProgressRecord;
import com.sytenia.app.goaltracker.util.DateUtil;
import com.sytenia.app.goaltracker.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calendar Adapter for calendar in goal detail activity and in add activity, the abstract class
 * as parent of them!
 */
public abstract class CalendarAdapter extends BaseAdapter implements View.OnClickListener,
        View.OnLongClickListener {
    /**
     * Holds a month grid of day cells: blank padding cells, then numbered days, filled up to 35 or
     * 42 cells.
     */
    private static final String TAG = CalendarAdapter.class.getName();

    Context context;
    protected Goal selectedGoal = null;
    // DAO for the progress records
    protected ClickDao recordStore = null;
    protected AlertDialogFactory dialogFactory = null;
    protected CellDataPool dayFactory;
    protected List days = new ArrayList<>();
    protected Calendar currentMonth;
    protected ProgressRecord selectedRecord;
    protected Map recordsByDay = new HashMap<>();
    protected LayoutInflater inflater;
    protected Resources resources;
    // a Calendar Instance as a constant basis for working out days of the current month
    protected final Calendar today = Calendar.getInstance();
    protected ProgressManager goalManager;
    protected StatisticsManager statisticsManager;

    public CalendarAdapter(Context context, Goal goal, ClickDao recordStore) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.selectedGoal = goal;
        this.recordStore = recordStore;
        this.dialogFactory = new AlertDialogFactory(context);
        this.dayFactory = CellDataPool.getInstance();
        // Must run after context, selectedGoal, recordStore and dayFactory are set, because setMonth
        // and getWeekStart use them.
        setMonth(Calendar.getInstance());
        this.resources = context.getResources();
        goalManager = ProgressManager.getInstance(context);
        this.statisticsManager = StatisticsManager.getInstance(recordStore);
    }

    private int weekStartOverride = 0;

    // get week start preference from application
    private int getWeekStart() {
        // A stored value of -1 or no value means unset; otherwise it must be a Calendar day
        // constant such as Calendar.MONDAY.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int weekStartPreference = preferences.getInt("firstDayOfWeek", -1);
        if (weekStartPreference == -1) {
            return today.getFirstDayOfWeek();
        } else {
            return weekStartPreference;
        }
    }

    // called when a day that is not blank is tapped
    protected abstract void onDayTapped();

    // load the records of the given month and rebuild the day cells of the Calendar
    public void setMonth(Calendar forWhom) {
        // currentMonth is kept by reference; later taps change its day of month.
        currentMonth = forWhom;
        // clear Calendar'days items for reloading
        dayFactory.recycleAll(days);
        // initial the days list for update the UI Calendar
        List monthRecords = null;
        try {
            // Calendar.MONTH is zero-based, so the store gets 1 to 12, while MonthDisplayHelper
            // and dateOf below get the zero-based month.
            monthRecords = recordStore.findByGoalIdAndMonth(selectedGoal.getId(),
                    currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH) + 1);
        } catch (StorageException exception) {
            Log.e(TAG, exception.getMessage());
        }
        // After a StorageException the list is null, which indexes nothing, so the month shows
        // with no values.
        indexRecords(monthRecords);
        // figure out the repeating grid pattern of the current month.
        MonthDisplayHelper helper = new MonthDisplayHelper(currentMonth.get(Calendar.YEAR),
                currentMonth.get(Calendar.MONTH), getWeekStart());
        // add the numbered days of the month
        int maxDays = helper.getNumberOfDaysInMonth();
        for (int i = 1; i <= maxDays; i++) {
            DayCell dayCell = dayFactory.obtain();
            dayCell.setDayNumber(i);
            dayCell.setLabel(DateUtil.dateOf(currentMonth.get(Calendar.YEAR),
                    currentMonth.get(Calendar.MONTH), i));
            ProgressRecord record = (ProgressRecord) recordsByDay.get(i);
            if (record != null) {
                dayCell.setAmount(record.getValue());
            }
            days.add(dayCell);
        }
        // blank days before the first day of the month
        int paddingBefore = helper.getOffset();
        for (int j = 0; j < paddingBefore; j++) {
            days.add(0, new DayCell());
        }
        // Check if this month needs 6 rows to display days.
        int alldays = days.size();

        if (alldays <= 35) {
            // Fill up the grid to 5 rows.
            for (int i = alldays; i < 35; i++) {
                days.add(dayFactory.obtain());
            }
        } else {
            // Fill up the grid to 6 rows.
            for (int i = alldays; i < 42; i++) {
                days.add(dayFactory.obtain());
            }
        }
    }

    /**
     * Maps day of month to its record; when two records share a day, the later one replaces the
     * earlier.
     */
    private void indexRecords(List monthRecords) {
        recordsByDay.clear();
        if (monthRecords != null) {
            for (Object monthRecord : monthRecords) {
                ProgressRecord record = (ProgressRecord) monthRecord;
                // Records whose date cannot be parsed are skipped, and their day shows no value.
                try {
                    // Return number of day in the month.
                    int day = DateUtil.parseDay(record.getDate());
                    recordsByDay.put(day, record);
                } catch (ValidationException | NumberFormatException e) {
                    // records with an unreadable date are skipped
                }
            }
        }
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int id) {
        // initial object unique id for ListView
        return id;
    }

    /**
     * Positions 0 to 6 are the first row, and every multiple of 7 up to 35 starts one of up to six
     * rows.
     */
    protected void applyCellMarkers(int position, DayCellListener dayCell) {
        // first row of least 7 day item check
        if (position < 7) {
            dayCell.onFirstRow();
        }
        // check if it was start of the week
        if (position == 0 || position == 7 || position == 14 || position == 21 || position == 28
                || position == 35) {
            dayCell.onRowStart();
        }
    }

    /**
     * Blank padding cells ignore taps; for a real day, currentMonth is moved to that day before
     * onDayTapped runs.
     */
    @Override
    public void onClick(View v) {
        // the blankday do not need click
        if (!isBlankDay(v)) {
            onDayTapped();
        }
    }

    /**
     * Also moves currentMonth to the tapped day as a side effect; non-empty text must be a plain
     * day number or parseInt throws.
     */
    public boolean isBlankDay(View v) {
        CharSequence dayTest = ((TextView) v.findViewById(R.id.calendar_day)).getText();
        if (StringUtils.isEmpty(dayTest.toString())) {
            return true;
        }
        Integer day = Integer.parseInt(dayTest.toString());
        currentMonth.set(Calendar.DAY_OF_MONTH, day);
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // isBlankDay has already set currentMonth to the pressed day, so the date below is that
        // day.
        if (!isBlankDay(v)) {
            String date = DateUtil.format(currentMonth.getTime());
            // Reset first, so a failed lookup does not leave the record of an earlier press
            // selected.
            selectedRecord = null;
            try {
                selectedRecord = recordStore.findByGoalIdAndDate(selectedGoal.getId(), date);
            } catch (StorageException exception) {
                Log.e(TAG, exception.getMessage());
                // On a storage error no dialog is shown.
                return true;
            }
            dialogFactory.createConfirmDialog(
                    R.string.delete_click_popup_window_title,
                    R.string.delete_click_popup_window_content,
                    new DeleteConfirmListener(this)).show();
        }
        // Returning true consumes the long press, so the normal click does not also fire.
        return true;
    }

    public void refresh() {
        // Hands the cells back to the pool without rebuilding the grid.
        dayFactory.recycleAll(days);
    }
}
