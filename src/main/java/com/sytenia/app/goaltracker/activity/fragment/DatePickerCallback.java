/*
 * Receives the date picked in the wizard's DatePickerDialog, formats it with DateUtil, shows it in
 * the text view given at construction and passes it to applyDate, which matches that view to
 * decide whether the start or end day changes.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sytenia.app.goaltracker.util.DateUtil;

import java.util.Calendar;

class DatePickerCallback implements DatePickerDialog.OnDateSetListener {
    final TextView dateView;
    final CreateGoalWizardFragment fragment;

    DatePickerCallback(CreateGoalWizardFragment fragment, TextView dateView) {
        this.fragment = fragment;
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(DatePicker view, int year,
                          int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // Only year, month and day are set; the time of day stays the current one from
        // getInstance.
        c.set(year, monthOfYear, dayOfMonth);
        String date = DateUtil.format(c.getTime());
        dateView.setText(date);
        fragment.applyDate(dateView, date);
    }
}
