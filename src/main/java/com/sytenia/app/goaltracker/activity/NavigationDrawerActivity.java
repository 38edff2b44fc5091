/*
 * Main screen that hosts a navigation drawer and swaps one of four reusable fragments into the
 * container. The fragments are the goal list, category list, history and more screens. Drawer
 * selections and category picks come in through the two callback interfaces and lead to fragment
 * transactions. The section title is held in a field that restoreActionBar pushes to the action
 * bar. Analytics tracking is paired across onStart and onStop, and the shared database is closed
 * in onDestroy.
 */
package com.sytenia.app.goaltracker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.activity.fragment.CategoryFragmentCallbacks;
import com.sytenia.app.goaltracker.activity.fragment.CategoryListFragment;
import com.sytenia.app.goaltracker.activity.fragment.GoalListFragment;
import com.sytenia.app.goaltracker.activity.fragment.HistoryFragment;
import com.sytenia.app.goaltracker.activity.fragment.MoreFragment;
import com.sytenia.app.goaltracker.activity.fragment.NavigationDrawerCallbacks;
import com.sytenia.app.goaltracker.activity.fragment.NavigationDrawerFragment;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.util.ActivityHelper;
import com.sytenia.app.goaltracker.util.ShareData;
import com.google.analytics.tracking.android.EasyTracker;

public class NavigationDrawerActivity extends AppCompatActivity implements NavigationDrawerCallbacks, CategoryFragmentCallbacks {
    private NavigationDrawerFragment drawerFragment;
    /**
     * This is the title shown by restoreActionBar. It starts as the activity title, and
     * setSectionTitle replaces it.
     */
    private CharSequence title;
    private GoalListFragment goalListFragment = null;
    private CategoryListFragment categoryListFragment = null;
    private HistoryFragment historyFragment = null;
    private MoreFragment moreFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        // The four fragments are created once and reused for every switch. The drawer and menu
        // callbacks dereference them, so they must be assigned before any of those callbacks can
        // run.
        goalListFragment = new GoalListFragment();
        categoryListFragment = new CategoryListFragment();
        historyFragment = new HistoryFragment();
        moreFragment = new MoreFragment();
        setContentView(R.layout.drawer_base);
        // This works only after setContentView, because the drawer fragment comes from the
        // inflated layout.
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        title = getTitle();
        drawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
    }

    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch(position) {
            case 0:
                // The shared currentCategory entry is cleared before refreshing. onCategoryChosen
                // refreshes the same fragment with that entry left in place.
                ShareData.getInstance().remove("currentCategory");
                goalListFragment.refreshData();
                fragmentManager.beginTransaction().replace(R.id.container, goalListFragment).commit();
                break;
            case 1:
                fragmentManager.beginTransaction().replace(R.id.container, categoryListFragment).commit();
                break;
            case 2:
                fragmentManager.beginTransaction().replace(R.id.container, historyFragment).commit();
                break;
            // Positions 3 to 5 all show moreFragment; any other position leaves the container
            // unchanged.
            case 3:
                fragmentManager.beginTransaction().replace(R.id.container, moreFragment).commit();
                break;
            case 4:
                fragmentManager.beginTransaction().replace(R.id.container, moreFragment).commit();
                break;
            case 5:
                fragmentManager.beginTransaction().replace(R.id.container, moreFragment).commit();
                break;
        }
    }

    /**
     * This only updates the stored title. The action bar shows it the next time restoreActionBar
     * runs, which is when the options menu is built with the drawer closed. Numbers outside 1 to 6
     * leave the title unchanged.
     */
    public void setSectionTitle(int number) {
        switch (number) {
            case 1:
                title = getString(R.string.title_section1);
                break;
            case 2:
                title = getString(R.string.title_section2);
                break;
            case 3:
                title = getString(R.string.title_section3);
                break;
            case 4:
                title = getString(R.string.title_section6);
                break;
            case 5:
                title = getString(R.string.title_section5);
                break;
            case 6:
                title = getString(R.string.title_section6);

        }
    }

    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // While the drawer is open, or before it is set up, the fragments' menus are suppressed
        // and the default menu handling applies.
        if (drawerFragment == null || drawerFragment.isDrawerOpen()) {
            goalListFragment.setMenuSuppressed(true);
            categoryListFragment.setMenuSuppressed(true);
            return super.onCreateOptionsMenu(menu);
        } else {
            // With the drawer closed, the section title is restored and the fragment menus are
            // enabled again. Returning true keeps the menu shown.
            restoreActionBar();
            goalListFragment.setMenuSuppressed(false);
            categoryListFragment.setMenuSuppressed(false);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here, by opening SettingsActivity. Every other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCategoryChosen() {
        goalListFragment.refreshData();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, goalListFragment).commit();
    }

    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared database is closed when this activity is destroyed.
        DatabaseManager.closeDatabase();
    }

}
