/*
 * Checks SqliteClickDao's month, range and total queries on five records around a year boundary.
 * Goal 1 has records on Nov 30, Dec 1, Dec 31 and Jan 1, and goal 2 has one on Dec 15 that every
 * query must leave out.
 */
package com.sytenia.app.goaltracker.db;

import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.model.DateRange;
import com.sytenia.app.goaltracker.model.ProgressRecord;
import com.sytenia.app.goaltracker.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ClickDaoTest extends DatabaseTestCase {

    private static void click(SqliteClickDao dao, long goalId, String date, float value) {
        ProgressRecord click = new ProgressRecord();
        click.setGoalId(goalId);
        click.setDate(date);
        click.setValue(value);
        dao.insert(click);
    }

    @Test
    public void monthAndRangeIncludeTheStartAndExcludeTheEnd() {
        SqliteClickDao dao = new SqliteClickDao(context);
        click(dao, 1, "2024-11-30", 1);
        click(dao, 1, "2024-12-01", 2);
        click(dao, 1, "2024-12-31", 3.5f);
        click(dao, 1, "2025-01-01", 4);
        click(dao, 2, "2024-12-15", 5);

        // December 2024 holds only Dec 1 and Dec 31 for goal 1, so the count is 2.
        assertEquals(2, dao.findByGoalIdAndMonth(1, 2024, 12).size());
        DateRange december = new DateRange();
        december.setStartDate(DateUtil.parse("2024-12-01"));
        december.setEndDate(DateUtil.parse("2025-01-01"));
        // The range [Dec 1, Jan 1) sums 2 + 3.5 = 5.5; Jan 1's 4 is excluded because the end is
        // exclusive, and the zero delta demands an exact float.
        assertEquals(5.5f, dao.sumCountInRange(1, december), 0f);
        assertEquals(2, dao.countInRange(1, december));
        // All of goal 1's values give 1 + 2 + 3.5 + 4 = 10.5, and goal 2's 5 is left out.
        assertEquals(10.5f, dao.sumCountByGoal(1), 0f);
    }
}
