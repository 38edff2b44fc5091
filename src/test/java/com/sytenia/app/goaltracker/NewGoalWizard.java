/*
 * Static steps that drive the goal wizard the way a user would, from launch to saving, using
 * Screens for launching, idling and dialog answers.
 */
package com.sytenia.app.goaltracker;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.sytenia.app.goaltracker.activity.CreateGoalWizardActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Opens the wizard from the launcher's goal list (New), names the goal and saves it (Finish). */
public final class NewGoalWizard {
    private NewGoalWizard() {
    }

    /** Launcher → goal list New → wizard. */
    public static CreateGoalWizardActivity start() throws Exception {
        return controller().get();
    }

    /** start(), with the controller that can recreate the wizard. */
    public static ActivityController<CreateGoalWizardActivity> controller() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.launch();
        // The container must hold the goal list at launch, which StartTest checks.
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Calls the fragment's menu handler directly instead of opening the options menu.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_new));
        return Screens.next(main);
    }

    /** start(); step 1 name, step 2 target tracking off. */
    public static CreateGoalWizardActivity open(String name) throws Exception {
        CreateGoalWizardActivity wizard = start();
        // Tapping the name row opens a text dialog that Screens.answer fills in and confirms.
        wizard.findViewById(R.id.layout_goal_name).performClick();
        Screens.answer(name);
        wizard.findViewById(R.id.radio_break_down).performClick();
        return wizard;
    }

    /** Shows step i (0-4) as a swipe would. */
    public static void step(Activity wizard, int i) {
        ((ViewPager) wizard.findViewById(R.id.pager)).setCurrentItem(i, false);
        // setCurrentItem with false jumps without smooth scrolling; idle then runs the work the
        // page change posted.
        Screens.idle();
    }

    /** Step 5 Finish. */
    public static void finish(Activity wizard) {
        // Finish sits on the last page, index 4, so that page is shown first.
        step(wizard, 4);
        wizard.findViewById(R.id.txt_finish).performClick();
        Screens.idle();
    }
}
