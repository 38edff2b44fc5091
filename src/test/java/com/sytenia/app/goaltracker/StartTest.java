package com.sytenia.app.goaltracker;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.sytenia.app.goaltracker.activity.NavigationDrawerActivity;
import com.sytenia.app.goaltracker.activity.fragment.CategoryListFragment;
import com.sytenia.app.goaltracker.activity.fragment.GoalListFragment;
import com.sytenia.app.goaltracker.activity.fragment.HistoryFragment;
import com.sytenia.app.goaltracker.activity.fragment.MoreFragment;
import com.sytenia.app.goaltracker.activity.fragment.NavigationDrawerFragment;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher start: the README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends DatabaseTestCase {

    @Test
    public void launcherOpensTheDrawerOverTodaysGoals() throws Exception {
        Activity activity = Screens.launch();
        assertEquals(NavigationDrawerActivity.class, activity.getClass());

        FragmentActivity host = (FragmentActivity) activity;
        NavigationDrawerFragment drawer = (NavigationDrawerFragment) host.getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        assertTrue("the drawer opens on the first run", drawer.isDrawerOpen());
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof GoalListFragment);

        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        System.out.println("On screen: " + texts);
        System.out.println("Screenshot: " + Screens.screenshot(activity, "start").getAbsolutePath());
        assertTrue(texts.containsAll(java.util.Arrays.asList("Today", "Categories", "History", "More")));

        ListView rows = activity.findViewById(R.id.navigation_drawer);
        Class<?>[] screens = {GoalListFragment.class, CategoryListFragment.class, HistoryFragment.class, MoreFragment.class};
        for (int row = 3; row >= 0; row--) {
            rows.performItemClick(rows.getChildAt(row), row, row);
            Screens.idle();
            assertEquals(screens[row], host.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
    }
}
