package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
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
    android.support.v4.app.a drawerToggle;

    boolean userLearnedDrawer;

    private NavigationDrawerCallbacks callbacks;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private View drawerContainer;
    private NaviAdapter navAdapter;

    private int currentPosition = 0;
    private boolean fromSavedState;

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(b()).getBoolean("navigation_drawer_learned", false);

        // A saved state means recreation; fromSavedState then keeps setUp from repeating its
        // first-run step.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            fromSavedState = true;
        }

        // This can run before the list exists or setUp is called; selectItem null-checks every
        // target.
        selectItem(currentPosition);
        b(true);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerList = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        drawerList.setOnItemClickListener(new NavigationItemClickListener(this));
        navAdapter = new NaviAdapter(b(),
                R.layout.list_item_navigation,
                c().getStringArray(R.array.navigation_titles),
                currentPosition);
        drawerList.setAdapter(navAdapter);
        drawerList.setItemChecked(currentPosition, true);
        return drawerList;
    }

    private void updateSelection(int position) {
        navAdapter.setSelectedPosition(position);
        navAdapter.notifyDataSetChanged();
    }

    public boolean isDrawerOpen() {
        // This is false until setUp has supplied the DrawerLayout.
        return drawerLayout != null && drawerLayout.j(drawerContainer);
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
        // fragmentId must resolve in the host's view, or drawerContainer stays null and the drawer
        // calls below get no container.
        drawerContainer = b().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // 8388611 is the START gravity
        this.drawerLayout.a(R.drawable.drawer_shadow, 8388611);

        android.support.v7.app.a actionBar = getActionBar();
        actionBar.a(true);
        actionBar.c(true);

        drawerToggle = new NavigationDrawerToggle(
                this,
                b(),
                this.drawerLayout,
                R.drawable.ic_drawer,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // This runs only while the learned preference is false and the fragment was not restored,
        // so a rotation does not repeat it.
        if (!userLearnedDrawer && !fromSavedState) {
            this.drawerLayout.h(drawerContainer);
        }

        // View.post queues the runnable, so it runs after setUp has returned.
        this.drawerLayout.post(new DrawerShowRunnable(this));
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    private void selectItem(int position) {
        currentPosition = position;
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.i(drawerContainer);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        try {
            // The host must implement NavigationDrawerCallbacks; the cast failure is rethrown with
            // a clearer message.
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void q() {
        super.q();
        // With callbacks null, selectItem stops notifying the host.
        callbacks = null;
    }

    @Override
    public void f(Bundle outState) {
        super.f(outState);
        // This key must match the one read in c().
        outState.putInt("selected_navigation_drawer_position", currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle is created only in setUp, so this method and the menu-item handler assume
        // setUp has run.
        drawerToggle.a(newConfig);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        // Global menu items are added only while the drawer is open.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            showGlobalActionBar();
        }
        super.a(menu, inflater);
    }

    @Override
    public boolean a(MenuItem item) {
        if (drawerToggle.a(item)) {
            return true;
        }
        return super.a(item);
    }

    /**
     * Updates the action bar to show the global app 'context', rather than
     * just what's in the current screen.
     */
    private void showGlobalActionBar() {
        android.support.v7.app.a actionBar = getActionBar();
        actionBar.b(true);
        actionBar.b(0);
        actionBar.a(R.string.app_name);
    }

    private android.support.v7.app.a getActionBar() {
        // The host must be the type cast to here, or this throws ClassCastException.
        return ((android.support.v7.app.g) b()).h();
    }

}
