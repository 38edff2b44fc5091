/*
 * Result callback that ignores the reported data and shows, in a text view, the RecordLabels label
 * for a value fixed at construction.
 */
package com.sytenia.app.goaltracker.listeners;

import android.widget.TextView;

import com.sytenia.app.goaltracker.callback.ResultCallback;
import com.sytenia.app.goaltracker.progress.RecordLabels;

import java.util.Map;

//更新显示的文字的监听器
class TextViewUpdater implements ResultCallback {

    final int value;
    final TextView textView;
    final AlertDialogFactory owner;

    TextViewUpdater(AlertDialogFactory owner, TextView textView, int value) {
        this.owner = owner;
        this.textView = textView;
        this.value = value;
    }

    @Override
    public void onResult(Map data) {
        // Data may be null, since it is never read.
        this.textView.setText(RecordLabels.getLabel(value));
    }

}
