package com.sytenia.app.goaltracker.model;

import java.io.Serializable;

/**
 * 进度记录
 **/
public class ProgressRecord implements Serializable {

    /**
     * A record has both a numeric timestamp and a text date. Nothing here keeps the two in
     * agreement.
     */
    private long id;
    private long timestamp;
    private String date;
    private float value;
    private String note;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
