package com.sytenia.app.goaltracker.model;

import java.io.Serializable;

/**
 * 进度记录
 **/
public class ProgressRecord implements Serializable {

    /**
     * One row of the clicks table: the goal it belongs to, its date as text, its value and a
     * note.
     */
    private long id;
    private long goalId;
    private String date;
    private float value;
    private String note;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGoalId() {
        return goalId;
    }

    public void setGoalId(long goalId) {
        this.goalId = goalId;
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
