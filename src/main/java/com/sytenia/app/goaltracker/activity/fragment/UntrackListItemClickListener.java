/*
 * Opens the detail screen for the goal in the tapped row of GoalListFragment's untracked list,
 * passing the tag UNTRACK.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

class UntrackListItemClickListener implements AdapterView.OnItemClickListener {

    final GoalListFragment fragment;

    UntrackListItemClickListener(GoalListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.openGoalDetail(parent, position, "UNTRACK");
    }
}
