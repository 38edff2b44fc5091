/*
 * Receives the help items, KeyValue question-and-answer pairs, when HelpDocManager finishes a
 * load.
 */
package com.sytenia.app.goaltracker.helpdoc;

import java.util.List;

public interface HelpDocCallback {
    void onLoaded(List items);
}
