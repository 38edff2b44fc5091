/*
 * Stand-in for the "openchart" chart library, which no registry serves: one slice of a ring pie,
 * under the names ChartActivity calls. Angles are in degrees, clockwise from 12 o'clock.
 */
package com.mobillion.openchart.a;

public class a {
    int color;
    float startAngle;
    float sweepAngle;

    public void a(int color) {
        this.color = color;
    }

    public void a(float startAngle) {
        this.startAngle = startAngle;
    }

    public void b(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }
}
