package com.sytenia.app.goaltracker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sytenia.app.goaltracker.util.ImageUtil;

/**
 * Confirms goal deletion from the detail screen and, on success, closes it and the owner activity.
 */
class DeleteGoalListener implements DialogInterface.OnClickListener {
    final GoalDetailActivity detailActivity;
    final Activity owner;

    DeleteGoalListener(GoalDetailActivity detailActivity, Activity owner) {
        this.detailActivity = detailActivity;
        this.owner = owner;
    }

    public void onClick(DialogInterface di, int which){
        boolean isSuccess = detailActivity.goalDao.deleteById(detailActivity.goal.getId());
        // The image is removed and the reminder cancelled only with the goal.
        if(isSuccess){
            ImageUtil.deleteImage(detailActivity.goal.getImagePath());
            detailActivity.cancelReminder();
            Toast.makeText(detailActivity.getApplicationContext(), "Delete goal success", Toast.LENGTH_SHORT)
                    .show();
            detailActivity.finish();
            owner.finish();
        }else{
            Toast.makeText(detailActivity.getApplicationContext(), "Delete goal fail", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
