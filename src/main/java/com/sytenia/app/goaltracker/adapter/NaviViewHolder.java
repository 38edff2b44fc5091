/*
 * Caches one navigation row's icon and label views; NaviAdapter stores it as the row's tag.
 */
package com.sytenia.app.goaltracker.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NaviViewHolder {
    final NaviAdapter adapter;

    NaviViewHolder(NaviAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    TextView label;
}
