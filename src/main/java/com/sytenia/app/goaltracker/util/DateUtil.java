/*
 * Date helpers built around day-precision "yyyy-MM-dd" strings. Many methods drop the time of day
 * by formatting a Date with the shared dateFormat and parsing it back, then use Calendar to find
 * the start of a week or month or to add days. daysBetween, weeksBetween and monthsBetween count
 * inclusively, so two dates in the same day, week or month give 1, and isSameWeek and isSameMonth
 * rely on that. The remaining methods build or split date and time strings.
 */
package com.sytenia.app.goaltracker.util;

import android.util.Log;

import com.sytenia.app.goaltracker.exception.ValidationException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class DateUtil {
    private static final String TAG = DateUtil.class.getName();
    /**
     * Shared by every method here. It uses the default time zone, so a parsed string is midnight
     * local time.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Formatting and then parsing sets the time to local midnight of today.
	 */
	public static Date today() {
		Date today = new Date();
        String now = format(today);
        Date date = parse(now);
		return date;
	}

    public static String todayString() {
        Date today = new Date();
        return format(today);
    }

    public static Date tomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = format(calendar.getTime());
        return parse(tomorrow);
    }

    public static String tomorrowString() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(calendar.getTime());
    }

	/**
	 * Counts calendar days inclusively: the same midnight gives f = 0 and a result of 1, and the
	 * next day's midnight gives f = 1 and 2. A negative span is only truncated, so one day before
	 * from gives -1.
	 */
	public static int daysBetween(Date from, Date to) {
		long days = to.getTime() - from.getTime();
		float f = ((float)days)/86400000;
		int diff = 0;
		if (f >= 0) {
			diff = (int)(f + 1);
		} else {
			diff = (int)f;
		}
		return diff;
	}

    public static String format(Date date) {
        return DateUtil.dateFormat.format(date);
    }

    /**
     * month is Calendar's 0-based month, so dateOf(2013, 9, 23) gives "2013-10-23"; joinDate takes
     * the 1-based month instead.
     */
    public static String dateOf(int year, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        String value = DateUtil.format(calendar.getTime());

        return value;
    }

    /**
     * An unparseable string gives the current date and time rather than an exception.
     */
    public static Date parse(String dateStr) {
        Date date;
        try {
            date = DateUtil.dateFormat.parse(dateStr);
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
            date = new Date();
        }
        return date;
    }

    /**
     * Uses the same midnight round trip as today(), and returns null if that round trip fails to
     * parse.
     */
    public static Date startOfDay(Date date) {
        Date start = null;
        try {
            start = DateUtil.dateFormat.parse(DateUtil.dateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return start;
    }

	public static Date weekStart(Date date, int weekStart) {
        return DateUtil.weekCalendar(date, weekStart).getTime();
    }

	/**
	 * Adding 7 days to the week's first day gives the first day of the following week, which is an
	 * exclusive end.
	 */
	public static Date weekEnd(Date date, int weekStart) {
        Calendar calendar = DateUtil.weekCalendar(date, weekStart);
        calendar.add(Calendar.DATE, 7);
        return calendar.getTime();
    }

    // weekStart is a Calendar day-of-week value, or -1 for the locale's first day of the week
    private static Calendar weekCalendar(Date date, int weekStart) {
        Date d_date = DateUtil.startOfDay(date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d_date);
        // Values other than -1, MONDAY, SUNDAY and SATURDAY leave the date unchanged. Setting
        // DAY_OF_WEEK stays inside the calendar's week, so the week is made to begin on weekStart
        // first: with a Monday start, a Sunday maps to the Monday before it.
        if (weekStart == -1) {
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        } else if (weekStart == Calendar.MONDAY) {
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if (weekStart == Calendar.SUNDAY) {
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        } else if (weekStart == Calendar.SATURDAY) {
            calendar.setFirstDayOfWeek(Calendar.SATURDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        }

        return calendar;
    }

	public static Date monthStart(Date date) {
        Date d_date = DateUtil.startOfDay(date);

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(d_date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

	/**
	 * Adding a month before setting day 1 works from any day: Jan 31 becomes Feb 28 or 29, then
	 * Feb 1.
	 */
	public static Date nextMonthStart(Date date) {
        Date d_date = DateUtil.startOfDay(date);

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(d_date);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

	public static Date nextDay(Date date) {
        return DateUtil.addDays(date, 1);
    }

	public static Date addDays(Date date, int days) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

	/**
	 * Years as strings, newest first, from the current year down to 2011 inclusive.
	 */
	public static List getYearList() {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        List list = new ArrayList();
        for (int year = curYear; year >= 2011; year--) {
            list.add(String.valueOf(year));
        }
        return list;
    }

	/**
	 * formatTime(9, 5) gives "09:05"; values of 10 or more are not padded.
	 */
	public static String formatTime(int hour, int minute) {
        StringBuilder builder = new StringBuilder();
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour).append(":");
        if (minute < 10) {
            builder.append("0");
        }
        return builder.append(minute).toString();
    }

	public static String joinDate(int year, int month, int day) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(year).append("-");
        if (month < 10) {
            buffer.append("0");
        }
        buffer.append(month).append("-");
        if (day < 10) {
            buffer.append("0");
        }
        return buffer.append(day).toString();
    }

    /**
     * Only requires at least three parts. parseDay then reads the third part as the day, and a
     * non-number there throws NumberFormatException.
     */
    private static String[] splitDate(String dateString) {
        String[] dateParts = dateString.split("-");
        if (dateParts.length < 3) {
            throw new ValidationException("The Input dateString:" + dateString + " is invalid, the correct format is yyyy-MM-dd");
        }
        return dateParts;
    }

	public static int parseDay(String dateString) {
        String[] dateParts = DateUtil.splitDate(dateString);
        int day = Integer.parseInt(dateParts[2]);
        return day;
    }

    /**
     * Measures from the start of from's week to the start of the week after to's week, so dates in
     * the same week give 1 and adjacent weeks give 2.
     */
    public static int weeksBetween(Date from, Date to, int weekStart) {
        Calendar fromCal = Calendar.getInstance();
        fromCal.setTime(DateUtil.weekStart(from, weekStart));

        Calendar toCal = Calendar.getInstance();
        toCal.setTime(DateUtil.weekEnd(to, weekStart));

        long diff = toCal.getTimeInMillis() - fromCal.getTimeInMillis();
        long one_week = 1000 * 60 * 60 * 24 * 7;
        // Rounded, because a daylight-saving change makes the span an hour shorter or longer.
        int weeks = Math.round((float) diff / one_week);

        return weeks;
    }

    /**
     * Counts calendar months inclusively. Same year, Jan (0) to Mar (2): 2 - 0 + 1 = 3. Across
     * years, Nov 2020 (10) to Feb 2021 (1): 12 - 10 + 1 = 3, plus 1, plus 0 full years = 4, which
     * covers Nov, Dec, Jan and Feb. If to's year is before from's year the result is 0.
     */
    public static int monthsBetween(Date from, Date to) {
        Calendar fromCal = Calendar.getInstance();
        fromCal.setTime(from);

        Calendar toCal = Calendar.getInstance();
        toCal.setTime(to);

        int yearsDiff = toCal.get(Calendar.YEAR) - fromCal.get(Calendar.YEAR);
        int months = 0;
        if(yearsDiff == 0) {
            months = toCal.get(Calendar.MONTH) - fromCal.get(Calendar.MONTH) + 1;
        }
        else if(yearsDiff >= 1) {
            months += 12 - fromCal.get(Calendar.MONTH)+1;
            months += toCal.get(Calendar.MONTH);
            months += (yearsDiff-1)*12;
        }
        return months;
    }

    /**
     * Compares the formatted day strings, so any two times on the same local day match.
     */
    public static boolean isSameDay(Date day1, Date day2) {
        return DateUtil.format(day1).equals(DateUtil.format(day2));
    }

    public static boolean isSameWeek(Date week1, Date week2, int weekStart) {
        // The earlier date is passed first so the week count is positive, and a count of 1 means
        // both dates fall in one week.
        int weeks = week1.before(week2) ? DateUtil.weeksBetween(week1, week2, weekStart) : DateUtil.weeksBetween(week2, week1, weekStart);
        return weeks == 1;
    }

    public static boolean isSameMonth(Date month1, Date month2) {
        // Uses the same ordering as isSameWeek. monthsBetween returns 1 only when both dates are
        // in the same calendar month, since a year boundary gives at least 2.
        int months = month1.before(month2) ? DateUtil.monthsBetween(month1, month2) : DateUtil.monthsBetween(month2, month1);
        return months == 1;
    }

	/**
	 * Needs exactly three dash-separated parts and returns {year, month} as written, so the month
	 * is 1-based: "2013-10-23" gives {2013, 10}.
	 */
	public static int[] parseYearMonth(String date) {
        String errorMsg = "date string should be in '2013-10-23' format";
        int[] yearMonth = new int[2];

        String[] dateParts = date.split("-");
        if (dateParts.length != 3) {
            throw new ValidationException(errorMsg);
        }

        int year = Integer.parseInt(dateParts[0]);
        int month = Integer.parseInt(dateParts[1]);

        yearMonth[0] = year;
        yearMonth[1] = month;

        return yearMonth;
    }
}
