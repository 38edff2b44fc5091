/*
 * Opens the main screen, picks the fourth drawer row to show MoreFragment, and then clicks its
 * share, feedback, rate and about rows. It checks the intent, toast or dialog that each row
 * produces. Share and feedback go through a chooser, which chosen unwraps. Rate starts a market
 * VIEW intent directly; a second rate click, made once unresolved intents fail, must fall back to
 * a toast.
 */
package com.sytenia.app.goaltracker.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends DatabaseTestCase {

    @Test
    public void moreSharesTheAppRatesItSendsFeedbackAndShowsAbout() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.launch();
        ListView drawer = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        // Row 3 is the fourth drawer item; the idle that follows lets the fragment transaction
        // commit before the container is checked.
        shadowOf(drawer).performItemClick(3);
        Screens.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MoreFragment);

        main.findViewById(R.id.layout_share).performClick();
        Intent share = chosen(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must be the share_info_content string followed by one space and a fixed
        // short address.
        assertEquals(main.getString(R.string.share_info_content) + " http://goo.gl/bymX7",
                share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.layout_feedback).performClick();
        Intent mail = chosen(main);
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(main.getString(R.string.suggestion_for_goaltracker), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        main.findViewById(R.id.layout_rate).performClick();
        // Rate is not wrapped in a chooser, so the next started activity is the VIEW intent
        // itself.
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.sytenia.app.goaltracker", market.getDataString());
        // Once activities are checked, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the second click takes the app's failure path.
        shadowOf(main.getApplication()).checkActivities(true); // no market app
        main.findViewById(R.id.layout_rate).performClick();
        assertEquals(main.getString(R.string.can_not_open_market), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.layout_about).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        // Both strings only need to appear somewhere among the dialog's texts; their order and any
        // other texts are not checked.
        assertTrue(Screens.texts(about.getWindow().getDecorView()).containsAll(Arrays.asList(
                main.getString(R.string.app_name), main.getString(R.string.label_about_text))));
    }

    /** The intent inside the chooser the last startActivity opened. */
    private static Intent chosen(FragmentActivity from) {
        // Consumes one started activity and fails unless it is a chooser; the wrapped EXTRA_INTENT
        // is what gets returned.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
