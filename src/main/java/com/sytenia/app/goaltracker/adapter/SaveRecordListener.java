/*
 * Applies the value entered in the record dialog to the day last tapped in a CalendarAdapter. If
 * the adapter has no selected record, it creates one for that day; it then inserts or updates the
 * record depending on whether it has an id yet. After that it moves the goal's progress and the
 * monthly statistics by the change and reloads the calendar. It works entirely through the
 * adapter's fields: currentMonth must hold the tapped day, as set by isBlankDay, and
 * selectedRecord must hold the record to edit, or null to create one.
 */
package com.sytenia.app.goaltracker.adapter;

import android.widget.Toast;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.model.ProgressRecord;
import com.sytenia.app.goaltracker.model.Statistics;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.util.DateUtil;

import java.util.Map;

public class SaveRecordListener implements ResultCallback {
    final CalendarAdapter calendarAdapter;

    public SaveRecordListener(CalendarAdapter calendarAdapter) {
        this.calendarAdapter = calendarAdapter;
    }

    @Override
    public void onResult(Map result) {

        // A null or empty result map returns before any record is created or stored.
        if (result == null || result.size() == 0) {
            return;
        }
        // Add data to progress record object
        if (calendarAdapter.selectedRecord == null) {
            // A new record takes the selected goal's id and the formatted date of currentMonth,
            // which holds the tapped day.
            calendarAdapter.selectedRecord = new ProgressRecord();
            calendarAdapter.selectedRecord.setGoalId(calendarAdapter.selectedGoal.getId());
            calendarAdapter.selectedRecord.setDate(DateUtil.format(calendarAdapter.currentMonth.getTime()));
        }
        Object todaysValue = result.get("todaysValue");
        // The value from before this edit is captured before it is overwritten, because the update
        // path below moves progress and statistics from this old value to the new one.
        Float oldValue = calendarAdapter.selectedRecord.getValue();
        // the value arrives as Float or Integer
        if (todaysValue instanceof Float) {
            // Only Float and Integer values are applied; a value of any other type, or a missing
            // key, leaves the record's value as it was.
            calendarAdapter.selectedRecord.setValue((Float) todaysValue);
        } else if (todaysValue instanceof Integer) {
            calendarAdapter.selectedRecord.setValue((Integer) todaysValue);
        }
        // Progress is read before any write and passed to addValue or updateValue below.
        Statistics goalStatus = calendarAdapter.goalManager.getProgressInfo(calendarAdapter.selectedGoal);

        // year and month of the record
        int[] ym = DateUtil.parseYearMonth(calendarAdapter.selectedRecord.getDate());
        // a record that is not stored yet has id 0
        if (calendarAdapter.selectedRecord.getId() == 0) {
            // insert the new record, a positive result is its row id
            long saveResult = calendarAdapter.recordStore.insert(calendarAdapter.selectedRecord);

            // The positive row id becomes the record's id, so a later save of the same
            // selectedRecord takes the update branch instead of inserting again.
            if (saveResult > 0) {
                Toast.makeText(calendarAdapter.context, "save click success", Toast.LENGTH_SHORT).show();
                // update the record id for check to use it
                calendarAdapter.selectedRecord.setId(saveResult);
                // update the value of goal
                if (InputKind.NUM.matchesName(calendarAdapter.selectedGoal.getType()) || InputKind.MARK.matchesName(calendarAdapter.selectedGoal.getType())) {
                    calendarAdapter.goalManager.addValue(goalStatus, calendarAdapter.selectedRecord.getValue(), calendarAdapter.selectedGoal.isBreakdown(), calendarAdapter.selectedRecord.getDate(),
                            calendarAdapter.selectedGoal.getFrequency());
                } else {
                    // Goals that are neither numeric nor mark add 1 for each saved day whatever
                    // value was entered, while recordValue below still receives the entered value.
                    calendarAdapter.goalManager.addValue(goalStatus, 1, calendarAdapter.selectedGoal.isBreakdown(), calendarAdapter.selectedRecord.getDate(), calendarAdapter.selectedGoal.getFrequency());
                }
                // update the statistics data for the special goal
                calendarAdapter.statisticsManager.recordValue(calendarAdapter.selectedGoal.getId(), calendarAdapter.selectedGoal.getType(), ym[0], ym[1],
                        calendarAdapter.selectedRecord.getValue());
            } else {
                // After a failed insert, neither progress nor statistics change and the calendar
                // is not reloaded.
                Toast.makeText(calendarAdapter.context, "save click fail", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            long updateResult = calendarAdapter.recordStore.update(calendarAdapter.selectedRecord);
            // The update must affect exactly one row; 0 or more than one counts as failure and
            // skips every progress and statistics change.
            if (updateResult != 1) {
                Toast.makeText(calendarAdapter.context, "update click fail", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast.makeText(calendarAdapter.context, "update click success", Toast.LENGTH_SHORT).show();
            // update goal and statistics
            if (InputKind.NUM.matchesName(calendarAdapter.selectedGoal.getType()) || InputKind.MARK.matchesName(calendarAdapter.selectedGoal.getType())) {

                // updateValue takes the new value before the old one, so editing 3 to 5 passes 5
                // and then 3; adjustValue below takes them in the opposite order.
                calendarAdapter.goalManager.updateValue(goalStatus, calendarAdapter.selectedRecord.getValue(), oldValue, calendarAdapter.selectedGoal.isBreakdown(),
                        calendarAdapter.selectedRecord.getDate(), calendarAdapter.selectedGoal.getFrequency());
                // update the statistics data for the special goal 
                calendarAdapter.statisticsManager.adjustValue(calendarAdapter.selectedGoal.getId(), ym[0], ym[1], oldValue, calendarAdapter.selectedRecord.getValue());

            } else {
                // YesOrNo
                // make sure the statistics and goal in consistent
                calendarAdapter.statisticsManager.switchRecordType(calendarAdapter.selectedGoal.getId(), ym[0], ym[1], oldValue.intValue(),
                        (int) calendarAdapter.selectedRecord.getValue());
            }
        }
        // reload the Calendar
        calendarAdapter.setMonth(calendarAdapter.currentMonth);
        // The cells are rebuilt from storage so the grid shows the saved amount for that day.
        calendarAdapter.notifyDataSetChanged();
    }
}
