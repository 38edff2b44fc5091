/*
 * Adapter for the goal creation wizard's pager that returns the activity's existing step fragments
 * by page position instead of building new ones.
 */
package com.sytenia.app.goaltracker.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Serves the five wizard step fragments held by the activity; getCount() must stay in step with the cases
 * in getItem(int).
 */
public class GoalWizardPagerAdapter extends FragmentStatePagerAdapter {
    final CreateGoalWizardActivity activity;

    public GoalWizardPagerAdapter(CreateGoalWizardActivity activity, FragmentManager fm, String tag) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result;
        switch (position) {
            case 0:
                result = activity.step1Fragment;
                break;
            case 1:
                result = activity.step2Fragment;
                break;
            case 2:
                result = activity.step3Fragment;
                break;
            case 3:
                result = activity.step4Fragment;
                break;
            case 4:
                result = activity.step5Fragment;
                break;
            // Positions outside 0 to 4 fall back to the first step.
            default:
                result = activity.step1Fragment;
                break;
        }
        return result;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, each page whose class differs from step 2's is reported as
        // POSITION_NONE, so the pager drops it and asks getItem again. Pages of step 2's class
        // keep their place.
        if (!activity.step2Fragment.getClass().equals(object.getClass())) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }
}
