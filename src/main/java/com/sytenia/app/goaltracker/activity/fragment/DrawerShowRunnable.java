/*
 * Runnable that, when run, syncs the fragment's drawer toggle indicator with whether the drawer is
 * currently open or closed.
 */
package com.sytenia.app.goaltracker.activity.fragment;

class DrawerShowRunnable implements Runnable {

    final NavigationDrawerFragment navigationDrawerFragment;

    DrawerShowRunnable(final NavigationDrawerFragment inNavigationDrawerFragment) {
        this.navigationDrawerFragment = inNavigationDrawerFragment;
    }

    @Override public final void run() {
        navigationDrawerFragment.drawerToggle.syncState();
    }
}
