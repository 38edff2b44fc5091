/*
 * Declares the two row-position callbacks that CalendarAdapter.applyCellMarkers invokes.
 */
package com.sytenia.app.goaltracker.adapter;

interface DayCellListener {
    void onFirstRow();

    void onRowStart();
}
