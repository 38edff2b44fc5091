/*
 * Dialog click handler that GoalImageFragment attaches as the negative button of its image-source
 * dialog; a click simply dismisses that dialog.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final GoalImageFragment fragment;

    CancelClickListener(GoalImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
