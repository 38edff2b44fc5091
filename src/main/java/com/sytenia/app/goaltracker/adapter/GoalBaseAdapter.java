/*
 * Holds the shared setup for the goal list adapters. It keeps the goal list, and its constructor
 * prepares the inflater, resources, the due-day format string, the default preferences and a
 * SQLite-backed record store for the subclasses' getView. List positions double as item ids, and
 * daysUntilDue gives the days remaining before a goal's end date.
 */
package com.sytenia.app.goaltracker.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.db.dao.ClickDao;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base adapter for the goal lists.
 */
public abstract class GoalBaseAdapter extends BaseAdapter {

    protected List items = new ArrayList<>();
    // LayoutInflater used by all the subclasses.
    protected LayoutInflater inflater;
    protected Resources resources;
    protected String dueDayFormat;
    protected ClickDao recordStore;
    protected SharedPreferences preferences;

    public GoalBaseAdapter(Context context, List items) {
        this.items = items;
        this.resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Subclasses fill this format string with the result of daysUntilDue through
        // String.format.
        dueDayFormat = resources.getString(R.string.due_day);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.recordStore = new SqliteClickDao(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the number of days until the goal is due, never negative.
     */
    protected int daysUntilDue(Goal goal) {
        Date dueDate = DateUtil.parse(goal.getEndDate());
        int days = DateUtil.daysBetween(DateUtil.today(), dueDate);
        // A goal already past its end date, for example at -3 days, reports 0 instead of a
        // negative count.
        if (days < 0) {
            days = 0;
        }
        return days;
    }
}
