/*
 * Caches the views of one history row so a recycled row skips findViewById lookups.
 */
package com.sytenia.app.goaltracker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HistoryViewHolder {
    ImageView statusIcon;
    TextView successRateText;
    TextView goalNameText;
    TextView completeText;
    TextView planText;
    final HistoryListAdapter adapter;

    HistoryViewHolder(HistoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
