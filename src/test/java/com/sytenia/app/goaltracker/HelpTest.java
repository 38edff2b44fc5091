package com.sytenia.app.goaltracker;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.sytenia.app.goaltracker.activity.HelpDetailsActivity;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.Arrays;

import helpserver.HelpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** More → Help against the help-server stand-in in stubs/helpserver. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends DatabaseTestCase {
    private HelpServer server;

    @Before
    public void startServer() throws Exception {
        server = new HelpServer(new File("stubs/helpserver"), 0);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("helpDocServer", "http://127.0.0.1:" + server.getPort() + "/helpdocs/app/1/").commit();
        // HelpDocTask fetches in doInBackground: run it at once, its result then waits for idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void helpListsTheServersQuestionsAndOpensAnAnswer() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.launch();
        ListView drawer = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        Screens.idle();
        main.findViewById(R.id.layout_help).performClick();
        Activity help = Screens.next(main).get();

        ListView questions = (ListView) help.findViewById(android.R.id.list);
        assertTrue(Screens.texts(questions).containsAll(Arrays.asList(
                "How do I create a goal?", "How do I record today's progress?")));

        questions.performItemClick(questions.getChildAt(1), 1, 1);
        Activity details = Screens.next(help).get();
        assertEquals(HelpDetailsActivity.class, details.getClass());
        assertTrue(Screens.texts(details.getWindow().getDecorView()).containsAll(Arrays.asList(
                "How do I record today's progress?",
                "Open the goal and tap its check-in row. A yes/no goal asks Yes or No, a numeric goal asks for today's value.")));
    }
}
