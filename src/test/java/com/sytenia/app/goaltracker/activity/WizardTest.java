/*
 * Creates goals through the wizard using the NewGoalWizard and Screens helpers, then reads the
 * stored goal back through SqliteGoalDao. It covers a yes/no goal with a daily target, a numeric
 * goal with a picked category, a wizard recreated part-way through, and refusal of a goal with no
 * name. Each test answers the wizard's prompts, moves between its pages and then finishes it.
 */
package com.sytenia.app.goaltracker.activity;

import android.app.AlertDialog;
import android.widget.TextView;

import com.sytenia.app.goaltracker.NewGoalWizard;
import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.Goal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Creating goals with the five-step wizard, from the goal list's New item. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest extends DatabaseTestCase {

    @Test
    public void yesNoGoalIsSavedWithItsDailyTarget() throws Exception {
        CreateGoalWizardActivity wizard = NewGoalWizard.start();
        wizard.findViewById(R.id.layout_goal_name).performClick();
        Screens.answer("Run");
        assertEquals("Run", ((TextView) wizard.findViewById(R.id.txt_goal_name)).getText().toString());
        // Page 1 is reached before its average value row can be tapped.
        NewGoalWizard.step(wizard, 1);
        wizard.findViewById(R.id.layout_average_value).performClick();
        // The prompt is answered with null, and the average value stays 1, as the assertions
        // confirm.
        Screens.answer(null);
        NewGoalWizard.finish(wizard);

        assertEquals("Save goal success", ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.isFinishing());
        List goals = new SqliteGoalDao(context).findTracked();
        Goal goal = (Goal) goals.get(0);
        assertEquals("Run", goal.getName());
        assertEquals("YESORNO", goal.getType());
        assertEquals(1f, goal.getAverageValue(), 0f);
        // One a day over two days gives a total of 2.
        assertEquals("one a day from today to tomorrow", 2f, goal.getTotalNumber(), 0f);
    }

    @Test
    public void numericGoalIsSavedWithItsTargetAndPickedCategory() throws Exception {
        // Fitness is stored after the default category, so it is position 1 in the wizard's
        // category list.
        long fitnessId = CategoryTest.insertCategory(context, "Fitness");
        CreateGoalWizardActivity wizard = NewGoalWizard.start();
        wizard.findViewById(R.id.layout_goal_name).performClick();
        Screens.answer("Read pages");
        wizard.findViewById(R.id.layout_type).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Type list position 1 gives a NUM goal, as checked below.
        types.getListView().performItemClick(null, 1, 1);
        Screens.answer(null);
        wizard.findViewById(R.id.layout_category).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Screens.answer(null);
        // The pager builds step 1 again when the user comes back to it from step 4.
        NewGoalWizard.step(wizard, 3);
        NewGoalWizard.step(wizard, 0);
        assertEquals("Fitness", ((TextView) wizard.findViewById(R.id.txt_category_name)).getText().toString());
        NewGoalWizard.step(wizard, 1);
        wizard.findViewById(R.id.layout_target_value).performClick();
        Screens.answer("10");
        NewGoalWizard.finish(wizard);

        assertEquals("Save goal success", ShadowToast.getTextOfLatestToast());
        Goal goal = (Goal) new SqliteGoalDao(context).findTracked().get(0);
        assertEquals("NUM", goal.getType());
        assertEquals(10f, goal.getTotalNumber(), 0f);
        assertEquals(fitnessId, goal.getCategoryId());
    }

    @Test
    public void aRecreatedWizardKeepsWhatWasEntered() throws Exception {
        ActivityController<CreateGoalWizardActivity> wizard = NewGoalWizard.controller();
        wizard.get().findViewById(R.id.layout_goal_name).performClick();
        Screens.answer("Run");
        // Clicking this radio makes the goal untracked, which is why it is read from
        // findUntracked.
        wizard.get().findViewById(R.id.radio_break_down).performClick();
        NewGoalWizard.step(wizard.get(), 2);
        NewGoalWizard.step(wizard.get(), 4);
        wizard.get().findViewById(R.id.layout_slogan).performClick();
        Screens.answer("Go");
        wizard.recreate();  // the screen turns
        Screens.idle();
        NewGoalWizard.finish(wizard.get());

        Goal goal = (Goal) new SqliteGoalDao(context).findUntracked().get(0);
        // Both the name and the slogan entered before recreation are saved.
        assertEquals("Run Go", goal.getName() + " " + goal.getSlogan());
    }

    @Test
    public void aGoalWithoutNameIsRefused() throws Exception {
        CreateGoalWizardActivity wizard = NewGoalWizard.start();
        // Finishing with no name shows the name_empty toast and leaves the wizard open.
        NewGoalWizard.finish(wizard);

        assertEquals(wizard.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!wizard.isFinishing());
    }
}
