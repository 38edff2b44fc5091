/*
 * Dialog button handler whose onClick has an empty body, so pressing the button runs no code of
 * its own.
 */
package com.sytenia.app.goaltracker.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final GoalDetailActivity activity;

    NoOpDialogListener(GoalDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which){

    }
}
