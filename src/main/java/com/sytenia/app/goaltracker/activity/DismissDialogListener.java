/*
 * Dialog button handler whose click simply dismisses the dialog that raised it.
 */
package com.sytenia.app.goaltracker.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final GoalDetailActivity activity;

    DismissDialogListener(GoalDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }
}
