/*
 * Inserts five goals that differ in tracked flag (setBreakdown), finish, category and start date,
 * then checks which names each SqliteGoalDao finder returns. names() sorts the names, so the order
 * of a finder's result does not matter. It also checks that a category with no tracked goals is
 * reported by StorageException rather than by an empty list.
 */
package com.sytenia.app.goaltracker.db;

import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class GoalDaoTest extends DatabaseTestCase {

    /**
     * startInDays shifts the start date from today, while the end date is always 30 days ahead.
     */
    private long insertGoal(SqliteGoalDao dao, String name, boolean tracked, int finish, long categoryId,
                            int startInDays) {
        Goal goal = new Goal();
        goal.setName(name);
        goal.setType("YESORNO");
        goal.setStartDate(DateUtil.format(DateUtil.addDays(DateUtil.today(), startInDays)));
        goal.setEndDate(DateUtil.format(DateUtil.addDays(DateUtil.today(), 30)));
        goal.setBreakdown(tracked);
        goal.setFinish(finish);
        goal.setCategoryId(categoryId);
        return dao.insert(goal);
    }

    /**
     * The finders return raw lists; a non-Goal element would fail the cast.
     */
    private static List<String> names(List goals) {
        List<String> names = new ArrayList<String>();
        for (Object goal : goals) {
            names.add(((Goal) goal).getName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void goalsAreFoundByStateAndCategory() {
        SqliteGoalDao dao = new SqliteGoalDao(context);
        insertGoal(dao, "tracked", true, 0, 1, 0);
        insertGoal(dao, "future", true, 0, 2, 1);
        insertGoal(dao, "untracked", false, 0, 1, -1);
        insertGoal(dao, "archived", true, 1, 1, -1);
        insertGoal(dao, "other category", true, 0, 3, -1);

        // "future" starts tomorrow, "untracked" is not tracked and "archived" has finish 1, so
        // only the two tracked, unfinished goals that have already started remain.
        assertEquals(List.of("other category", "tracked"), names(dao.findTracked()));
        assertEquals(List.of("untracked"), names(dao.findUntracked()));
        assertEquals(List.of("archived"), names(dao.findArchived()));
        // Category 1 also holds "archived" and "untracked", but only the unfinished tracked goal
        // qualifies.
        assertEquals(List.of("tracked"), names(dao.findTrackedByCategoryId(1)));
        assertEquals(List.of("untracked"), names(dao.findUntrackedByCategoryId(1)));
        // No goal was inserted in category 4.
        try {
            dao.findTrackedByCategoryId(4);
            fail("an empty result is reported by StorageException");
        } catch (StorageException expected) {
        }
    }
}
