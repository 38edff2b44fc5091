/*
 * Forwards drawer list clicks to the fragment, first updating its selection and then selecting the
 * item, both keyed by the row id cast to int rather than by the list position.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

class NavigationItemClickListener implements AdapterView.OnItemClickListener {

    final NavigationDrawerFragment navigationDrawerFragment;

    NavigationItemClickListener(final NavigationDrawerFragment inNavigationDrawerFragment) {
        this.navigationDrawerFragment = inNavigationDrawerFragment;
    }

    @Override public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        navigationDrawerFragment.updateSelection((int)id);
        navigationDrawerFragment.selectItem((int) id);
    }
}
