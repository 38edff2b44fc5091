/*
 * Lists the stored categories, each with a count taken from the goal store, ordered by the sort
 * preferences, and offers options-menu actions to add a category or change the sort. State is
 * built across the lifecycle: onCreate makes the select callback, preferences and comparators,
 * onCreateView finds the ListView, and onActivityCreated makes the stores and binds the adapter to
 * the shared categories list. onResume then refills and sorts that list. Results come back through
 * NewCategoryNameCallback into addCategory, through SortOptionsClickListener into the preferences
 * and sortCategories, and through CategorySelectListener, which reaches the host through
 * fragmentCallbacks.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.NavigationDrawerActivity;
import com.sytenia.app.goaltracker.adapter.CategoryListAdapter;
import com.sytenia.app.goaltracker.db.dao.CategoryDao;
import com.sytenia.app.goaltracker.db.dao.GoalDao;
import com.sytenia.app.goaltracker.db.dao.SqliteCategoryDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.enums.DataType;
import com.sytenia.app.goaltracker.enums.SortField;
import com.sytenia.app.goaltracker.listeners.AlertDialogFactory;
import com.sytenia.app.goaltracker.listeners.ComparatorFactory;
import com.sytenia.app.goaltracker.model.Category;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryListFragment extends Fragment {

    /**
     * Found in onCreateView; bindAdapter sets the adapter on it, so bindAdapter must run after
     * that.
     */
    private ListView categoryList;
    /**
     * Made in onActivityCreated; supplies findAll and insert, and is also handed to the adapter.
     */
    private CategoryDao categoryStore;
    /**
     * Used only for countByCategoryId, one query per category on each reload.
     */
    private GoalDao categoryStatsStore;
    private AlertDialogFactory dialogs;
    private ComparatorFactory comparators;
    private NewCategoryNameCallback newCategoryCallback;
    private CategorySelectedCallback selectCallback;
    //data
    private List categories = new ArrayList();
    /**
     * Package-private so SortOptionsClickListener can refresh it after re-sorting; null until
     * onActivityCreated.
     */
    CategoryListAdapter categoryAdapter;

    /**
     * Set in onAttach from the host activity and read by CategorySelectListener when a category is
     * picked.
     */
    CategoryFragmentCallbacks fragmentCallbacks;
    /**
     * Holds the "categorySortOrder" and "categorySortType" codes; showSortDialog reads them,
     * SortOptionsClickListener writes them and sortCategories applies them.
     */
    SharedPreferences preferences;
    /**
     * Read only in onCreateOptionsMenu, so a change takes effect the next time the menu is built.
     */
    private boolean menuHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Made here because bindAdapter, run later from onActivityCreated, passes it to the
        // adapter.
        this.selectCallback = new CategorySelectListener(this);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // sortCategories needs both the preferences and these comparators, so they exist before
        // the first onResume sorts.
        this.comparators = new ComparatorFactory(getActivity());
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_category_list, container, false);
        this.categoryList = (ListView) view.findViewById(R.id.category_list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These need the activity, so they are made once it exists; categoryStore must be set
        // before bindAdapter hands it on.
        this.categoryStore = new SqliteCategoryDao(getActivity());
        this.categoryStatsStore = new SqliteGoalDao(getActivity());
        this.dialogs = new AlertDialogFactory(getActivity());
        this.newCategoryCallback = new NewCategoryNameCallback(this);
        bindAdapter();
    }

    private void bindAdapter() {
        // The adapter receives the categories list object itself, which is why reloadCategories
        // and addCategory change that object in place and then call notifyDataSetChanged.
        this.categoryAdapter =
                new CategoryListAdapter(getActivity(), this.categories, this.categoryStore, this.selectCallback);
        this.categoryList.setAdapter(this.categoryAdapter);
    }

    @Override
    public void onResume() {
        // Reloaded on every resume, so the counts and the categories are current each time the
        // list shows again.
        super.onResume();
        this.reloadCategories();
        this.categoryAdapter.notifyDataSetChanged();
    }


    private void reloadCategories() {
        // Cleared and refilled rather than replaced, keeping the same list object that is bound to
        // the adapter.
        if (!this.categories.isEmpty()) {
            this.categories.clear();
        }
        this.categories.addAll(this.categoryStore.findAll());
        //count for each category
        for (Category category : (List<Category>) this.categories) {
            // Counts are set after the list is filled and before sorting.
            category.setCount(this.categoryStatsStore.countByCategoryId(category.getId()));
        }
        // The stored sort preference is applied on every reload, as the sort dialog applies it.
        sortCategories();
    }

    void addCategory(String categoryName) {
        Category category = new Category();
        category.setName(categoryName);
        category.setCount(0);
        // A result of -1 is taken as a failed insert: the category gets no id and is not shown.
        long record = this.categoryStore.insert(category);
        if (record != -1) {
            category.setId(record);
            // Appended at the end without sorting; it takes its sorted place on the next onResume
            // or sort dialog OK.
            this.categories.add(category);
            this.categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!menuHidden) {
            inflater.inflate(R.menu.category_list_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    public void setMenuSuppressed(boolean hidden) {
        this.menuHidden = hidden;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_new:
                showNewCategoryDialog();
                break;

            case R.id.action_sort:
                showSortDialog();
                break;
        }
        // The superclass result is returned even for the two handled items.
        return super.onOptionsItemSelected(item);
    }

    private void showNewCategoryDialog() {
        // Starts empty; the entered name goes to NewCategoryNameCallback, which calls addCategory.
        AlertDialog dialog = this.dialogs.createTextInputDialog(
                "",
                R.string.create_category_title,
                DataType.TEXT,
                this.newCategoryCallback);
        dialog.show();
    }

    public void showSortDialog() {
        String[] sortOrders = getResources().getStringArray(R.array.sort_orders);
        String[] sortOptions = getResources().getStringArray(R.array.sort_by_types_category);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_sort_type, null);
        ListView orderList = (ListView) dialogView.findViewById(R.id.order_list);
        ArrayAdapter orderListAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, sortOrders);
        orderList.setAdapter(orderListAdapter);
        orderList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The stored code "1" checks row 0 and "0" checks row 1, the inverse of
        // positionToSortOrder used on OK.
        int order = sortOrderToPosition(this.preferences.getString("categorySortOrder", "1"));
        orderList.setItemChecked(order, true);

        ListView sortByList = (ListView) dialogView.findViewById(R.id.sort_by_list);
        ArrayAdapter sortByListAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_single_choice, sortOptions);
        sortByList.setAdapter(sortByListAdapter);
        sortByList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int sortType = sortTypeToPosition(this.preferences.getString("categorySortType", SortField.CREATE_TIME.name()));
        sortByList.setItemChecked(sortType, true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only an OK button is set; SortOptionsClickListener reads the two lists' checked rows
        // when it is pressed.
        builder.setView(dialogView)
                .setPositiveButton("OK", new SortOptionsClickListener(this, orderList, sortByList));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sort category list.
     */
    final void sortCategories() {
        // The defaults are the ones showSortDialog checks, so an unset preference sorts as shown.
        String sortBy = this.preferences.getString("categorySortType", SortField.CREATE_TIME.name());
        String sortOrder = this.preferences.getString("categorySortOrder", "1");
        Comparator comparator = null;
        // Any other sortBy leaves the comparator null, and Collections.sort then falls back to
        // natural ordering, which categories lack: it throws for two or more.
        if (SortField.NAME.name().equals(sortBy)) {
            comparator = this.comparators.nameComparator(sortOrder);
        } else if (SortField.CREATE_TIME.name().equals(sortBy)) {
            comparator = this.comparators.createTimeComparator(sortOrder);
        }
        Collections.sort(this.categories, comparator);
    }

    /**
     * Example: "0" gives 1; "1" and any other code, null included, give 0.
     */
    private int sortOrderToPosition(String orderTypeCode) {
        int position = 0;
        if ("1".equals(orderTypeCode)) {
            position = 0;
        } else if ("0".equals(orderTypeCode)) {
            position = 1;
        }
        return position;
    }


    /**
     * Example: 1 gives "0"; 0 and any other position give "1".
     */
    String positionToSortOrder(int order) {
        String orderType = "1";
        switch (order) {
            case 0:
                orderType = "1";
                break;
            case 1:
                orderType = "0";
                break;
        }
        return orderType;
    }

    /**
     * 0 gives the CREATE_TIME name, 1 the NAME name, any other position null.
     */
    String positionToSortType(int position) {
        String sortType = null;
        switch (position) {
            case 0:
                sortType = SortField.CREATE_TIME.name();
                break;
            case 1:
                sortType = SortField.NAME.name();
                break;
        }
        return sortType;
    }

    /**
     * Inverse of positionToSortType: a code CREATE_TIME.matchesName accepts gives 0, one NAME
     * accepts gives 1, anything else 0.
     */
    private int sortTypeToPosition(String sortByCode) {
        int position = 0;
        if (SortField.CREATE_TIME.matchesName(sortByCode)) {
            position = 0;
        } else if (SortField.NAME.matchesName(sortByCode)) {
            position = 1;
        }
        return position;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that doesn't implement the interface fails here with this message; the host must
        // also be a NavigationDrawerActivity for the cast after the try.
        try {
            this.fragmentCallbacks = (CategoryFragmentCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement CategoryFragmentCallbacks.");
        }

        ((NavigationDrawerActivity) activity).setSectionTitle(2);
    }
}
