package com.sytenia.app.goaltracker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.sytenia.app.goaltracker.util.ImageUtil;

/**
 * Confirms goal deletion from the detail screen and, on success, closes both activities.
 */
class DeleteGoalListener implements DialogInterface.OnClickListener {
    final GoalDetailActivity detailActivity;
    final Activity activity;

    DeleteGoalListener(GoalDetailActivity activity, Activity activity2) {
        this.detailActivity = activity;
        this.activity = activity2;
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
            activity.finish();
        }else{
            Toast.makeText(detailActivity.getApplicationContext(), "Delete goal fail", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
