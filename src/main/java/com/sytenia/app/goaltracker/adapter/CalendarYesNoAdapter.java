/*
 * Renders a yes/no goal's calendar as a grid of day cells and opens a check dialog when a day is
 * tapped. getView reuses an inflated cell through its CalendarYesNoCellHolder tag, shows the day
 * number, and picks an indicator image from the day's stored amount. onDayTapped loads the record
 * for the selected goal and the date key, then shows a yes/no dialog that saves through
 * SaveRecordListener.
 */
package com.sytenia.app.goaltracker.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.db.dao.ClickDao;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.util.DateUtil;

public class CalendarYesNoAdapter extends CalendarAdapter implements View.OnClickListener {
    private static final String LOG_TAG = CalendarAdapter.class.getName();
    private AlertDialog dialog = null;

    public CalendarYesNoAdapter(Context context, Goal goal, ClickDao dao) {
        super(context, goal, dao);
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
    	// The new holder is discarded when a recycled cell already carries one in its tag.
    	CalendarYesNoCellHolder holder = new CalendarYesNoCellHolder(this);
        if (cell == null) {
            cell = this.inflater.inflate(R.layout.calendar_yesno_cell, null);
            holder.leftDivider = cell.findViewById(R.id.left_divider);
            holder.rightDivider = cell.findViewById(R.id.right_divider);
            holder.topDivider = cell.findViewById(R.id.top_divider);
            holder.bottomDivider = cell.findViewById(R.id.bottom_divider);

            holder.cellLayout = (LinearLayout)cell.findViewById(R.id.calendar_yesno_cell_layout);
            holder.cellLayout.setOnClickListener(this);
            holder.cellLayout.setOnLongClickListener(this);
            holder.dayText = (TextView)cell.findViewById(R.id.calendar_day);
            holder.checkIndicator = (ImageView)cell.findViewById(R.id.check_indicator);
            cell.setTag(holder);
        }
        else {
            holder = (CalendarYesNoCellHolder) cell.getTag();
        }

        // Set day text
        DayCell dayCell = (DayCell) this.days.get(position);
        // Padding cells outside the month have a day number of zero or less and get empty text.
        holder.dayText.setText(dayCell.dayNumber > 0 ? String.valueOf(dayCell.dayNumber) : "");

        // Set check value
        int resource = R.drawable.blank;
        // Amount 1 shows the yes image and 2 shows the no image; anything else, including 0, a
        // missing day or 1.5, shows blank.
        if (dayCell.amount == 1) {
        	resource = R.drawable.yes;
        }
        else if (dayCell.amount == 2) {
        	resource = R.drawable.no;
        }
        holder.checkIndicator.setBackgroundResource(resource);
        // The holder's callbacks make the top and left dividers visible.
        applyCellMarkers(position, holder);
        
        // Highlight today's day of month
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
        // The date key comes from the formatted time of the inherited currentMonth.
        String dateKey = DateUtil.format(this.currentMonth.getTime());
        selectedRecord = null;
        try {
            selectedRecord = recordStore.findByGoalIdAndDate(this.selectedGoal.getId(), dateKey);
        } catch (StorageException se) {
            Log.e(LOG_TAG, se.getMessage());
        }
        // The stored value is truncated to int, so 1.0 becomes 1. With no record the dialog
        // starts from 0, which the grid shows as blank.
        int checkValue = (selectedRecord != null) ? (int) selectedRecord.getValue() : 0;
        // Saving is handed to SaveRecordListener, which is bound to this adapter.
        dialog = dialogFactory.createYesNoDialog(
                this.selectedGoal.getName(),
                dateKey,
                checkValue,
                new SaveRecordListener(this));

        dialog.show();
    }


}
