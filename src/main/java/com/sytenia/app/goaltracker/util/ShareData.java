/*
 * A process-wide singleton map that hands objects between parts of the app by string key.
 */
package com.sytenia.app.goaltracker.util;

import android.util.Log;

import com.sytenia.app.goaltracker.exception.StorageException;

import java.util.HashMap;
import java.util.Map;

public class ShareData {
    private static final String TAG = ShareData.class.getName();
    private static ShareData INSTANCE = new ShareData();
    private Map data = new HashMap();

    private ShareData() {

    }

    public static ShareData getInstance() {
        return INSTANCE;
    }

    /**
     * A missing key and a key stored with a null value both throw StorageException, so callers
     * must put before they get.
     */
    public Object get(String key) {
        Object ret = data.get(key);
        if(ret == null) {
            Log.e(TAG, "Can't find shareData by key=" + key);
            throw new StorageException("Can't find shareData by key=" + key);
        }
        return ret;
    }

    public void put(String key, Object obj) {
        data.put(key, obj);
    }

    public void remove(String key) {
        if(data.containsKey(key)) {
            data.remove(key);
        }
    }
}
