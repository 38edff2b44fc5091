package com.sytenia.app.goaltracker.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.activity.fragment.GoalListFragment;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.Goal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Creating goals with the five-step wizard, from the goal list's New item. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest extends DatabaseTestCase {

    private CreateGoalWizardActivity openWizard() throws Exception {
        NavigationDrawerActivity home = (NavigationDrawerActivity) Screens.launch();
        GoalListFragment list = (GoalListFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_new));
        return Screens.<CreateGoalWizardActivity>next(home).get();
    }

    private static void step(CreateGoalWizardActivity wizard, int page) {
        ((ViewPager) wizard.findViewById(R.id.pager)).setCurrentItem(page, false);
        Screens.idle();
    }

    private static void finish(CreateGoalWizardActivity wizard) {
        step(wizard, 4);
        wizard.findViewById(R.id.txt_finish).performClick();
        Screens.idle();
    }

    @Test
    public void yesNoGoalIsSavedWithItsDailyTarget() throws Exception {
        CreateGoalWizardActivity wizard = openWizard();
        wizard.findViewById(R.id.layout_goal_name).performClick();
        Screens.answer("Run");
        assertEquals("Run", ((TextView) wizard.findViewById(R.id.txt_goal_name)).getText().toString());
        step(wizard, 1);
        wizard.findViewById(R.id.layout_average_value).performClick();
        Screens.answer(null);
        finish(wizard);

        assertEquals("Save goal success", ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.isFinishing());
        List goals = new SqliteGoalDao(context).findAll();
        Goal goal = (Goal) goals.get(0);
        assertEquals("Run", goal.getName());
        assertEquals("YESORNO", goal.getType());
        assertEquals(1f, goal.getAttribute1(), 0f);
        assertEquals("one a day from today to tomorrow", 2f, goal.getTotalNumber(), 0f);
    }

    @Test
    public void numericGoalIsSavedWithItsTarget() throws Exception {
        CreateGoalWizardActivity wizard = openWizard();
        wizard.findViewById(R.id.layout_goal_name).performClick();
        Screens.answer("Read pages");
        wizard.findViewById(R.id.layout_type).performClick();
        android.app.AlertDialog types = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(null, 1, 1);
        Screens.answer(null);
        step(wizard, 1);
        wizard.findViewById(R.id.layout_target_value).performClick();
        Screens.answer("10");
        finish(wizard);

        assertEquals("Save goal success", ShadowToast.getTextOfLatestToast());
        Goal goal = (Goal) new SqliteGoalDao(context).findAll().get(0);
        assertEquals("NUM", goal.getType());
        assertEquals(10f, goal.getTotalNumber(), 0f);
    }

    @Test
    public void aGoalWithoutNameIsRefused() throws Exception {
        CreateGoalWizardActivity wizard = openWizard();
        finish(wizard);

        assertEquals(wizard.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!wizard.isFinishing());
    }
}
