package com.sytenia.app.goaltracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteCategoryDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.ClickRecord;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Drawer → Categories: counts, add, rename, delete (refused while used), sort, pick to filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class CategoryTest extends DatabaseTestCase {
    private Activity main;
    private ListView drawer;

    /** Categories Default (1 goal) and Work (2 goals), then the launcher's drawer → Categories. */
    private Fragment openCategories() throws Exception {
        SqliteCategoryDao categories = new SqliteCategoryDao(context);
        long defaultId = ((ClickRecord) categories.findAll().get(0)).getId();
        ClickRecord work = new ClickRecord();
        work.setClickDate("Work");
        long workId = categories.insert(work);
        goal("Run", defaultId);
        goal("Report", workId);
        goal("Mail", workId);
        main = Screens.launch();
        drawer = (ListView) main.findViewById(R.id.navigation_drawer);
        return drawerRow(1);
    }

    private void goal(String name, long categoryId) {
        Goal goal = new Goal();
        goal.setName(name);
        goal.setType("YESORNO");
        goal.setCategoryId(categoryId);
        goal.setStartDate(DateUtil.todayString());
        goal.setEndDate(DateUtil.format(DateUtil.addDays(DateUtil.today(), 60)));
        goal.setBreakdown(true);
        goal.setAttribute0("DAILY");
        goal.setAttribute1(1);
        goal.setTotalNumber(60);
        new SqliteGoalDao(context).insert(goal);
    }

    private Fragment drawerRow(int row) {
        drawer.performItemClick(drawer.getChildAt(row), row, row);
        Screens.idle();
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The rows as the user reads them, e.g. [Default, 1, Work, 2]. */
    private static List<String> rows(Fragment fragment) {
        ListView list = (ListView) fragment.getView().findViewById(R.id.category_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.addAll(Screens.texts(list.getChildAt(i)));
        }
        return rows;
    }

    private static View row(Fragment fragment, int position) {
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
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Screens.idle();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        Screens.idle();
    }

    private static String list(String... texts) {
        return java.util.Arrays.asList(texts).toString();
    }

    @Test
    public void addRenameAndDeleteOnlyAnUnusedOne() throws Exception {
        Fragment fragment = openCategories();
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_new));
        ((EditText) dialog().findViewById(R.id.dialog_text_input)).setText("Home");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(rows(fragment).toString().endsWith("Home, 0]"));

        action(fragment, 2, R.id.txt_edit);
        assertEquals("Home", ((TextView) dialog().findViewById(R.id.category_name)).getText().toString());
        ((EditText) dialog().findViewById(R.id.category_name)).setText("Family");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(list("Work", "2", "Default", "1", "Family", "0"), rows(fragment).toString());
        assertEquals("Family", ((ClickRecord) new SqliteCategoryDao(context).findAll().get(2)).getClickDate());

        action(fragment, 0, R.id.txt_delete);
        assertTrue(Screens.texts(dialog().getWindow().getDecorView())
                .contains(context.getString(R.string.cannot_delete_category_popup_window_content)));
        press(DialogInterface.BUTTON_NEGATIVE);
        action(fragment, 2, R.id.txt_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(list("Work", "2", "Default", "1"), rows(fragment).toString());
        assertEquals(2, new SqliteCategoryDao(context).findAll().size());
    }

    @Test
    public void sortIsKeptOnReturnAndAPickFiltersTheGoalList() throws Exception {
        Fragment fragment = openCategories();
        // unset: newest first, as the sort dialog shows
        assertEquals(list("Work", "2", "Default", "1"), rows(fragment).toString());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        ListView order = (ListView) dialog().findViewById(R.id.order_list);
        ListView by = (ListView) dialog().findViewById(R.id.sort_by_list);
        assertEquals(0, order.getCheckedItemPosition());
        assertEquals(0, by.getCheckedItemPosition());
        by.performItemClick(by.getChildAt(1), 1, 1);
        order.performItemClick(order.getChildAt(1), 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(list("Default", "1", "Work", "2"), rows(fragment).toString());

        drawerRow(0);
        fragment = drawerRow(1);
        assertEquals(list("Default", "1", "Work", "2"), rows(fragment).toString());

        row(fragment, 1).performClick();
        Screens.idle();
        Fragment goals = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
        List<String> shown = Screens.texts(goals.getView());
        assertEquals("Work", ((TextView) goals.getView().findViewById(R.id.category_name_in_goal_list)).getText());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Report", "Mail")));
        assertTrue(shown.toString(), !shown.contains("Run"));
    }
}
