/*
 * Applies the value entered for today to the detail screen's check-in and stores it. The value
 * comes from the map's todaysValue key, as an Integer for yes-or-no and mark goals and as a Float
 * for numeric goals. A new check-in (id -1) is inserted, then its progress record and month
 * segment values are saved. An existing check-in is updated, then its progress and segment
 * progress are saved from the previous value.
 */
package com.sytenia.app.goaltracker.activity;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.util.DateUtil;

import java.util.Map;

class GoalValuesCallback implements ResultCallback {
    final GoalDetailActivity activity;

    GoalValuesCallback(GoalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Map goalValues){
        // An empty map means nothing was entered, so the check-in is left unchanged and nothing is
        // saved.
        if (goalValues.size() == 0) {
            return;
        }

        // This is read before the value is overwritten because the update path passes the previous
        // value on.
        float oldValue = activity.checkin.getValue();
        if (InputKind.YESORNO.name().equals(activity.goal.getType()) || InputKind.MARK.name().equals(activity.goal.getType())) {
            int newValue = (Integer) goalValues.get("todaysValue");
            activity.checkin.setValue((float) newValue);
        } else if (InputKind.NUM.name().equals(activity.goal.getType())) {
            float newValue = ((Float) goalValues.get("todaysValue")).floatValue();
            activity.checkin.setValue(newValue);
        }
        int[] yearMonth = DateUtil.parseYearMonth(activity.checkin.getDate());
        boolean isSuccess;
        // The follow-up saves run only when the check-in write succeeds.
        if (activity.checkin.getId() == -1) {
            isSuccess = activity.saveCheckin();
            if (isSuccess) {
                activity.saveProgressRecord();
                activity.saveSegmentValues(yearMonth);
            }
        } else {
            isSuccess = activity.updateCheckin();
            if (isSuccess) {
                activity.saveProgressValue(oldValue);
                activity.saveSegmentProgress(oldValue, yearMonth);
            }
        }
    }
}
