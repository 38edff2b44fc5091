/*
 * Manages the app's navigation drawer: a ListView of navigation titles whose chosen position is
 * forwarded to the host activity through NavigationDrawerCallbacks. The host must implement that
 * interface and must call setUp with the drawer container's id and the DrawerLayout once its views
 * exist; until then, calls that touch the drawer skip it. The current position is kept in
 * currentPosition, saved across recreation and reported to the host as soon as onCreate runs. On a
 * fresh start the drawer opens automatically unless a stored preference says the user has already
 * learned it.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.adapter.NaviAdapter;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {


    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    ActionBarDrawerToggle drawerToggle;

    /**
     * Read in onCreate from the default SharedPreferences key "navigation_drawer_learned"; while
     * it is false, setUp opens the drawer on a fresh start.
     */
    boolean userLearnedDrawer;

    private NavigationDrawerCallbacks callbacks;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private View drawerContainer;
    private NaviAdapter navAdapter;

    private int currentPosition = 0;
    /**
     * True when restoring from saved state, which stops setUp from reopening the drawer after
     * recreation.
     */
    private boolean fromSavedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            // A missing key yields 0, the first navigation item.
            currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedState = true;
        }

        // onAttach has already run, so callbacks is set and the host receives the initial or
        // restored position. drawerList and drawerLayout are still null here, so selectItem skips
        // them.
        selectItem(currentPosition);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called on this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerList = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        drawerList.setOnItemClickListener(new NavigationItemClickListener(this));
        // The adapter is seeded with currentPosition, so a restored position is in place from the
        // first draw.
        navAdapter = new NaviAdapter(getActivity(),
                R.layout.list_item_navigation,
                getResources().getStringArray(R.array.navigation_titles),
                currentPosition);
        drawerList.setAdapter(navAdapter);
        drawerList.setItemChecked(currentPosition, true);
        return drawerList;
    }

    /**
     * Passes the position to the adapter and redraws the list; it neither changes currentPosition
     * nor notifies the host.
     */
    void updateSelection(int position) {
        navAdapter.setSelectedPosition(position);
        navAdapter.notifyDataSetChanged();
    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the DrawerLayout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer);
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's
     *                     layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Looked up in the activity, so setUp must run after the activity's content view is set.
        drawerContainer = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);

        // drawerToggle stays null until this line, so onConfigurationChanged and
        // onOptionsItemSelected require setUp to have run.
        drawerToggle = new NavigationDrawerToggle(
                this,
                getActivity(),
                this.drawerLayout,
                R.drawable.ic_drawer,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        if (!userLearnedDrawer && !fromSavedState) {
            this.drawerLayout.openDrawer(drawerContainer);
        }

        // The runnable runs later on the UI thread, after setUp has returned.
        this.drawerLayout.post(new DrawerShowRunnable(this));
        // From here on, the toggle receives the drawer's open and close events.
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Records the position, checks the row, closes the drawer and notifies the host. Each step is
     * skipped while its target is still null, which is what allows the call from onCreate.
     */
    void selectItem(int position) {
        currentPosition = position;
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerContainer);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the interface the host activity must implement.
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a selectItem call after detachment does not reach the old activity.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read in onCreate().
        outState.putInt("selected_navigation_drawer_position", currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu and app title replace the screen's action bar only while the drawer is
        // open.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            showGlobalActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the toggle consume the drawer-indicator tap before normal menu handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates the action bar to show the global app 'context', rather than
     * just what's in the current screen.
     */
    private void showGlobalActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }

    private ActionBar getActionBar() {
        // Requires the host to be an AppCompatActivity; otherwise the cast throws
        // ClassCastException.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

}
