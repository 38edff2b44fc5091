/*
 * Caches the views of one numeric calendar cell so a recycled cell skips findViewById lookups. As
 * a DayCellListener it makes the top divider visible on the first row and the left divider visible
 * at the start of a row.
 */
package com.sytenia.app.goaltracker.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class CalendarNumericCellHolder implements DayCellListener {
    View leftDivider;
    View rightDivider;
    View topDivider;
    View bottomDivider;
    LinearLayout cellLayout;
    TextView dayText;
    TextView amountText;

    final CalendarNumericAdapter owner;

    CalendarNumericCellHolder(CalendarNumericAdapter owner) {
        this.owner = owner;
    }

    //DayCellListener方法
    @Override
    public void onFirstRow() {
        this.topDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRowStart() {
        this.leftDivider.setVisibility(View.VISIBLE);
    }
}
