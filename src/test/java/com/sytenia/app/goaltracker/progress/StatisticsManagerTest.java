/*
 * Checks that StatisticsManager builds a YESORNO goal's yes and no counts for a month from stored
 * records. It also checks that recordValue makes a month with no stored records countable.
 */
package com.sytenia.app.goaltracker.progress;

import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.model.ProgressRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest extends DatabaseTestCase {

    @Test
    public void monthsAreCountedFromTheClicksAndFollowNewRecords() throws Exception {
        SqliteClickDao clicks = new SqliteClickDao(context);
        for (String date : new String[]{"2024-11-05", "2024-11-06", "2024-11-07"}) {
            ProgressRecord click = new ProgressRecord();
            click.setGoalId(1);
            click.setDate(date);
            // The 6th gets value 2 and the 5th and 7th get 1; these values 1, 2, 1 must yield two
            // yes and one no below.
            click.setValue(date.endsWith("6") ? 2 : 1);
            clicks.insert(click);
        }
        // DatabaseTestCase has already emptied the cache, so the counts come from the records just
        // inserted.
        StatisticsManager manager = StatisticsManager.getInstance(clicks);

        StatisticsCounter november = manager.getStatistics(1, "YESORNO", 2024, 11);
        assertEquals(2, november.getYesCount());
        assertEquals(1, november.getNoCount());

        // December has no stored records; recording value 1 alone must give it a yes count of 1.
        manager.recordValue(1, "YESORNO", 2024, 12, 1);
        assertEquals(1, manager.getStatistics(1, "YESORNO", 2024, 12).getYesCount());
    }
}
