/*
 * Callback that receives an operation's result as an untyped Map.
 */
package com.sytenia.app.goaltracker.callback;

import java.util.Map;

@SuppressWarnings({ "rawtypes" })
public interface ResultCallback {
	public void onResult(Map result);
}
