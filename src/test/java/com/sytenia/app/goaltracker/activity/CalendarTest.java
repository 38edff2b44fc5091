/*
 * Drives the app through Robolectric from the launcher's goal list to a goal's detail screen, then
 * on to its calendar. It checks what the calendar's day cells, the stored click records and the
 * detail screen's texts show afterwards. openDetail stores one goal and opens its detail screen.
 * openCalendar moves from there to the calendar, and back closes the calendar and resumes the
 * detail screen. The detail and calendar fields carry those controllers between helpers, so the
 * helpers must run in that order. Day cells are found by position in the grid, skipping cells with
 * no day number.
 */
package com.sytenia.app.goaltracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.ProgressRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goal list → detail → Calendar: a day's record set, changed and deleted; months and years. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class CalendarTest extends DatabaseTestCase {
    /**
     * Set by openDetail and kept for the whole test, because openCalendar and back stop and
     * restart this same screen.
     */
    private ActivityController<GoalDetailActivity> detail;
    /**
     * Replaced by each openCalendar call, so after back a second calendar is a new activity that
     * reloads its data.
     */
    private ActivityController<CalendarActivity> calendar;

    /** A daily goal of 1 a day, 10 in all (GoalListTest's), then its detail screen. */
    private void openDetail(String type) throws Exception {
        // The tests later query goal id 1, so this goal is taken to be the first one stored.
        GoalListTest.insertGoal(new SqliteGoalDao(context), "Run", type, true);
        Activity main = Screens.launch();
        ListView goals = (ListView) main.findViewById(R.id.track_goallist_view);
        // The list holds only this goal, so row 0 opens its detail screen.
        goals.performItemClick(goals.getChildAt(0), 0, 0);
        detail = Screens.next(main);
    }

    private CalendarActivity openCalendar() throws Exception {
        detail.get().findViewById(R.id.layout_to_calendar).performClick();
        // The detail screen is paused and stopped, as it would be when covered, so that back can
        // restart it in a valid lifecycle order.
        detail.pause().stop();
        calendar = Screens.next(detail.get());
        return calendar.get();
    }

    /** Leaves the calendar for the detail screen; returns what that shows. */
    private String back() {
        // Destroying the calendar and restarting the detail screen makes the detail screen show
        // records changed in the calendar.
        calendar.pause().stop().destroy();
        detail.restart().start().resume();
        // Returns the flattened texts' toString, so assertions search for comma-joined runs such
        // as "TODAY, 5.0, /, 1.0".
        return Screens.texts(detail.get().getWindow().getDecorView()).toString();
    }

    /** The tappable layouts of the month's day cells, day 1 first. */
    private static List<View> cells(Activity calendar) {
        GridView grid = (GridView) calendar.findViewById(R.id.goal_calendar);
        List<View> cells = new ArrayList<View>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells whose day label is empty are skipped, so the list holds only real days and
            // index 0 is day 1.
            if (((TextView) grid.getChildAt(i).findViewById(R.id.calendar_day)).length() > 0) {
                // The tappable view is reached by position: the cell's second child, then that
                // group's second child. Reordering the cell layout breaks this lookup.
                cells.add(((ViewGroup) ((ViewGroup) grid.getChildAt(i)).getChildAt(1)).getChildAt(1));
            }
        }
        return cells;
    }

    private static View day(Activity calendar, int day) {
        // Day 31 maps to index 30, and this throws when the shown month has fewer days.
        return cells(calendar).get(day - 1);
    }

    /** The action bar's year list. */
    private static Spinner spinner(View view) {
        // Depth-first search of the view tree that returns the first Spinner it meets, or null
        // when none is found.
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Spinner found = spinner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AlertDialog dialog() {
        // Always the most recently shown alert dialog, so each call must follow the click that
        // opened the wanted dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the saved value and the refreshed grid are in place
        // before any assertion.
        Screens.idle();
    }

    private static String amount(Activity calendar, int day) {
        return ((TextView) day(calendar, day).findViewById(R.id.calendar_day_num)).getText().toString();
    }

    @Test
    public void setChangeAndDeleteADaysRecord() throws Exception {
        openDetail("NUM");
        // Today's cell is used so that the detail screen's TODAY figure reflects the change.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        CalendarActivity screen = openCalendar();

        day(screen, today).performClick();
        dialog().findViewById(R.id.plus_one_button).performClick();
        dialog().findViewById(R.id.plus_one_button).performClick();
        // Two +1 taps on an empty day give 2, which OK saves.
        ok();
        assertEquals("2.0", amount(screen, today));
        day(screen, today).performClick();
        // Reopening the same day shows the stored amount in its dialog.
        assertTrue(Screens.texts(dialog().getWindow().getDecorView()).contains("2.0"));
        ((EditText) dialog().findViewById(R.id.today_value)).setText("5");
        ok();
        assertEquals("5.0", amount(screen, today));
        // The typed 5 replaces the earlier 2 rather than adding to it, both on screen and in
        // storage.
        assertEquals(5f, new SqliteClickDao(context).findTodayByGoalId(1).getValue(), 0f);
        String shown = back();
        // With a daily target of 1 and a plan of 10, the detail screen reads 5 today and 5 in
        // total.
        assertTrue(shown, shown.contains("TODAY, 5.0, /, 1.0, TOTAL, 5.0, /, 10.0"));

        screen = openCalendar();
        // A long press offers deletion, and OK confirms it.
        day(screen, today).performLongClick();
        ok();
        assertEquals("", amount(screen, today));
        // Deleting the day's record leaves no click rows for the goal.
        assertEquals(0, new SqliteClickDao(context).countByGoal(1));
        shown = back();
        assertTrue(shown, shown.contains("TODAY, 0.0, /, 1.0, TOTAL, 0.0, /, 10.0"));
    }

    @Test
    public void monthButtonsAndYearListShowThatMonth() throws Exception {
        openDetail("YESORNO");
        // The record is placed last year so that changing the year through the spinner is needed
        // to see it.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        ProgressRecord yes = new ProgressRecord();
        yes.setGoalId(1);
        yes.setDate(lastYear + "-11-30");
        yes.setValue(1);
        // Stored before the calendar opens, so the calendar loads it from storage.
        new SqliteClickDao(context).insert(yes);
        CalendarActivity screen = openCalendar();

        screen.findViewById(R.id.calendar_oct_btn).performClick();
        Screens.idle();
        // October has a 31st, which is tapped and answered No.
        day(screen, 31).performClick();
        dialog().findViewById(R.id.no_button).performClick();
        ok();
        // The indicator is checked by the drawable resource its background was created from.
        assertEquals(R.drawable.no, shadowOf(day(screen, 31).findViewById(R.id.check_indicator)
                .getBackground()).getCreatedFromResId());
        // a 30-day month after day 31 was tapped
        screen.findViewById(R.id.calendar_nov_btn).performClick();
        // Switching to November after the 31st was tapped must still build only 30 real day cells.
        Screens.idle();
        assertEquals(30, cells(screen).size());

        // Spinner entry 1 is taken to be last year; the assertion on txt_year that follows
        // confirms it.
        spinner(screen.getWindow().getDecorView()).setSelection(1);
        Screens.idle();
        assertEquals(String.valueOf(lastYear), ((TextView) screen.findViewById(R.id.txt_year)).getText());
        // Last November 30 shows the stored yes record.
        assertEquals(R.drawable.yes, shadowOf(day(screen, 30).findViewById(R.id.check_indicator)
                .getBackground()).getCreatedFromResId());
    }
}
