/*
 * Declares a single no-argument refresh method returning nothing.
 */
package com.sytenia.app.goaltracker.activity.fragment;

public interface Refreshable {
	public void refresh();
}
