/*
 * Inserts one goal and one record through the DAOs and reads them back through the content
 * resolver at the provider's goal and clicks paths. Each query passes an explicit projection, so
 * column indexes follow the order of the names passed. The database is new for each test, so the
 * single inserted goal is the only row.
 */
package com.sytenia.app.goaltracker.provider;

import android.database.Cursor;
import android.net.Uri;

import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.ProgressRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What a widget reads through content://com.sytenia.app.goaltracker.provider/goal and /clicks. */
@RunWith(RobolectricTestRunner.class)
public class GoalTrackerProviderTest extends DatabaseTestCase {

    @Test
    public void goalsAndClicksAreQueriedByUri() {
        Goal goal = new Goal();
        goal.setName("Read");
        goal.setType("YESORNO");
        // Only name and type are set; the returned id becomes the record's goal_id and is expected
        // back from the provider.
        long id = new SqliteGoalDao(context).insert(goal);
        ProgressRecord click = new ProgressRecord();
        click.setGoalId(id);
        click.setDate("2024-05-06");
        click.setValue(1);
        new SqliteClickDao(context).insert(click);

        // The projection is just "name", so the name is column 0.
        Cursor goals = query("goal", "name");
        assertTrue(goals.moveToFirst());
        assertEquals("Read", goals.getString(0));
        assertEquals(1, goals.getCount());
        // The record's date must come back unchanged in the complete_time column, at index 1 after
        // goal_id.
        Cursor clicks = query("clicks", "goal_id", "complete_time");
        assertTrue(clicks.moveToFirst());
        assertEquals(id, clicks.getLong(0));
        assertEquals("2024-05-06", clicks.getString(1));
        goals.close();
        clicks.close();
    }

    /**
     * The URI is built from the fixed authority plus the path; there is no selection, argument or
     * sort order.
     */
    private Cursor query(String path, String... columns) {
        return context.getContentResolver().query(
                Uri.parse("content://com.sytenia.app.goaltracker.provider/" + path), columns, null, null, null);
    }
}
