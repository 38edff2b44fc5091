/*
 * Tests the launcher's Today goal list: tabs separating tracked from untracked goals with a count,
 * the sort dialog's reordering, and the menu after the drawer closes. It also checks that each
 * row's expected-progress tick is placed from that row's own goal after reordering. insertGoal is
 * shared with the other tests and stores a daily goal of one a day over ten days starting today.
 * Goals are read from the list adapter, not from row texts.
 */
package com.sytenia.app.goaltracker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.activity.fragment.GoalListFragment;
import com.sytenia.app.goaltracker.activity.fragment.NavigationDrawerFragment;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.progress.ProgressManager;
import com.sytenia.app.goaltracker.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Today list: its two tabs, the sort dialog and the menu after the drawer closes. */
@RunWith(RobolectricTestRunner.class)
public class GoalListTest extends DatabaseTestCase {

    /**
     * Returns the new goal's id; tracked sets breakdown, and goals stored with false appear on the
     * untracked tab.
     */
    static long insertGoal(SqliteGoalDao dao, String name, String type, boolean tracked) {
        Goal goal = new Goal();
        goal.setName(name);
        goal.setType(type);
        goal.setStartDate(DateUtil.todayString());
        // End date today plus 9 makes ten days counting today, matching the total of 10.
        goal.setEndDate(DateUtil.format(DateUtil.addDays(DateUtil.today(), 9)));
        goal.setFrequency("DAILY");
        goal.setAverageValue(1);
        goal.setTotalNumber(10);
        goal.setBreakdown(tracked);
        goal.setCategoryId(1);
        return dao.insert(goal);
    }

    private static String nameAt(ListView list, int position) {
        // Reads the adapter's item at that position, which stays right even when the row views are
        // reused.
        return ((Goal) list.getItemAtPosition(position)).getName();
    }

    @Test
    public void tabsShowTrackedAndUntrackedGoalsInTheChosenOrder() throws Exception {
        SqliteGoalDao goals = new SqliteGoalDao(context);
        insertGoal(goals, "Bike", "YESORNO", true);
        insertGoal(goals, "Swim", "YESORNO", true);
        Goal apples = goals.findById(insertGoal(goals, "Apples", "NUM", true));
        // Apples is moved four days back so that its expected progress differs from the other
        // goals'.
        apples.setStartDate(DateUtil.format(DateUtil.addDays(DateUtil.today(), -4)));
        goals.update(apples);
        insertGoal(goals, "Walk", "YESORNO", false);
        // The bar's width is not known yet, as on a first start: each row waits for its layout.
        ProgressViewHelper.barWidth = 0;
        NavigationDrawerActivity home = (NavigationDrawerActivity) Screens.launch();
        GoalListFragment list = (GoalListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        ListView tracked = home.findViewById(R.id.track_goallist_view);
        TextView count = home.findViewById(R.id.txt_all_goals_num);

        // Three of the goals are tracked; the untracked tab then shows one.
        assertEquals("3", count.getText().toString());
        home.findViewById(R.id.untrackgoal_tab).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals("Walk", nameAt((ListView) home.findViewById(R.id.untrack_goallist_view), 0));
        home.findViewById(R.id.trackgoal_tab).performClick();
        Screens.idle();

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView orders = dialog.findViewById(R.id.order_list);
        // Clicks are given by position with no view; the first order entry and the first sort-by
        // entry sort by name, descending.
        orders.performItemClick(null, 0, 0);
        ListView types = dialog.findViewById(R.id.sort_by_list);
        types.performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("by name, descending", "Swim", nameAt(tracked, 0));
        assertEquals("Bike", nameAt(tracked, 1));
        assertEquals("Apples", nameAt(tracked, 2));
        // Each row's expected-progress tick sits at its own goal's figure after the bars' next
        // layout, though the rows now show other goals than when they were first bound.
        for (int row = 0; row < 3; row++) {
            tracked.getChildAt(row).findViewById(R.id.goal_progress).requestLayout();
        }
        // Runs the requested layouts so that each bar has measured its width and set its tick
        // margin.
        Screens.idle();
        assertTrue(ProgressViewHelper.barWidth > 0);
        for (int row = 0; row < 3; row++) {
            View view = tracked.getChildAt(row);
            int percent = (int) ProgressManager.getInstance(context)
                    .getProgressInfo((Goal) tracked.getItemAtPosition(row)).getPercent();
            int margin = ((ViewGroup.MarginLayoutParams) view.findViewById(R.id.expect_progress_indicator_layout)
                    .getLayoutParams()).leftMargin;
            // The tick margin is percent times barWidth divided by 100 in integer arithmetic, so
            // 40 percent on a 300-pixel bar gives 120.
            assertEquals(nameAt(tracked, row), percent * ProgressViewHelper.barWidth / 100, margin);
        }
    }

    @Test
    public void theListMenuComesBackWhenTheDrawerCloses() throws Exception {
        NavigationDrawerActivity home = (NavigationDrawerActivity) Screens.launch();
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        android.support.v4.widget.DrawerLayout layout = home.findViewById(R.id.drawer_layout);
        // The drawer is closed without animation, so one idle is enough to settle it.
        layout.closeDrawer(home.findViewById(R.id.navigation_drawer), false);
        Screens.idle();

        Menu menu = shadowOf(home).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.action_new));
        assertNotNull(menu.findItem(R.id.action_sort));
        // Settings is not in the list's menu once the drawer is closed.
        assertEquals(null, menu.findItem(R.id.action_settings));
        assertEquals(false, drawer.isDrawerOpen());
    }
}
