/*
 * One static hook for every screen; its empty body changes no state.
 */
package com.sytenia.app.goaltracker.util;

import android.app.Activity;

public class ActivityHelper {

    /** Called once from each screen's onCreate; there is nothing to set up yet. */
    public static void init(Activity activity) {
    }
}
