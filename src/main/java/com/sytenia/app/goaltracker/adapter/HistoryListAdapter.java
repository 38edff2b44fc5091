/*
 * Backs a list of goals, each row showing the goal's name, success rate, and done and plan totals.
 * getView reuses row views through HistoryViewHolder and asks ProgressManager for each goal's
 * Statistics on every bind. Yes/no and mark goals show whole-number totals, while numeric goals
 * show float totals. The success rate also picks a red, medium or green color for the status icon
 * and the rate text.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.Statistics;
import com.sytenia.app.goaltracker.enums.InputKind;
import com.sytenia.app.goaltracker.progress.ProgressManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends BaseAdapter {
    private List goals = new ArrayList();
    private Context context;
    /**
     * Obtained from ProgressManager.getInstance with the context given to the constructor.
     */
    private ProgressManager progressManager;
    private LayoutInflater inflater;
    /**
     * The done and plan prefixes are read once and joined to each total with a space.
     */
    private String doneLabel;
    private String planLabel;

    public HistoryListAdapter(
        Context context,
        List goals) {
        this.context = context;
        this.goals = goals;
        this.progressManager = ProgressManager.getInstance(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
        this.doneLabel = context.getResources().getString(R.string.progress_title_done);
        this.planLabel = context.getResources().getString(R.string.progress_title_plan);
    }
    
    @Override
    public int getCount() {
        return this.goals.size();
    }

    @Override
    public Object getItem(int position) {
        return this.goals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HistoryViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_item_history, null);
            
            holder = new HistoryViewHolder(this);
            holder.statusIcon = (ImageView)view.findViewById(R.id.img_total_status);
            holder.successRateText = (TextView)view.findViewById(R.id.txt_success_rate);
            holder.goalNameText = (TextView)view.findViewById(R.id.txt_goal_name);
            holder.completeText = (TextView)view.findViewById(R.id.progress_total_complete);
            holder.planText = (TextView)view.findViewById(R.id.progress_total_plan);
            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder)view.getTag();
        }

        // 显示事项名和完成度
        Goal goal = (Goal)goals.get(position);
        // A null entry leaves the row's views as they were, so a recycled row keeps its previous
        // content.
        if (goal != null) {
            Statistics stats = this.progressManager.getProgressInfo(goal);
            
            holder.goalNameText.setText(goal.getName());
       
            // 显示完成度
            float successRate = stats.getCompleted();
            // Yes/no and mark goals show the done and plan totals truncated to whole numbers.
            // Numeric goals show the float values, e.g. 12.5.
            if (goal.getType().equals(InputKind.YESORNO.toString())
                    || goal.getType().equals(InputKind.MARK.toString())) {
                // DecimalFormat("#") shows no fraction digits, so 69.6 is shown as "70".
                holder.successRateText.setText(new DecimalFormat("#").format(successRate));
                holder.completeText.setText(this.doneLabel + " " + String.valueOf((int)stats.getTotalProgress()));
                holder.planText.setText(this.planLabel + " " + String.valueOf((int)stats.getTotalValue()));
            } else if (goal.getType().equals(InputKind.NUM.toString())) {
                holder.successRateText.setText(new DecimalFormat("#").format(successRate));
                holder.completeText.setText(this.doneLabel + " " + String.valueOf(stats.getTotalProgress()));
                holder.planText.setText(this.planLabel + " " + String.valueOf(stats.getTotalValue()));
            }

            // 显示完成状态
            if (successRate < 33.0f) {
                holder.statusIcon.setBackgroundResource(R.color.red);
                holder.successRateText.setTextColor(this.context.getResources().getColor(R.color.red));
            }
            else if (successRate >= 33.0f && successRate < 70.0f) {
                holder.statusIcon.setBackgroundResource(R.color.medium);
                holder.successRateText.setTextColor(this.context.getResources().getColor(R.color.medium));
            }
            else if (successRate >= 70.0f) {
                holder.statusIcon.setBackgroundResource(R.color.green);
                holder.successRateText.setTextColor(this.context.getResources().getColor(R.color.green));
            }     
        }
        return view;
    }

}
