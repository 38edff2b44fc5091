/*
 * Wraps a cached value so ObjectCache can keep a null value as a present entry.
 */
package com.sytenia.app.goaltracker.cache;

public class CacheEntry {
	private Object value;

	public CacheEntry(Object value) {
		super();
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

}
