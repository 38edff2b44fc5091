package com.sytenia.app.goaltracker.util;

import android.app.Activity;

public class ActivityHelper {

    public static void init(Activity activity) {
        // Called once in each screen's onCreate; nothing shows what it set up, so it does nothing.
    }
}
