/*
 * Exercises the Categories screen opened from the launcher's navigation drawer: listing each
 * category with its goal count, adding, renaming, deleting, sorting, and picking a category to
 * filter the goal list. openCategories stores the data, launches the app and opens drawer row 1.
 * It also sets the main and drawer fields that drawerRow needs later, so it must run first. Rows
 * are read as flattened texts, and dialogs are found as the latest alert dialog. Each interaction
 * runs pending main-thread work before anything is checked.
 */
package com.sytenia.app.goaltracker.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteCategoryDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.Category;
import com.sytenia.app.goaltracker.model.Goal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drawer → Categories: counts, add, rename, delete (refused while used), sort, pick to filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class CategoryTest extends DatabaseTestCase {
    /**
     * Set by openCategories and used by drawerRow to find the current fragment.
     */
    private Activity main;
    private ListView drawer;

    /** A category stored after the default one, which findAll creates first. */
    static long insertCategory(Context context, String name) {
        SqliteCategoryDao categories = new SqliteCategoryDao(context);
        // findAll runs before insert so that the new category is stored after the default one
        // rather than before it.
        categories.findAll();
        Category category = new Category();
        category.setName(name);
        return categories.insert(category);
    }

    /** Categories Default (1 goal) and Work (2 goals), then the launcher's drawer → Categories. */
    private Fragment openCategories() throws Exception {
        long workId = insertCategory(context, "Work");
        SqliteGoalDao goals = new SqliteGoalDao(context);
        GoalListTest.insertGoal(goals, "Run", "YESORNO", true);
        for (String name : new String[]{"Report", "Mail"}) {
            // insertGoal puts every goal in category 1, and Report and Mail are then moved to
            // Work, giving counts of Default 1 and Work 2.
            Goal goal = goals.findById(GoalListTest.insertGoal(goals, name, "YESORNO", true));
            goal.setCategoryId(workId);
            goals.update(goal);
        }
        main = Screens.launch();
        drawer = (ListView) main.findViewById(R.id.navigation_drawer);
        // Drawer row 1 opens the Categories fragment that the tests act on.
        return drawerRow(1);
    }

    private Fragment drawerRow(int row) {
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        Screens.idle();
        // The fragment now in the container, found after idling so that the drawer click's
        // fragment change has been applied.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The rows as the user reads them, e.g. [Default, 1, Work, 2]. */
    private static List<String> rows(Fragment fragment) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.category_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row contributes its texts in order, name then goal count.
            rows.addAll(Screens.texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static View row(Fragment fragment, int position) {
        // getChildAt counts visible children, so the position matches the list position only while
        // the list is not scrolled.
        return ((ListView) fragment.getView().findViewById(R.id.category_list)).getChildAt(position);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Long-press a row, then touch Edit or Delete in the action dialog. */
    private static void action(Fragment fragment, int position, int label) {
        row(fragment, position).performLongClick();
        View view = dialog().findViewById(label);
        long now = SystemClock.uptimeMillis();
        // Edit and Delete are driven by a raw touch down and up at (1, 1), not by performClick, so
        // the click goes through the view's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Screens.idle();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void addRenameAndDeleteOnlyAnUnusedOne() throws Exception {
        Fragment fragment = openCategories();
        // The New item prompts for a name, and the new category, with no goals, is listed last.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_new));
        Screens.answer("Home");
        assertTrue(rows(fragment).toString().endsWith("Home, 0]"));

        // Row 2 is the Home row just added.
        action(fragment, 2, R.id.txt_edit);
        assertEquals("Home", ((TextView) dialog().findViewById(R.id.category_name)).getText().toString());
        ((EditText) dialog().findViewById(R.id.category_name)).setText("Family");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Work", "2", "Default", "1", "Family", "0"), rows(fragment));
        // Index 2 of findAll is the renamed category, so the rename is stored and not only shown.
        assertEquals("Family", ((Category) new SqliteCategoryDao(context).findAll().get(2)).getName());

        // Work at row 0 still has goals, so Delete shows the refusal message, which Negative
        // dismisses.
        action(fragment, 0, R.id.txt_delete);
        assertTrue(Screens.texts(dialog().getWindow().getDecorView())
                .contains(context.getString(R.string.cannot_delete_category_popup_window_content)));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Family at row 2 has no goals, so Positive removes it.
        action(fragment, 2, R.id.txt_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Work", "2", "Default", "1"), rows(fragment));
        assertEquals(2, new SqliteCategoryDao(context).findAll().size());
    }

    @Test
    public void sortIsKeptOnReturnAndAPickFiltersTheGoalList() throws Exception {
        Fragment fragment = openCategories();
        // unset: newest first, as the sort dialog shows
        assertEquals(Arrays.asList("Work", "2", "Default", "1"), rows(fragment));
        // With no sort chosen, both lists of the sort dialog start checked at position 0.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        ListView order = (ListView) dialog().findViewById(R.id.order_list);
        ListView by = (ListView) dialog().findViewById(R.id.sort_by_list);
        assertEquals(0, order.getCheckedItemPosition());
        assertEquals(0, by.getCheckedItemPosition());
        by.performItemClick(by.getChildAt(1), 1, 1);
        order.performItemClick(order.getChildAt(1), 1, 1);
        // The second sort-by entry and the second order entry, confirmed with OK, put Default
        // before Work.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Default", "1", "Work", "2"), rows(fragment));

        // Leaving for drawer row 0 and coming back builds the list again, so the same order shows
        // the choice was kept.
        drawerRow(0);
        fragment = drawerRow(1);
        assertEquals(Arrays.asList("Default", "1", "Work", "2"), rows(fragment));

        // Row 1 is Work in the new order, and clicking it opens the goal list filtered to that
        // category.
        row(fragment, 1).performClick();
        Screens.idle();
        Fragment goals = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        List<String> shown = Screens.texts(goals.getView());
        assertEquals("Work", ((TextView) goals.getView().findViewById(R.id.category_name_in_goal_list)).getText());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Report", "Mail")));
        // Run belongs to Default, so it must not appear in Work's list.
        assertTrue(shown.toString(), !shown.contains("Run"));
    }
}
