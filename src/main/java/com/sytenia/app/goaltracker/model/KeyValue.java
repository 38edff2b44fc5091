/*
 * Pairs one string key with one string value; both start null and change only through the setters.
 */
package com.sytenia.app.goaltracker.model;

import java.io.Serializable;

/**
 * 键值映射
 **/
public class KeyValue implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
