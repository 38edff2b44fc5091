package com.sytenia.app.goaltracker.activity.fragment;

/**
 * Callback for navigation drawer selections.
 */
public interface NavigationDrawerCallbacks {

    /**
     * Called when an item in the navigation drawer is selected.
     *
     * @param position selected position
     */
    void onNavigationDrawerItemSelected(final int position);
}
