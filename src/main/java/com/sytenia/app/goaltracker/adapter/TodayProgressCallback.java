/*
 * Keeps the holder and statistics of one row, so that when the progress view calls onComplete the
 * indicator margin is computed from that view's own measured width and the percent cut to an int.
 */
package com.sytenia.app.goaltracker.adapter;

import com.sytenia.app.goaltracker.callback.VoidCallback;
import com.sytenia.app.goaltracker.model.Statistics;

/**
 * Places the expected-progress indicator once the progress view has been measured.
 */
class TodayProgressCallback implements VoidCallback {
    final TodayGoalAdapter adapter;
    final TodayGoalViewHolder holder;
    final Statistics goalStatus;

    TodayProgressCallback(TodayGoalAdapter adapter, TodayGoalViewHolder holder, Statistics goalStatus) {
        this.adapter = adapter;
        this.holder = holder;
        this.goalStatus = goalStatus;
    }

    @Override
    public void onComplete() {
        this.adapter.progressHelper.setMarginWithBase(holder.indicatorLayout, (int) goalStatus.getPercent(), holder.progressBar.getMeasuredWidth());
    }
}
