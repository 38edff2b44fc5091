/*
 * Stand-in for the "openchart" chart library, which no registry serves: a view that draws the ring
 * pie it is given, under the names ChartActivity and activity_chart use.
 */
package com.mobillion.openchart.chart.pie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.mobillion.openchart.a.b;

public class RingPieChart extends View {
    private b data;

    public RingPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(b data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null) {
            data.draw(canvas);
        }
    }
}
