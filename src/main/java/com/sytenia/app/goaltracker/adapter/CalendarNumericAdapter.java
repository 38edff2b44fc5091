/*
 * Renders a numeric goal's calendar as a grid of day cells and opens an amount dialog when a day
 * is tapped. getView fills one cell per position from the inherited days list, reusing an inflated
 * cell through its CalendarNumericCellHolder tag. It shows the day number and the amount, and
 * colors today's day number. onDayTapped looks up the stored record for the selected goal and the
 * date key. It then shows a numeric dialog whose SaveRecordListener writes the result back through
 * this adapter.
 */
package com.sytenia.app.goaltracker.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.db.dao.ClickDao;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.util.DateUtil;
import com.sytenia.app.goaltracker.util.DecimalUtil;

public class CalendarNumericAdapter extends CalendarAdapter implements View.OnClickListener {
    /**
     * Uses the base class name, so log lines from this adapter carry the CalendarAdapter tag.
     */
    private static final String LOG_TAG = CalendarAdapter.class.getName();
    /**
     * Keeps a reference to the most recently shown amount dialog.
     */
    private AlertDialog dialog = null;

    public CalendarNumericAdapter(Context context, Goal goal, ClickDao clickStore) {
        super(context, goal, clickStore);
    }

    //调整日历中的日期
    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        // A fresh holder is built on every call, but it is kept only when a new cell is inflated;
        // a recycled cell swaps in its tagged holder.
        CalendarNumericCellHolder holder = new CalendarNumericCellHolder(this);
        if (cell == null) {
            cell = this.inflater.inflate(R.layout.calendar_numeric_cell, null);
            holder.leftDivider = cell.findViewById(R.id.left_divider);
            holder.rightDivider = cell.findViewById(R.id.right_divider);
            holder.topDivider = cell.findViewById(R.id.top_divider);
            holder.bottomDivider = cell.findViewById(R.id.bottom_divider);
            holder.cellLayout = (LinearLayout)cell.findViewById(R.id.calendar_numeric_cell_layout);
            holder.cellLayout.setOnClickListener(this);
            holder.cellLayout.setOnLongClickListener(this);
            holder.dayText = (TextView)cell.findViewById(R.id.calendar_day);
            holder.amountText = (TextView)cell.findViewById(R.id.calendar_day_num);
            cell.setTag(holder);
        } else {
            holder = (CalendarNumericCellHolder) cell.getTag();
        }

        // 显示每月的日期
        DayCell dayCell = (DayCell) this.days.get(position);
        // Cells with a day number of zero or less are padding outside the month and show no
        // number.
        holder.dayText.setText(dayCell.dayNumber > 0 ? String.valueOf(dayCell.dayNumber) : "");
        String amount = DecimalUtil.formatOneDecimal(dayCell.amount);
        // Float.MIN_NORMAL marks a day with no amount and shows blank text; a real zero still
        // shows as "0.0".
        if (dayCell.amount == Float.MIN_NORMAL) {
            amount = "";
        }
        holder.amountText.setText(amount);
        // Passes the holder, whose DayCellListener callbacks make the top and left dividers
        // visible.
        applyCellMarkers(position, holder);

        // 高亮今天的日期
        if (DateUtil.format(this.today.getTime()).equals(dayCell.getLabel())) {
            holder.dayText.setTextColor(this.resources.getColor(R.color.light_blue));
        }
        else {
            holder.dayText.setTextColor(this.resources.getColor(R.color.gray));
        }
        return cell;
    }

    @Override
    protected void onDayTapped() {
        // The lookup key is the formatted time of the inherited currentMonth calendar.
        String dateKey = DateUtil.format(this.currentMonth.getTime());
        selectedRecord = null;
        try {
            // A storage failure is only logged, so selectedRecord stays null and the dialog opens
            // as a new entry starting at 0.
            selectedRecord = recordStore.findByGoalIdAndDate(this.selectedGoal.getId(), dateKey);
        } catch (StorageException se) {
            Log.e(LOG_TAG, se.getMessage());
        }

        float amount = selectedRecord != null ? selectedRecord.getValue() : 0.0f;
        // The fourth argument is true when no record exists, which tells the dialog to treat the
        // save as a new record.
        dialog = dialogFactory.createNumericDialog(
                this.selectedGoal.getName(),
                dateKey,
                amount,
                selectedRecord == null,
                new SaveRecordListener(this));
        dialog.show();
    }

}
