/*
 * Lists archived goals fetched through the goal DAO each time the fragment resumes, and shows a
 * centered toast when there are none. onResume loads first and then builds a new adapter over the
 * loaded list. Row clicks go to HistoryItemClickListener.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.NavigationDrawerActivity;
import com.sytenia.app.goaltracker.adapter.HistoryListAdapter;
import com.sytenia.app.goaltracker.db.dao.GoalDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.exception.StorageException;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment {

    private static final String LOG_TAG = HistoryFragment.class.getName();


    private ListView historyListView;

    private GoalDao goalDataSource;
    /**
     * Reassigned by loadHistory, so setupHistoryList must run after it to wrap the current list.
     */
    private List achievements = new ArrayList();
    private HistoryListAdapter historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indicates this will modify the menu bar within the Action Bar
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_history_list, container, false);

        historyListView = (ListView) v.findViewById(R.id.achievement_list);

        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
        setupHistoryList();
    }

    /**
     * Creates a new DAO on each call. achievements is replaced by the DAO's list rather than
     * refilled; on a StorageException the just-cleared list is kept, so the empty-history toast
     * appears.
     */
    private void loadHistory() {

        achievements.clear();
        goalDataSource = new SqliteGoalDao(getActivity());
        try {
            achievements = goalDataSource.findArchived();
        } catch (StorageException e) {
            Log.e(LOG_TAG, e.getMessage());
        }

        if (achievements.size() == 0) {
            Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.empty_history_list_tip_info),
                    Toast.LENGTH_LONG
            );
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void setupHistoryList() {
        // A fresh adapter is built because loadHistory may have swapped in a different list
        // object.
        historyAdapter = new HistoryListAdapter(getActivity(), achievements);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a NavigationDrawerActivity, or the cast throws on attach.
        super.onAttach(activity);
        ((NavigationDrawerActivity) activity).setSectionTitle(3);
    }

}
