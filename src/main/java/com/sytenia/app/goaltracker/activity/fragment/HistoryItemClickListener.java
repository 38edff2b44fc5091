/*
 * Click handler for the history list that opens GoalDetailActivity for the tapped goal. The
 * adapter item at the clicked position must be a Goal. It is passed as a serializable "goal" extra
 * with "isHistory" set to true, and the activity is started from the owning HistoryFragment.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sytenia.app.goaltracker.activity.GoalDetailActivity;
import com.sytenia.app.goaltracker.model.Goal;

/**
 * Listener class for clicking items in the list of History
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryFragment fragment;

    HistoryItemClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        Goal goal = (Goal) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goal", goal);
        bundle.putSerializable("isHistory", true);
        Intent intent = new Intent(fragment.getActivity(), GoalDetailActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
