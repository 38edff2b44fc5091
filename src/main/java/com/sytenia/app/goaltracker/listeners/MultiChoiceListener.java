/*
 * Multi-choice dialog handler that mirrors each item's checked state into a boolean array shared
 * with the caller, indexed by item position.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final boolean[] checked;
    final AlertDialogFactory owner;

    MultiChoiceListener(AlertDialogFactory owner, boolean[] checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which must be a valid index into checked.
        if (isChecked) {
            this.checked[which] = true;
        } else {
            this.checked[which] = false;
        }
    }

}
