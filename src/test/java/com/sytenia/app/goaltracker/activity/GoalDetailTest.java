/*
 * Tests the goal detail screen opened from the launcher's tracked goal list. It covers check-in
 * storing and updating today's record, the progress figures and share text, editing through the
 * wizard, deleting along with click and alarm records, marking a goal done so it moves to the
 * read-only history, and history totals for a MARK goal. openDetail stores a goal that started
 * four days ago and opens it. It keeps home, goalId and detailScreen so that later steps can query
 * storage and drive the lifecycle. checkIn drives the check-in dialog and then gives the window
 * focus back.
 */
package com.sytenia.app.goaltracker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.NewGoalWizard;
import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteAlarmDao;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.ui.ProgressView;
import com.sytenia.app.goaltracker.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The goal detail screen, reached from the Today list: check-in, share, edit, delete, history. */
@RunWith(RobolectricTestRunner.class)
public class GoalDetailTest extends DatabaseTestCase {

    /**
     * The launcher activity, kept so that later steps can use its drawer and history list after
     * the detail screen.
     */
    private NavigationDrawerActivity home;
    /**
     * The stored goal's id, used to query the DAOs directly.
     */
    private long goalId;

    /** A yes/no goal of one a day over ten days, started four days ago, opened from the list. */
    private ActivityController<GoalDetailActivity> detailScreen;

    private GoalDetailActivity openDetail() throws Exception {
        Goal goal = new Goal();
        goal.setName("Run");
        goal.setType("YESORNO");
        // A start four days back and an end five days ahead make ten days in all, with today the
        // fifth.
        goal.setStartDate(DateUtil.format(DateUtil.addDays(DateUtil.today(), -4)));
        goal.setEndDate(DateUtil.format(DateUtil.addDays(DateUtil.today(), 5)));
        goal.setFrequency("DAILY");
        goal.setAverageValue(1);
        // Ten in total at one a day, one per day of the span.
        goal.setTotalNumber(10);
        goal.setBreakdown(true);
        goal.setCategoryId(1);
        goalId = new SqliteGoalDao(context).insert(goal);
        home = (NavigationDrawerActivity) Screens.launch();
        ListView list = home.findViewById(R.id.track_goallist_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The controller is kept so the editing test can pause the detail screen and restart it
        // later.
        detailScreen = Screens.next(home);
        return detailScreen.get();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void checkIn(GoalDetailActivity detail, int button) {
        detail.findViewById(R.id.layout_checkin).performClick();
        // The check-in dialog is the latest one shown, and the passed button records the answer
        // before OK saves it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The window gets the focus back when the dialog closes.
        detail.onWindowFocusChanged(true);
    }

    @Test
    public void todaysCheckInIsStoredChangedAndShownAsActualProgress() throws Exception {
        GoalDetailActivity detail = openDetail();
        assertEquals("Run", text(detail.getWindow().getDecorView(), R.id.txt_goal_name));

        checkIn(detail, R.id.yes_button);
        assertEquals("save click success", ShadowToast.getTextOfLatestToast());
        assertEquals(1f, new SqliteClickDao(context).findTodayByGoalId(goalId).getValue(), 0f);
        // Both today's figure and the running total read 1 after the first check-in.
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.txt_unit_complete_value));
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.txt_total_complete_value));
        // 1 of 10 done, while 5 of 10 days have passed: the bar and bubble show the 10 done.
        assertEquals("10%", text(detail.getWindow().getDecorView(), R.id.percent_bubble));
        assertEquals(10, ((ProgressView) detail.findViewById(R.id.goal_progress)).getProgress());
        // shareIntent is private and read by reflection, so renaming that field breaks this test.
        Field share = GoalDetailActivity.class.getDeclaredField("shareIntent");
        share.setAccessible(true);
        assertEquals("I have completed 10% of my goal \"Run\" with Goal Tracker",
                ((Intent) share.get(detail)).getStringExtra(Intent.EXTRA_TEXT));

        // A second check-in on the same day updates the stored record instead of adding one, and
        // No is stored as 2.
        checkIn(detail, R.id.no_button);
        assertEquals("update click success", ShadowToast.getTextOfLatestToast());
        assertEquals(2f, new SqliteClickDao(context).findTodayByGoalId(goalId).getValue(), 0f);
    }

    @Test
    public void editingRenamesTheGoalOnTheDetailScreen() throws Exception {
        GoalDetailActivity detail = openDetail();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        // The detail screen is paused and stopped while the wizard covers it, so it can be
        // restarted afterwards.
        detailScreen.pause().stop();
        CreateGoalWizardActivity wizard = Screens.<CreateGoalWizardActivity>next(detail).get();
        assertEquals("Run", text(wizard.getWindow().getDecorView(), R.id.txt_goal_name));
        wizard.findViewById(R.id.layout_goal_name).performClick();
        Screens.answer("Run far");
        // The wizard is stepped through pages 1 to 3 before it is finished, keeping the renamed
        // value.
        for (int page = 1; page <= 3; page++) {
            NewGoalWizard.step(wizard, page);
        }
        NewGoalWizard.finish(wizard);
        assertEquals("Update goal success", ShadowToast.getTextOfLatestToast());

        // Back on the detail screen.
        detailScreen.restart().start().resume();
        assertEquals("Run far", text(detail.getWindow().getDecorView(), R.id.txt_goal_name));
        // The new name is also stored, not only shown on the screen.
        assertEquals("Run far", new SqliteGoalDao(context).findById(goalId).getName());
    }

    @Test
    public void deletingRemovesTheGoalAndClosesItsScreens() throws Exception {
        GoalDetailActivity detail = openDetail();
        // A click record and an alarm are added so that the deletion can be checked to remove them
        // along with the goal.
        checkIn(detail, R.id.yes_button);
        Alarm alarm = new Alarm();
        alarm.setGoalId(goalId);
        alarm.setTrigger("08:30");
        new SqliteAlarmDao(context).insert(alarm);
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        assertEquals("Delete goal success", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // findById throws StorageException once the goal row is gone.
        try {
            new SqliteGoalDao(context).findById(goalId);
            fail("the goal is gone");
        } catch (StorageException expected) {
        }
        assertEquals(0, new SqliteClickDao(context).countByGoal(goalId));
        try {
            // A lookup of the goal's alarm must also throw StorageException after the delete.
            new SqliteAlarmDao(context).findByGoalId(goalId);
            fail("the goal's alarm is gone");
        } catch (StorageException expected) {
        }
    }

    @Test
    public void aDoneGoalMovesToHistoryAndOpensReadOnly() throws Exception {
        GoalDetailActivity detail = openDetail();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming Done sets the goal's finish flag to 1.
        Screens.idle();
        assertEquals(home.getString(R.string.info_move2_achievement), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new SqliteGoalDao(context).findById(goalId).getFinish());

        ListView drawer = home.findViewById(R.id.navigation_drawer);
        // Drawer row 2 opens the history list.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        Screens.idle();
        ListView history = home.findViewById(R.id.achievement_list);
        assertEquals("Run", ((Goal) history.getItemAtPosition(0)).getName());
        history.performItemClick(history.getChildAt(0), 0, 0);
        GoalDetailActivity readOnly = Screens.<GoalDetailActivity>next(home).get();
        // A finished goal opens read-only, with no check-in area and no Edit item.
        assertEquals(View.GONE, readOnly.findViewById(R.id.layout_checkin).getVisibility());
        assertNull(shadowOf(readOnly).getOptionsMenu().findItem(R.id.action_edit));
    }

    @Test
    public void aMarkGoalInHistoryShowsItsTotals() throws Exception {
        SqliteGoalDao goals = new SqliteGoalDao(context);
        // The MARK goal is marked finished through the DAO, without any screen.
        Goal swim = goals.findById(GoalListTest.insertGoal(goals, "Swim", "MARK", true));
        swim.setFinish(1);
        goals.update(swim);
        home = (NavigationDrawerActivity) Screens.launch();
        ListView drawer = home.findViewById(R.id.navigation_drawer);
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        Screens.idle();
        ListView history = home.findViewById(R.id.achievement_list);
        // The history row shows 0 done against a plan of 10 and 0 percent.
        assertEquals("[Swim, Done: 0, Plan: 10, 0, %]", Screens.texts(history.getChildAt(0)).toString());
    }
}
