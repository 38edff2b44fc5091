/*
 * Seeds goals and progress records straight into the test database, walks from the goal list
 * through the detail screen to the chart, and checks the shown figures and sampled ring pixels.
 * Records in month 10 go into last year, so the year list and the month toggles each remove a
 * known set of records. For the yes/no goal, value 1 feeds the positive figures and value 2 the
 * negative ones.
 */
package com.sytenia.app.goaltracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.activity.ChartActivity;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.ProgressRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** Goal list → detail → chart: the figures and the ring follow the month toggles and the year list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChartTest extends DatabaseTestCase {
    /**
     * The ring colours are compared as exact ARGB ints.
     */
    private static final int GREEN = Color.rgb(137, 186, 65);
    private static final int RED = Color.rgb(228, 55, 62);
    /**
     * Read from the device clock so seeded records always land in this year and last year.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Every goal runs from the start of last year to the start of next year, so all seeded records
     * fall inside it; the method returns the new goal's row id.
     */
    private long goal(String name, String type, boolean tracked, float target, String... clicks) {
        Goal goal = new Goal();
        goal.setName(name);
        goal.setType(type);
        goal.setStartDate((year - 1) + "-01-01");
        goal.setEndDate((year + 1) + "-01-01");
        goal.setFrequency("DAILY");
        goal.setBreakdown(tracked);
        goal.setTotalNumber(target);
        goal.setCategoryId(1);
        long id = new SqliteGoalDao(context).insert(goal);
        for (String click : clicks) {  // "month-day=value", in this year unless the month is 10
            ProgressRecord record = new ProgressRecord();
            record.setGoalId(id);
            record.setDate((click.startsWith("10") ? year - 1 : year) + "-" + click.split("=")[0]);
            record.setValue(Float.parseFloat(click.split("=")[1]));
            // Each click needs the form month-day=value with exactly one '='.
            new SqliteClickDao(context).insert(record);
        }
        return id;
    }

    private static ChartActivity openChart(int tab, int list) throws Exception {
        Activity home = Screens.launch();
        home.findViewById(tab).performClick();
        ListView goals = (ListView) home.findViewById(list);
        // getChildAt(0) needs the list to have laid out a row, so the tab's list must hold at
        // least one goal.
        goals.performItemClick(goals.getChildAt(0), 0, goals.getItemIdAtPosition(0));
        Activity detail = Screens.next(home).get();
        detail.findViewById(R.id.layout_to_chart).performClick();
        return (ChartActivity) Screens.next(detail).get();
    }

    private static String figures(Activity chart) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.txt_positive_num, R.id.txt_positive_percent, R.id.txt_negative_num,
                R.id.txt_negative_percent, R.id.total_complete_rate}) {
            View view = chart.findViewById(id);
            // Hidden views add nothing, so the string's length depends on which fields the goal
            // type shows.
            shown.append(view.isShown() ? ((TextView) view).getText() + " " : "");
        }
        return shown.toString().trim();
    }

    /** The colour drawn in the middle of the ring, degrees clockwise from 12 o'clock. */
    private static int ringAt(Activity chart, double degrees) {
        View pie = chart.findViewById(R.id.pie);
        Bitmap bitmap = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(bitmap));
        // 0.4 of the width falls inside the drawn ring band; y is subtracted because screen y
        // grows downward, so 90 degrees samples the point right of centre.
        double radius = pie.getWidth() * 0.4, angle = Math.toRadians(degrees);
        return bitmap.getPixel((int) (pie.getWidth() / 2 + radius * Math.sin(angle)),
                (int) (pie.getHeight() / 2 - radius * Math.cos(angle)));
    }

    @Test
    public void monthsAndYearsChangeTheFiguresAndTheRing() throws Exception {
        goal("Read", "YESORNO", false, 0, "11-01=1", "11-02=1", "11-03=1", "11-04=2", "12-01=1", "12-02=2",
                "10-05=2", "10-06=2");
        goal("Run", "NUM", true, 100, "11-01=10", "11-02=15", "12-01=20", "10-01=5");

        ChartActivity chart = openChart(R.id.untrackgoal_tab, R.id.untrack_goallist_view);
        System.out.println("Screenshot: " + Screens.screenshot(chart, "chart").getAbsolutePath());
        // This year holds six records, four with value 1 and two with value 2, so 4/6 gives 66.7%
        // and 2/6 gives 33.3%.
        assertEquals("4 66.7% 2 33.3% 100.0", figures(chart));  // this year: November and December
        // The assertions expect green to cover its share clockwise from 12 o'clock: 66.7% is about
        // 240 degrees, so 200 is green and 300 red.
        assertEquals(GREEN, ringAt(chart, 200));
        assertEquals(RED, ringAt(chart, 300));

        chart.findViewById(R.id.chart_dec_btn).performClick();
        // The December toggle takes out its two records, leaving three 1s and one 2: 3/4 is 75.0%,
        // so green now ends at 270 degrees.
        assertEquals("3 75.0% 1 25.0% 100.0", figures(chart));
        assertEquals(GREEN, ringAt(chart, 260));
        assertEquals(RED, ringAt(chart, 280));

        ((AppCompatActivity) chart).getSupportActionBar().setSelectedNavigationItem(1);  // last year
        Screens.idle();
        // Last year holds only the two month-10 records of value 2, so all of them are negative
        // and the ring is red.
        assertEquals("0 0.0% 2 100.0% 100.0", figures(chart));
        assertEquals(RED, ringAt(chart, 90));

        chart.findViewById(R.id.chart_oct_btn).performClick();
        // With October switched off no record is left, so counts and percentages drop to zero and
        // the ring is drawn white.
        assertEquals("0 0% 0 0% 0.0", figures(chart));
        assertEquals(Color.WHITE, ringAt(chart, 90));

        chart = openChart(R.id.trackgoal_tab, R.id.track_goallist_view);
        // Run's records this year are 10, 15 and 20, giving 45 against a target of 100, while its
        // month-10 record of 5 sits in last year; 45% of the ring is 162 degrees, so 150 is green
        // and 170 white.
        assertEquals("45.0 45.0% 45.0", figures(chart));
        assertEquals(GREEN, ringAt(chart, 150));
        assertEquals(Color.WHITE, ringAt(chart, 170));

        ((AppCompatActivity) chart).getSupportActionBar().setSelectedNavigationItem(2);  // no records
        Screens.idle();
        // With no records, the remaining amount equals the target of 100.
        assertEquals("the whole target remains", "100.0 100.0%",
                ((TextView) chart.findViewById(R.id.txt_remain_num)).getText() + " "
                        + ((TextView) chart.findViewById(R.id.txt_remain_percent)).getText());
    }

    @Test
    public void aMarkGoalShowsItsCompletedAmount() throws Exception {
        goal("Swim", "MARK", true, 10, "11-01=1", "11-02=1");
        // Two records of 1 against a target of 10 give 2 and 20.0%.
        assertEquals("2 20.0% 20.0", figures(openChart(R.id.trackgoal_tab, R.id.track_goallist_view)));
    }
}
