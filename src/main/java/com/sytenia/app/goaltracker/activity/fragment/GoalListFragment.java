/*
 * Shows the user's goals split into a tracked list and an untracked list on two pages of a
 * ViewFlipper, switched by two tab views. Each onResume reads the current category from ShareData
 * and reloads both lists from the goal DAO, taking either all goals or only that category's. It
 * then sorts them by the sort type and order stored in default SharedPreferences and picks which
 * page to show. The options menu opens the create-goal wizard or a sort dialog, whose OK handler
 * writes those preferences and re-sorts. Row clicks open the goal's detail screen.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.CreateGoalWizardActivity;
import com.sytenia.app.goaltracker.activity.GoalDetailActivity;
import com.sytenia.app.goaltracker.activity.NavigationDrawerActivity;
import com.sytenia.app.goaltracker.adapter.TodayGoalAdapter;
import com.sytenia.app.goaltracker.adapter.UntrackedGoalAdapter;
import com.sytenia.app.goaltracker.db.dao.GoalDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.Category;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.enums.SortField;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.listeners.ComparatorFactory;
import com.sytenia.app.goaltracker.util.ShareData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoalListFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = GoalListFragment.class.getName();

    private ListView trackListView;
    private ListView untrackListView;

    /**
     * Package-private so SortDialogClickListener can notify both adapters after it re-sorts the
     * lists.
     */
    TodayGoalAdapter trackAdapter;
    UntrackedGoalAdapter untrackAdapter;

    private GoalDao goalDataSource;
    private ComparatorFactory comparatorFactory;

    /**
     * These same list objects are handed to the adapters in setupListViews, so reloadGoals clears
     * and refills them in place rather than assigning new lists.
     */
    private List trackGoals = new ArrayList();
    private List untrackGoals = new ArrayList();

    private TextView categoryNameView;
    private TextView allGoalsNumView;

    private ViewFlipper flipper;

    private LinearLayout untrackTab;
    private LinearLayout trackTab;
    private View untrackTabIndicator;
    private View trackTabIndicator;

    /**
     * Null means no category is selected: all goals are loaded and the header shows the
     * all-category label.
     */
    private Category currentCategory = null;

    /**
     * Read only when the options menu is created; while true, no menu items are added.
     */
    private boolean menuSuppressed = false;

    /**
     * Holds the sortType and sortOrder keys; package-private because SortDialogClickListener
     * writes both of them.
     */
    SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Indicates this will modify the menu bar within the Action Bar
        setHasOptionsMenu(true);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_goallist_container, container, false);

        categoryNameView = (TextView) v.findViewById(R.id.category_name_in_goal_list);
        allGoalsNumView = (TextView) v.findViewById(R.id.txt_all_goals_num);

        flipper = (ViewFlipper) v.findViewById(R.id.flipper);

        trackTab = (LinearLayout) v.findViewById(R.id.trackgoal_tab);
        trackTab.setOnClickListener(this);
        trackTabIndicator = v.findViewById(R.id.trackgoal_tab_indicator);
        untrackTab = (LinearLayout) v.findViewById(R.id.untrackgoal_tab);
        untrackTab.setOnClickListener(this);
        untrackTabIndicator = v.findViewById(R.id.untrackgoal_tab_indicator);

        // Both pages are inflated without a parent and added in this order, so child 0 is the
        // tracked list and child 1 the untracked one. updateFlipperState and onClick index the
        // flipper by that order.
        LinearLayout trackView = (LinearLayout) inflater.inflate(R.layout.fragment_track_goallist, null);
        LinearLayout untrackView = (LinearLayout) inflater.inflate(R.layout.fragment_untrack_goallist, null);

        flipper.addView(trackView);
        flipper.addView(untrackView);

        trackListView = (ListView) trackView.findViewById(R.id.track_goallist_view);
        untrackListView = (ListView) untrackView.findViewById(R.id.untrack_goallist_view);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The DAO is first created here, and refreshData does nothing while it is null, so no
        // goals are loaded before this point. onResume runs later and performs the first load.
        goalDataSource = new SqliteGoalDao(getActivity());
        comparatorFactory = new ComparatorFactory(getActivity());

        setupListViews();
    }

    private void setupListViews() {

        trackAdapter = new TodayGoalAdapter(getActivity(), trackGoals);
        trackListView.setAdapter(trackAdapter);
        trackListView.setOnItemClickListener(new TrackListItemClickListener(this));

        untrackAdapter = new UntrackedGoalAdapter(getActivity(), untrackGoals);
        untrackListView.setAdapter(untrackAdapter);
        untrackListView.setOnItemClickListener(new UntrackListItemClickListener(this));
    }

    /**
     * Takes the Goal in the clicked row from the list's adapter. It passes that goal, the current
     * category and isHistory false as serializable extras to the detail activity.
     */
    void openGoalDetail(AdapterView parent, int position, String listTag) {

        Goal goal = (Goal) parent.getItemAtPosition(position);

        Bundle args = new Bundle();
        args.putSerializable("goal", goal);
        args.putSerializable("category", currentCategory);
        args.putSerializable("isHistory", false);

        Intent intent = new Intent(getActivity(), GoalDetailActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        updateFlipperState();
    }

    /**
     * Opens on the untracked page only when there are no tracked goals but some untracked ones.
     * For example, 0 tracked and 3 untracked shows child 1 with a count of 3, while 0 and 0 stays
     * on the tracked page with the count 0 set by refreshData.
     */
    private void updateFlipperState() {
        if (trackGoals.size() == 0 && untrackGoals.size() != 0) {
            flipper.setDisplayedChild(1);
            showUntrackTabIndicator();
            allGoalsNumView.setText(String.valueOf(untrackGoals.size()));
        } else {
            flipper.setDisplayedChild(0);
            showTrackTabIndicator();
        }
    }

    /**
     * Returns without touching any view until onActivityCreated has created the DAO. A
     * StorageException from ShareData is treated the same as no category selected, so all goals
     * are shown.
     */
    public void refreshData() {
        if (goalDataSource != null) {
            try {
                currentCategory = (Category) ShareData.getInstance().get("currentCategory");
            } catch (StorageException e) {
                currentCategory = null;
            }
            reloadGoals();

            // The count is reset to the track list size on every refresh; onClick and
            // updateFlipperState switch it to the size of the tab being shown.
            allGoalsNumView.setText(String.valueOf(trackGoals.size()));
            if (currentCategory == null) {
                categoryNameView.setText(R.string.all_category);
            } else {
                categoryNameView.setText(currentCategory.getName());
            }

            // The adapters are notified only after reloadGoals has refilled and sorted both lists.
            trackAdapter.notifyDataSetChanged();
            untrackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears both lists, refills them for the selected category or for all categories, then sorts.
     * A failed query is only logged, which leaves that list empty and shows a count of 0.
     */
    private void reloadGoals() {

        trackGoals.clear();
        untrackGoals.clear();

        if (currentCategory == null) {
            loadAllTrackGoals();
            loadAllUntrackGoals();
        } else {
            loadUntrackGoalsByCategory();
            loadTrackGoalsByCategory();
        }

        sortGoals();
    }

    private void loadAllTrackGoals() {
        try {
            trackGoals.addAll(goalDataSource.findTracked());
        } catch (StorageException e) {
            Log.e(LOG_TAG, "findAllTrackGoals return null");
        }
    }

    private void loadAllUntrackGoals() {
        try {
            untrackGoals.addAll(goalDataSource.findUntracked());
        } catch (StorageException e) {
            Log.e(LOG_TAG, "findAllUnTrackGoals return null");
        }
    }

    private void loadUntrackGoalsByCategory() {
        try {
            // currentCategory is non-null here, because reloadGoals calls the by-category loaders
            // only in its non-null branch.
            untrackGoals.addAll(goalDataSource.findUntrackedByCategoryId(currentCategory.getId()));
        } catch (StorageException e) {
            Log.e(LOG_TAG, "findUnTrackGoalsByCategoryId return null, categoryId:" + currentCategory.getId());
        }
    }

    private void loadTrackGoalsByCategory() {
        try {
            trackGoals.addAll(goalDataSource.findTrackedByCategoryId(currentCategory.getId()));
        } catch (StorageException e) {
            Log.e(LOG_TAG, "findTrackGoalsByCategoryId return null, categoryId:" + currentCategory.getId());
        }
    }

    /**
     * Reorders both lists in place with one comparator built from the stored preferences,
     * defaulting to CREATE_TIME and order "1" when they are unset. It does not notify the
     * adapters, so refreshData and SortDialogClickListener do that after calling it.
     */
    final void sortGoals() {
        Comparator c = null;
        String sortType = sharedPreferences.getString("sortType", SortField.CREATE_TIME.name());
        String sortOrder = sharedPreferences.getString("sortOrder", "1");

        // If the stored type matches no branch, c stays null and Collections.sort falls back to
        // natural ordering, which goals lack: it throws for two or more.
        if (SortField.CREATE_TIME.matchesName(sortType)) {
            c = comparatorFactory.dateComparator(sortOrder);
        } else if (SortField.NAME.matchesName(sortType)) {
            c = comparatorFactory.goalNameComparator(sortOrder);
        } else if (SortField.PROGRESS.matchesName(sortType)) {
            c = comparatorFactory.progressComparator(sortOrder);
        } else if (SortField.DUE_DAY.matchesName(sortType)) {
            c = comparatorFactory.dueDayComparator(sortOrder);
        }

        Collections.sort(trackGoals, c);
        Collections.sort(untrackGoals, c);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tab sets its slide animations before switching pages. The count label is then
            // set to the size of the page now displayed.
            case R.id.trackgoal_tab:

                showTrackTabIndicator();

                this.flipper.setInAnimation(getActivity(), R.anim.slide_in_left);
                this.flipper.setOutAnimation(getActivity(), R.anim.slide_out_right);
                flipper.setDisplayedChild(0);
                allGoalsNumView.setText(String.valueOf(trackGoals.size()));
                break;

            case R.id.untrackgoal_tab:

                showUntrackTabIndicator();

                flipper.setInAnimation(getActivity(), R.anim.slide_in_right);
                flipper.setOutAnimation(getActivity(), R.anim.slide_out_left);
                flipper.setDisplayedChild(1);
                allGoalsNumView.setText(String.valueOf(untrackGoals.size()));
                break;
        }
    }

    private void showUntrackTabIndicator() {
        trackTabIndicator.setBackgroundResource(R.color.light_gray);
        untrackTabIndicator.setBackgroundResource(R.color.blue);
    }

    private void showTrackTabIndicator() {
        trackTabIndicator.setBackgroundResource(R.color.blue);
        untrackTabIndicator.setBackgroundResource(R.color.light_gray);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // When suppressed, neither the menu items nor the superclass call are added.
        if (!menuSuppressed) {
            inflater.inflate(R.menu.goal_list_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a NavigationDrawerActivity; any other activity makes this cast throw
        // ClassCastException on attach.
        super.onAttach(activity);
        ((NavigationDrawerActivity) activity).setSectionTitle(1);
    }

    public void setMenuSuppressed(boolean suppressed) {
        menuSuppressed = suppressed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items other than new and sort go to the superclass, and its result is returned.
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.action_new:
                openCreateGoal();
                break;

            case R.id.action_sort:
                showSortDialog();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void openCreateGoal() {
        Intent newGoalIntent = new Intent(getActivity(), CreateGoalWizardActivity.class);

        Bundle bundle = new Bundle();
        // Only isModify false is sent; no goal or category goes with it.
        bundle.putSerializable("isModify", false);
        newGoalIntent.putExtras(bundle);

        startActivity(newGoalIntent);
    }


    /**
     * Builds two single-choice lists, one for order and one for type, each prechecked from the
     * current preferences through sortOrderToIndex and sortTypeToIndex. OK hands both lists to
     * SortDialogClickListener, which reads the checked rows back through indexToSortOrder and
     * indexToSortType.
     */
    public void showSortDialog() {
        String[] sortOrders = getResources().getStringArray(R.array.sort_orders);
        String[] sortTypes = getResources().getStringArray(R.array.sort_by_types);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogContent = inflater.inflate(R.layout.dialog_select_sort_type, null);

        ListView orderList = (ListView) dialogContent.findViewById(R.id.order_list);
        orderList.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, sortOrders));
        orderList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Uses the same "1" default as sortGoals, so an unset preference checks row 0.
        orderList.setItemChecked(sortOrderToIndex(sharedPreferences.getString("sortOrder", "1")), true);

        ListView typeList = (ListView) dialogContent.findViewById(R.id.sort_by_list);
        typeList.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, sortTypes));
        typeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // same default as sortGoals(), so the dialog shows the order actually in use
        typeList.setItemChecked(sortTypeToIndex(sharedPreferences.getString("sortType", SortField.CREATE_TIME.name())), true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogContent).
                setPositiveButton("OK", new SortDialogClickListener(this, orderList, typeList));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Maps the stored order to a row: "1" gives 0, "0" gives 1, and any other value falls back to
     * row 0.
     */
    private int sortOrderToIndex(String sortOrder) {
        return "1".equals(sortOrder) ? 0 : ("0".equals(sortOrder) ? 1 : 0);
    }

    /**
     * Inverse of sortOrderToIndex: row 0 gives "1" and row 1 gives "0". Any other index, such as
     * -1 when no row is checked, also gives "1".
     */
    String indexToSortOrder(int orderIndex) {
        String order = "1";
        switch (orderIndex) {
            case 0:
                order = "1";
                break;
            case 1:
                order = "0";
                break;
        }
        return order;
    }

    /**
     * Rows 0 to 3 map to NAME, PROGRESS, DUE_DAY and CREATE_TIME. This must stay the inverse of
     * sortTypeToIndex so the dialog rechecks the saved type; any other index returns null.
     */
    String indexToSortType(int typeIndex) {
        String type = null;
        switch (typeIndex) {
            case 0:
                type = SortField.NAME.name();
                break;
            case 1:
                type = SortField.PROGRESS.name();
                break;
            case 2:
                type = SortField.DUE_DAY.name();
                break;
            case 3:
                type = SortField.CREATE_TIME.name();
                break;
        }
        return type;
    }

    /**
     * A stored value that matches no field checks row 0, the NAME row.
     */
    private int sortTypeToIndex(String sortType) {
        int index = 0;
        if (SortField.NAME.matchesName(sortType)) {
            index = 0;
        } else if (SortField.PROGRESS.matchesName(sortType)) {
            index = 1;
        } else if (SortField.DUE_DAY.matchesName(sortType)) {
            index = 2;
        } else if (SortField.CREATE_TIME.matchesName(sortType)) {
            index = 3;
        }
        return index;
    }

}
