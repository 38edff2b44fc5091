/*
 * Caches one yes/no calendar cell's views, including the check indicator image. Its
 * DayCellListener callbacks make the top divider visible on the first row and the left divider
 * visible at the start of a row.
 */
package com.sytenia.app.goaltracker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CalendarYesNoCellHolder  implements DayCellListener {
    View leftDivider;
    View rightDivider;
    View topDivider;
    View bottomDivider;
    LinearLayout cellLayout;
    TextView dayText;
    ImageView checkIndicator;

    final CalendarYesNoAdapter owner;

    CalendarYesNoCellHolder(CalendarYesNoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFirstRow() {
        this.topDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRowStart() {
        this.leftDivider.setVisibility(View.VISIBLE);
    }


}
