/*
 * Result callback that ignores the data it receives and sets a text view to the label RecordLabels
 * gives for a value fixed at construction.
 */
package com.sytenia.app.goaltracker.listeners;

import android.widget.TextView;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.progress.RecordLabels;

import java.util.Map;

class TextViewCallbackUpdater implements ResultCallback {

    final TextView textView;
    final int value;
    final AlertDialogFactory owner;

    TextViewCallbackUpdater(AlertDialogFactory owner, TextView textView, int value) {
        this.owner = owner;
        this.textView = textView;
        this.value = value;
    }

    @Override
    public void onResult(Map data) {
        // The label changes only when onResult is called, not when this object is built.
        this.textView.setText(RecordLabels.getLabel(value));
    }

}
