/*
 * Checks DateUtil's week counting across a daylight-saving change by switching both the JVM
 * default zone and the zone of DateUtil.dateFormat to New York for one assertion, then restoring
 * both before the locale-based week check.
 */
package com.sytenia.app.goaltracker.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The week rules that weekly goals count their periods by. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void weeksAreWholeAcrossTheSpringChangeAndBeginOnTheChosenDay() {
        // Kept so the finally block can put both zones back even if the assertion fails, so later
        // tests do not run in New York time.
        TimeZone zone = TimeZone.getDefault();
        TimeZone newYork = TimeZone.getTimeZone("America/New_York");
        TimeZone.setDefault(newYork);
        // DateUtil.dateFormat holds a zone of its own, separate from the JVM default, so it has to
        // be switched as well.
        DateUtil.dateFormat.setTimeZone(newYork);
        try {
            // Sunday 2027-03-14 is an hour short there: the span runs over two Sunday-first weeks.
            assertEquals(2, DateUtil.weeksBetween(DateUtil.parse("2027-03-08"), DateUtil.parse("2027-03-14"), -1));
        } finally {
            TimeZone.setDefault(zone);
            DateUtil.dateFormat.setTimeZone(zone);
        }
        // With Monday first in a Sunday-first locale, a Sunday ends the week its Monday began.
        assertTrue(DateUtil.isSameWeek(DateUtil.parse("2026-12-14"), DateUtil.parse("2026-12-20"), Calendar.MONDAY));
    }
}
