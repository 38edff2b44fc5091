/*
 * Fills each row of today's goal list with the due-day count, the name, the completion text and a
 * styled progress bar. Each row also gets an expected-progress indicator placed by percent and a
 * complete or not-complete icon. Statistics come from ProgressManager for each bind, and
 * bindGoalDetails also writes the total progress back onto the Goal. The indicator needs the bar's
 * pixel width, so it is placed at once when ProgressViewHelper.barWidth is known; otherwise a
 * TodayProgressCallback on the bar places it after measurement.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.ProgressViewHelper;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.progress.ProgressManager;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.Statistics;
import com.sytenia.app.goaltracker.ui.ProgressView;
import com.sytenia.app.goaltracker.util.DecimalUtil;

import java.util.List;

/**
 * Adapter of Today Tab List view
 */
public class TodayGoalAdapter extends GoalBaseAdapter {
    private static final String TAG = TodayGoalAdapter.class.getName();

    /**
     * Package-visible so that TodayProgressCallback can place the indicator through this same
     * helper.
     */
    ProgressViewHelper progressHelper ;

    private ProgressManager progressManager;

    public TodayGoalAdapter(Context context, List todaysGoals) {
        super(context, todaysGoals);
        this.progressHelper = new ProgressViewHelper(context.getResources());
        this.progressManager = ProgressManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Goal goal = (Goal) items.get(position);
        TodayGoalViewHolder holder;
        if (null == convertView) {
            convertView = this.inflater.inflate(R.layout.list_item_track_goal, null);
            holder = new TodayGoalViewHolder(this);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_totay_status);
            holder.dueDayText = (TextView) convertView.findViewById(R.id.txt_goal_due_day);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_goal_name);
            // progress view
            holder.progressBar = (ProgressView) convertView.findViewById(R.id.goal_progress);
            holder.rateText = (TextView) convertView.findViewById(R.id.txt_goal_complete_rate);
            holder.indicatorLayout = (LinearLayout) convertView.findViewById(R.id.expect_progress_indicator_layout);

            // The holder is kept as the row's tag so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (TodayGoalViewHolder) convertView.getTag();
        }
        if (null != goal) {
            int days = this.daysUntilDue(goal);
            holder.dueDayText.setText(String.format(this.dueDayFormat, days));
            holder.nameText.setText(goal.getName());
            // show completion rate from progress record
            bindGoalDetails(holder, goal);

            // check if this goal had been completed or not today.
            try {
                // The returned value is not used: the icon shows complete whenever this call
                // returns and not complete when it throws StorageException.
                this.recordStore.findTodayByGoalId(goal.getId());
                holder.statusIcon.setBackgroundResource(R.drawable.complete);
            } catch (StorageException exception) {
                holder.statusIcon.setBackgroundResource(R.drawable.nocomplete);
                Log.e(TAG, exception.getMessage());
            }
        }
        return convertView;
    }

    private void bindGoalDetails(TodayGoalViewHolder holder, final Goal goal) {
        final Statistics goalStatus = progressManager.getProgressInfo(goal);
        // Writes the total progress onto the Goal object held in items, so the listed goals carry
        // the value that is shown.
        goal.setProgress(goalStatus.getTotalProgress());
        String value = DecimalUtil.formatOneDecimal(goalStatus.getCompleted());
        holder.rateText.setText(value);
        // Completed and percent are cut to int for the bar, so for example 42.9 percent becomes
        // 42.
        progressHelper.applyProgressStyle(holder.progressBar, (int) goalStatus.getCompleted(), (int) goalStatus.getPercent());
        // A static base of 0 means the bar width is not known yet, so the indicator waits for the
        // view to be measured. Otherwise it is placed now, and a recycled row drops the callback of
        // the goal it showed before.
        if (ProgressViewHelper.barWidth == 0) {
            // wait for the progress view to be layouted.
            holder.progressBar.setCallbackListener(new TodayProgressCallback(this, holder, goalStatus));
        } else {
            holder.progressBar.setCallbackListener(null);
            // Uses the shared bar width already known, so this row needs no measurement before the
            // indicator is placed.
            progressHelper.setMarginByPercent(holder.indicatorLayout, (int) goalStatus.getPercent());
        }

    }

}
