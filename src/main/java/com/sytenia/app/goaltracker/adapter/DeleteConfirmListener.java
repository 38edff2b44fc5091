/*
 * Handles the answer from the delete dialog that CalendarAdapter.onLongClick opens. On "ok" it
 * deletes the adapter's selectedRecord from recordStore. Only if that delete succeeds does it roll
 * back the goal's progress and the monthly statistics and then reload the calendar. It reads and
 * writes the adapter's fields directly, so selectedRecord must already hold the record looked up
 * for the long-pressed day.
 */
package com.sytenia.app.goaltracker.adapter;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.model.Statistics;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.util.DateUtil;

import java.util.Map;

/**
 * Listener for the confirmation Dialog of deleting the record
 */
public class DeleteConfirmListener implements ResultCallback {

    final CalendarAdapter calendarAdapter;

    public DeleteConfirmListener(CalendarAdapter calendarAdapter) {
        this.calendarAdapter = calendarAdapter;
    }

    @Override
    public void onResult(Map result) {
        // The dialog reports the pressed button as a string under the "value" key; any other
        // answer, including a missing key, changes nothing.
        String which = (String) result.get("value");
        if ("ok".equals(which)) {
            boolean deleteResult = calendarAdapter.recordStore.deleteById(calendarAdapter.selectedRecord.getId());
            if (deleteResult) {
                // The goal's current progress is fetched once and passed to updateValue in both
                // branches below.
                Statistics goalStatus = calendarAdapter.goalManager.getProgressInfo(calendarAdapter.selectedGoal);
                // year and month of the deleted record
                int[] ym = DateUtil.parseYearMonth(calendarAdapter.selectedRecord.getDate());
                // update the value of goal
                if (InputKind.NUM.matchesName(calendarAdapter.selectedGoal.getType()) || InputKind.MARK.matchesName(calendarAdapter.selectedGoal.getType())) {
                    // Numeric and mark goals pass 0 as the new value and the record's value as the
                    // old one, so the goal is adjusted as if that day's value dropped to zero.
                    calendarAdapter.goalManager.updateValue(goalStatus, 0, calendarAdapter.selectedRecord.getValue(), calendarAdapter.selectedGoal.isBreakdown(),
                            calendarAdapter.selectedRecord.getDate(), calendarAdapter.selectedGoal.getFrequency());
                    // compare the new value and old value
                    calendarAdapter.statisticsManager.adjustValue(calendarAdapter.selectedGoal.getId(), ym[0], ym[1], calendarAdapter.selectedRecord.getValue(), 0);
                } else {
                    // YesOrNo
                    calendarAdapter.goalManager.updateValue(goalStatus, 0, 1, calendarAdapter.selectedGoal.isBreakdown(),
                            calendarAdapter.selectedRecord.getDate(), calendarAdapter.selectedGoal.getFrequency());
                    // statistics need to remove the deleted record
                    calendarAdapter.statisticsManager.removeRecord(calendarAdapter.selectedGoal.getId(), ym[0], ym[1], (int) calendarAdapter.selectedRecord.getValue());
                }
                // reload the Calendar
                calendarAdapter.setMonth(calendarAdapter.currentMonth);
                // setMonth has just rebuilt the day cells from storage, so the grid must be told
                // to redraw them.
                calendarAdapter.notifyDataSetChanged();
            }

        } else if ("cancel".equals(which)) {
            // Cancel click then do nothing.
        }
    }
}
