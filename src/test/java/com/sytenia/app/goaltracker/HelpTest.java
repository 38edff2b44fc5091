/*
 * Runs the help screens against a local HTTP server that serves files from stubs/helpserver, with
 * the app's help-server preference pointed at it. Each test starts a fresh server on a free port
 * and stops it afterwards. Background fetch tasks run inline, so their results arrive on the next
 * idle. The last test swaps in a socket that sends a truncated reply and checks that the docs
 * cached by the first load are shown.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
        // commit writes synchronously, so the address is in place before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("helpDocServer", "http://127.0.0.1:" + server.getPort() + "/helpdocs/app/1/").commit();
        // HelpDocTask fetches in doInBackground: run it at once, its result then waits for idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launcher → drawer More → Help. */
    private static ActivityController<Activity> openHelp() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.launch();
        ListView drawer = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Row 3 of the drawer is More, as the row order StartTest checks also shows.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        // Idling lets the fragment switch finish before the Help row is looked up.
        Screens.idle();
        main.findViewById(R.id.layout_help).performClick();
        // Returns the controller rather than the activity, so a test can recreate the help screen.
        return Screens.next(main);
    }

    @Test
    public void helpListsTheServersQuestionsAndOpensAnAnswer() throws Exception {
        Activity help = openHelp().get();

        ListView questions = (ListView) help.findViewById(android.R.id.list);
        assertTrue(Screens.texts(questions).containsAll(Arrays.asList(
                "How do I create a goal?", "How do I record today's progress?")));

        // Row 1 is the second question, the one whose answer is checked below.
        questions.performItemClick(questions.getChildAt(1), 1, 1);
        Activity details = Screens.next(help).get();
        assertEquals(HelpDetailsActivity.class, details.getClass());
        assertTrue(Screens.texts(details.getWindow().getDecorView()).containsAll(Arrays.asList(
                "How do I record today's progress?",
                "Open the goal and tap its check-in row. A yes/no goal asks Yes or No, a numeric goal asks for today's value.")));
    }

    @Test
    @Config(qualifiers = "land")
    public void theTwoPaneHelpTurnsWhileAnAnswerIsShown() throws Exception {
        ActivityController<Activity> help = openHelp();
        ListView questions = (ListView) help.get().findViewById(android.R.id.list);
        questions.performItemClick(questions.getChildAt(1), 1, 1);
        Screens.idle();
        // In landscape the answer appears in the details pane of the same activity instead of a
        // new one.
        assertTrue(Screens.texts(help.get().findViewById(R.id.details)).contains("How do I record today's progress?"));

        // recreate rebuilds the activity as a configuration change would; the list must come back
        // filled.
        help.recreate();
        Screens.idle();
        assertTrue(Screens.texts(help.get().findViewById(android.R.id.list)).contains("How do I create a goal?"));
    }

    @Test
    public void aReplyCutOffMidwayFallsBackToTheCachedDocs() throws Exception {
        openHelp();  // caches the server's docs
        // Port 0 takes any free port, with a backlog of 1 and bound to loopback only.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    try (Socket client = cut.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                        // Reads request lines until the blank line that ends the headers.
                        while (!request.readLine().isEmpty()) {
                        }
                        // Chunk size 40 is hex for 64 bytes, but fewer bytes follow before the
                        // socket closes, so the body ends mid-chunk.
                        client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                                + "40\r\n{\"version\":\"v99.00.00\"}\n[{\"question\":").getBytes());
                    } catch (IOException closed) {
                        // accept throws once the outer try closes the server socket, which ends
                        // this thread.
                        return;
                    }
                }
            }).start();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("helpDocServer", "http://127.0.0.1:" + cut.getLocalPort() + "/helpdocs/app/1/").commit();
            Activity help = openHelp().get();
            // The question comes from the cache saved by the first openHelp.
            assertTrue(Screens.texts(help.findViewById(android.R.id.list)).contains("How do I create a goal?"));
        }
    }
}
