/*
 * Launches the app from its launcher intent and checks the first screen: the drawer activity, the
 * open drawer, the goal list and the drawer icon. It then closes the drawer with the home button,
 * drawing frames until the close animation ends, and taps each drawer row to check which fragment
 * fills the container.
 */
package com.sytenia.app.goaltracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

        android.support.v7.widget.Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // Compares the resource the navigation icon drawable was created from.
        assertEquals("home shows the drawer icon", R.drawable.ic_drawer,
                shadowOf(bar.getNavigationIcon()).getCreatedFromResId());

        // The texts of every visible view in the window, printed to help read a failure.
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        System.out.println("On screen: " + texts);
        System.out.println("Screenshot: " + Screens.screenshot(activity, "start").getAbsolutePath());
        assertTrue(texts.containsAll(java.util.Arrays.asList("Today", "Categories", "History", "More")));
        // Home toggles the drawer, so this closes the drawer opened on first run.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The drawer slides shut as the window is drawn, frame by frame.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 60 frames of 16 ms, about one second; the loop stops as soon as the drawer
        // reports closed.
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(); frame++) {
            // idleFor moves the clock so the animation's scheduled steps run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
        assertFalse("home closes the drawer", drawer.isDrawerOpen());

        ListView rows = activity.findViewById(R.id.navigation_drawer);
        Class<?>[] screens = {GoalListFragment.class, CategoryListFragment.class, HistoryFragment.class, MoreFragment.class};
        // Walking from row 3 down to 0 leaves the goal list shown at the end; each index in
        // screens matches its drawer row.
        for (int row = 3; row >= 0; row--) {
            rows.performItemClick(rows.getChildAt(row), row, row);
            Screens.idle();
            // Each click must have replaced the container's fragment by the time idle returns.
            assertEquals(screens[row], host.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
    }
}
