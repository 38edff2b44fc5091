/*
 * Share action provider that, each time its action view is created, first passes a maximum history
 * size of 0 for the default share history file to ShareHistoryAccess, then builds the standard
 * view.
 */
package com.sytenia.app.goaltracker.activity;

import android.content.Context;
import android.support.v7.widget.ShareHistoryAccess;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;

public class MyShareActionProvider extends ShareActionProvider{

    private final Context mContext;

    public MyShareActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateActionView() {
        // prepare the share history model before the view is created
        ShareHistoryAccess.setHistoryMaxSize(mContext, DEFAULT_SHARE_HISTORY_FILE_NAME, 0);
        return super.onCreateActionView();
    }
}
