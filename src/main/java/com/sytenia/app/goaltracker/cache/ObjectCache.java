/*
 * Maps keys to values wrapped in CacheEntry, so a stored null is still a hit, while get throws
 * StorageException for an absent key, which callers treat as a cache miss. put replaces any entry
 * under an equal key.
 */
package com.sytenia.app.goaltracker.cache;

import com.sytenia.app.goaltracker.exception.StorageException;

import java.util.HashMap;
import java.util.Map;

public class ObjectCache {
	private Map entries = new HashMap();

	public void put(Object key, Object value) {
		CacheEntry entry = new CacheEntry(value);
		entries.put(key, entry);
	}

	public Object get(Object key) {
		CacheEntry entry = getEntry(key);

		if (entry == null) {
			throw new StorageException("Can't find cache entry by key: " + key);
		}

		return entry.getValue();
	}

	private CacheEntry getEntry(Object key) {
		return (CacheEntry) entries.get(key);
	}
}
