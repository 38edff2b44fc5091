package com.sytenia.app.goaltracker.activity.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that refreshes the options menu when the drawer opens or closes.
 */
class NavigationDrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawerFragment navigationDrawerFragment;

    NavigationDrawerToggle(final NavigationDrawerFragment
            inNavigationDrawerFragment, final Activity activity,
                           final DrawerLayout drawerLayout, final int drawableResId,
                           final int openRes, final int closeRes) {
        super(activity, drawerLayout, drawableResId, openRes, closeRes);
        this.navigationDrawerFragment = inNavigationDrawerFragment;
    }

    @Override
    public final void onDrawerClosed(final View drawerView) {
        super.onDrawerClosed(drawerView);
        // After a close the menu is rebuilt, so the screen's own items come back.
        if (navigationDrawerFragment.isAdded()) {
            navigationDrawerFragment.getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public final void onDrawerOpened(final View drawerView) {
        super.onDrawerOpened(drawerView);

        if (navigationDrawerFragment.isDrawerOpen()) {
            // The flag is set in memory and saved under "navigation_drawer_learned" only on the
            // first open, so later opens skip the write.
            if (!navigationDrawerFragment.userLearnedDrawer) {
                // The user opened the drawer; remember that in the preferences.
                navigationDrawerFragment.userLearnedDrawer = true;
                SharedPreferences sp =
                        PreferenceManager.getDefaultSharedPreferences(navigationDrawerFragment.getActivity());
                // commit() writes synchronously on the calling thread.
                sp.edit().putBoolean("navigation_drawer_learned", true).commit();
            }

            navigationDrawerFragment.getActivity().supportInvalidateOptionsMenu();
        }
    }
}
