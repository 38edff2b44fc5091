package com.sytenia.app.goaltracker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;

class MoveToHistoryListener implements DialogInterface.OnClickListener {
    final GoalDetailActivity detailActivity;
    final Activity owner;

    MoveToHistoryListener(GoalDetailActivity detailActivity, Activity owner) {
        this.detailActivity = detailActivity;
        this.owner = owner;
    }

    public void onClick(DialogInterface di, int which){
        // Finish 1 is set in memory first; if the update fails, the goal object still holds it.
        detailActivity.goal.setFinish(1);
        boolean isSuccess = detailActivity.goalDao.update(detailActivity.goal);
        // The detail screen closes whatever the result; cancelling and disabling the reminder (so boot
        // doesn't re-arm it) and finishing the owner activity follow only a successful update.
        detailActivity.finish();
        if(isSuccess){
            Toast.makeText(detailActivity.getApplicationContext(), R.string.info_move2_achievement, Toast.LENGTH_LONG)
                    .show();
            detailActivity.cancelReminder();
            if (detailActivity.goal.getAlarm() != null) {
                detailActivity.goal.getAlarm().setEnabled(false);
                detailActivity.reminderDao.update(detailActivity.goal.getAlarm());
            }
            owner.finish();
        }else{
            Toast.makeText(detailActivity.getApplicationContext(), "Move to history list fail", Toast.LENGTH_LONG)
                    .show();
        }
    }
}
