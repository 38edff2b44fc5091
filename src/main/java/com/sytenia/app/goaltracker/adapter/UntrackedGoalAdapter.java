/*
 * Fills the rows of the untracked goal list with the due-day count, the name, the total progress
 * and a complete or not-complete icon. Rows are reused through an UntrackedGoalViewHolder kept in
 * the view tag, and ProgressManager supplies fresh statistics on every bind. Unlike the today
 * list, it draws no progress bar and writes no progress back onto the Goal.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.progress.ProgressManager;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.Statistics;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.util.DecimalUtil;

import java.util.List;

/**
 * Adapter of Untrack Tab List View
 */
public class UntrackedGoalAdapter extends GoalBaseAdapter {
    private static final String TAG = UntrackedGoalAdapter.class.getName();

    private ProgressManager progressManager;

    public UntrackedGoalAdapter(Context context, List items) {
        super(context, items);
        this.progressManager = ProgressManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the entry at this position is null, the row's views keep whatever text and icon
        // they already held.
        Goal goal = (Goal) items.get(position);
        UntrackedGoalViewHolder holder;
        if (null == convertView) {
            convertView = this.inflater.inflate(R.layout.list_item_untrack_goal, null);
            holder = new UntrackedGoalViewHolder(this);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_totay_status);
            holder.dueDayText = (TextView) convertView.findViewById(R.id.txt_goal_due_day);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_goal_name);
            holder.rateText = (TextView) convertView.findViewById(R.id.txt_goal_complete_rate);
            // The holder is stored as the tag so a recycled row reuses its looked-up views.
            convertView.setTag(holder);
        } else {
            holder = (UntrackedGoalViewHolder) convertView.getTag();
        }
        if (null != goal) {
            // daysUntilDue returns 0 for a goal past its end date, so the due-day text never shows
            // a negative count.
            int days = daysUntilDue(goal);
            holder.dueDayText.setText(String.format(this.dueDayFormat, days));
            holder.nameText.setText(goal.getName());
            // show completion from statistics
            Statistics goalStatus = progressManager.getProgressInfo(goal);
            // Yes/no and mark goals count whole units, so their total is shown without decimals;
            // other kinds show one decimal.
            if (InputKind.YESORNO.matchesName(goal.getType()) || InputKind.MARK.matchesName(goal.getType())) {
                holder.rateText.setText(DecimalUtil.formatInteger(goalStatus.getTotalProgress()));
            } else {
                holder.rateText.setText(DecimalUtil.formatOneDecimal(goalStatus.getTotalProgress()));
            }
            // check if this goal had been completed or not today.
            try {
                // Only whether the call throws matters: a return marks the goal complete today,
                // while a StorageException marks it not complete and is logged.
                this.recordStore.findTodayByGoalId(goal.getId());
                holder.statusIcon.setBackgroundResource(R.drawable.complete);
            } catch (StorageException exception) {
                holder.statusIcon.setBackgroundResource(R.drawable.nocomplete);
                Log.e(TAG, exception.getMessage());
            }
        }
        return convertView;

    }
}
