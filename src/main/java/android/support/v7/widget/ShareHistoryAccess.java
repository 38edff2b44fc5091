/*
 * Lets app code cap how many entries a named share history file keeps, by calling the support
 * library's chooser model from inside that library's own package.
 */
package android.support.v7.widget;

import android.content.Context;

/** Reaches the package-private ActivityChooserModel of the support library. */
public class ShareHistoryAccess {
    public static void setHistoryMaxSize(Context context, String historyFileName, int historyMaxSize) {
        ActivityChooserModel.get(context, historyFileName).setHistoryMaxSize(historyMaxSize);
    }
}
