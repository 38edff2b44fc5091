/*
 * Stand-in for the "openchart" chart library, which no registry serves: the data of a ring pie
 * (bounds, background colour, radius of the hole, slices), under the names ChartActivity calls.
 */
package com.mobillion.openchart.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class b {
    private RectF bounds = new RectF();
    private int backgroundColor;
    private float innerRadius;
    private List<a> slices = new ArrayList<a>();

    public void a(RectF bounds) {
        this.bounds = bounds;
    }

    public void a(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void a(float innerRadius) {
        this.innerRadius = innerRadius;
    }

    public void a(List<a> slices) {
        this.slices = slices;
    }

    /** Draws the slices as wedges, then covers the middle with the background to leave a ring. */
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        canvas.drawRect(bounds, paint);
        for (a slice : slices) {
            paint.setColor(slice.color);
            canvas.drawArc(bounds, slice.startAngle - 90, slice.sweepAngle, true, paint);
        }
        paint.setColor(backgroundColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), innerRadius, paint);
    }
}
