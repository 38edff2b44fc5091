/*
 * Refills a HelpDocTitleFragment when help docs finish loading. It replaces helpDocs, rebuilds
 * titles from them and notifies the adapter, and does nothing while the fragment's adapter is
 * still null.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import com.sytenia.app.goaltracker.helpdoc.HelpDocCallback;

import java.util.List;

class HelpDocTitleListener implements HelpDocCallback {

    final HelpDocTitleFragment fragment;

    HelpDocTitleListener(HelpDocTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(List helpDocList) {
        if (fragment.adapter != null) {
            fragment.helpDocs.clear();
            fragment.helpDocs.addAll(helpDocList);

            fragment.titles.clear();
            fragment.titles.addAll(fragment.extractTitles(fragment.helpDocs));
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
