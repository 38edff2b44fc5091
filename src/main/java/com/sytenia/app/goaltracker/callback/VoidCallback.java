/*
 * Callback invoked when an operation finishes, with no result passed.
 */
package com.sytenia.app.goaltracker.callback;

public interface VoidCallback {
	public void onComplete();
}
