/*
 * Records each tapped item index in the shared one-element array. It does not dismiss, so
 * SingleChoiceOkListener reads the latest pick.
 */
package com.sytenia.app.goaltracker.listeners;

import android.content.DialogInterface;

class SingleChoiceListener implements DialogInterface.OnClickListener {
    final AlertDialogFactory factory;
    final int[] chosen;

    SingleChoiceListener(AlertDialogFactory _factory, int[] _chosen) {
        factory = _factory;
        chosen = _chosen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chosen[0] = which;
    }

}
