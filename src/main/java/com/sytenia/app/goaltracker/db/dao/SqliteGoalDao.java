/*
 * Stores Goal objects as rows of the goals table in SQLite and reads them back. Each method
 * fetches the database from DatabaseManager with the saved context and keeps it in the database
 * field. Writes build their values in toContentValues. Reads run a query and hand the Cursor to
 * readGoals or readGoal, which pick columns by position in the order of the columns array.
 * deleteById also removes the goal's rows from clicks and alarm in one transaction, and the list
 * finders and findById throw StorageException when nothing matches.
 */
package com.sytenia.app.goaltracker.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.exception.StorageException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the {@link GoalDao} interface, uses SQLite as the persistent
 * mechanism.
 * <p/>
 * Every Cursor returned from a query is closed once its rows have been read.
 **/
public class SqliteGoalDao implements GoalDao {

    /**
     * 数据库操作对象
     */
    private SQLiteDatabase database = null;

    /**
     * 数据库操作上下文
     */
    private Context context = null;
    /**
     * 记录目标表字段的数组
     */
    private String[] columns = null;

    public SqliteGoalDao(Context context) {
        this.context = context;
        // readGoal reads values by position, so this order is fixed from id at index 0 to
        // properties at index 18. A new column has to go here and into readGoal at the same index.
        columns = new String[]{
                "id", "name", "start_date", "end_date", "during_day",
                "recent_complete_time", "type", "description",
                "finish", "total_number", "attr0", "attr1",
                "attr2", "init_value", "is_breakdown", "unit_name",
                "is_dynamic_adjust", "slogan", "properties"};
    }

    @Override
    public long insert(Goal goal) {
        ContentValues cv = toContentValues(goal);
        database = DatabaseManager.getDatabase(context);
        // toContentValues leaves out id, so the stored id is the one the database assigns and
        // returns here, or -1 if the row can't be inserted. The new id is not written back into
        // the goal.
        long goalId = database.insert("goals", "id", cv);
        return goalId;
    }

    @Override
    public boolean deleteById(long id) {
        String where = "id=?";
        String[] args = new String[]{String.valueOf(id)};
        // Stays true, so any run that doesn't throw reports success, even when no row had this id.
        boolean logical = true;
        database = DatabaseManager.getDatabase(context);
        try {
            // All three deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped, endTransaction rolls all of them back and the
            // method returns false.
            database.beginTransaction();
            //goals
            database.delete("goals", where, args);
            //clicks
            database.delete("clicks", "goal_id=?", args);
            //alarm
            database.delete("alarm", "goal_id=?", args);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on both paths, including after the return in the catch.
            database.endTransaction();
        }

        return logical;
    }

    @Override
    public boolean update(Goal goal) {
        boolean result;
        ContentValues cv = toContentValues(goal);
        database = DatabaseManager.getDatabase(context);
        // Matches on the goal's id and rewrites every other column. The result is true only when a
        // row changed, so a Goal still holding its default id of -1 gives false.
        result = database.update("goals", cv, "id=" + goal.getId(), null) > 0;
        return result;
    }

    @Override
    public List findTrackedByCategoryId(long categoryId) {
        // attr2 holds the category id written by toContentValues and is compared here as quoted
        // text. Tracked means unfinished with is_breakdown=1.
        String selection = "finish=0 and is_breakdown=1 and attr2='" + categoryId + "'";
        database = DatabaseManager.getDatabase(context);
        Cursor goalCursor = database.query("goals", columns, selection, null, null, null, null);
        List result = readGoals(goalCursor);
        return result;
    }

    @Override
    public List findUntrackedByCategoryId(long categoryId) {
        // Reads the same attr2 column as findTrackedByCategoryId but takes only unfinished goals
        // with is_breakdown=0.
        String selection = "finish=0 and is_breakdown=0 and attr2='" + categoryId + "'";
        database = DatabaseManager.getDatabase(context);
        Cursor cursor = database.query("goals", columns, selection, null, null, null, null);
        List result = readGoals(cursor);
        return result;
    }

    @Override
    public List findTracked() {
        // date('now','localtime') yields today's local date as year-month-day text, and start_date
        // is compared with it as text, so goals that start later are left out.
        String selection = "finish=0 and start_date<=date('now','localtime') and is_breakdown=1";
        database = DatabaseManager.getDatabase(context);
        Cursor cursor = database.query(true, "goals", columns, selection, null, null, null, null, null);
        List result = readGoals(cursor);
        return result;
    }

    @Override
    public List findUntracked() {
        // Same date rule as findTracked, but for goals with is_breakdown=0.
        String selection = "finish=0 and start_date<=date('now','localtime') and is_breakdown=0";
        database = DatabaseManager.getDatabase(context);
        Cursor cursor = database.query(true, "goals", columns, selection, null, null, null, null, null);
        List result = readGoals(cursor);
        return result;
    }

    @Override
    public List findArchived() {
        // finish=1 marks archived goals, with no date or breakdown filter.
        String selection = "finish=1";
        database = DatabaseManager.getDatabase(context);
        Cursor cursor = database.query(true, "goals", columns, selection, null, null, null, null, null);
        List result = readGoals(cursor);
        return result;
    }

    @Override
    public Goal findById(long id) {
        database = DatabaseManager.getDatabase(context);
        Cursor cursor = database.query(true, "goals", columns, "id=" + id, null, null, null, null, null);
        try {
            // Only the first row is read. With no row a StorageException is thrown, and the cursor
            // is closed either way.
            if (cursor.moveToFirst()) return readGoal(cursor);
            else
                throw new StorageException("Can't find goal by Id=" + id);
        } finally {
            cursor.close();
        }
    }

    @Override
    public int countByCategoryId(long categoryId) {
        database = DatabaseManager.getDatabase(context);
        // Counts unfinished goals of the category whatever their is_breakdown value, and binds the
        // id as an argument.
        String sql = "select count(*) from goals where finish=0 and attr2=?";
        String[] args = new String[]{String.valueOf(categoryId)};
        Cursor cursor = database.rawQuery(sql, args);
        try {
            int result = 0;
            // count(*) yields one row, so the 0 default only stays if the cursor is empty.
            if (cursor.moveToFirst()) result = cursor.getInt(0);
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns every row into a Goal in cursor order. An empty cursor throws StorageException, so
     * callers never get an empty list, and the cursor is closed in all cases.
     */
    private List readGoals(Cursor cursor) {
        List goals = new ArrayList();
        try {
            if (cursor.moveToFirst()) {
                Goal goal;
                do {
                    goal = readGoal(cursor);
                    goals.add(goal);
                } while (cursor.moveToNext());
            } else {
                throw new StorageException("Can't find goals");
            }
        } finally {
            cursor.close();
        }
        return goals;
    }

    /**
     * Maps one row by column position. Some columns feed fields of other names:
     * recent_complete_time goes to imagePath, attr0 to frequency, attr1 to averageValue and attr2
     * to categoryId.
     */
    private Goal readGoal(Cursor cursor) {
        Goal goal = new Goal();
        goal.setId(cursor.getInt(0));
        goal.setName(cursor.getString(1));
        goal.setStartDate(cursor.getString(2));
        goal.setEndDate(cursor.getString(3));
        goal.setDuringDay(cursor.getInt(4));
        goal.setImagePath(cursor.getString(5));
        goal.setType(cursor.getString(6));
        goal.setDescription(cursor.getString(7));
        goal.setFinish(cursor.getInt(8));
        goal.setTotalNumber(cursor.getFloat(9));
        goal.setFrequency(cursor.getString(10));
        goal.setAverageValue(cursor.getFloat(11));
        // attr2 is read as text and parsed, so a null or non-numeric value throws instead of
        // giving a category.
        goal.setCategoryId(Long.valueOf(cursor.getString(12)));
        goal.setInitValue(cursor.getFloat(13));
        goal.setBreakdown(cursor.getInt(14) == 1);
        goal.setUnitName(cursor.getString(15));
        goal.setDynamicAdjust(cursor.getInt(16) == 1);
        goal.setSlogan(cursor.getString(17));
        goal.setProperties(cursor.getString(18));
        return goal;
    }

    /**
     * Shared by insert and update. Because id is left out, update never changes a row's key.
     */
    private ContentValues toContentValues(Goal goal) {
        ContentValues cv = new ContentValues();
        cv.put("name", goal.getName());
        cv.put("start_date", goal.getStartDate());
        cv.put("end_date", goal.getEndDate());
        cv.put("during_day", goal.getDuringDay());
        cv.put("recent_complete_time", goal.getImagePath());
        cv.put("type", goal.getType());
        cv.put("description", goal.getDescription());
        cv.put("finish", goal.getFinish());
        cv.put("total_number", goal.getTotalNumber());
        cv.put("attr0", goal.getFrequency());
        cv.put("attr1", goal.getAverageValue());
        cv.put("attr2", goal.getCategoryId());
        cv.put("init_value", goal.getInitValue());
        // Written as 1 or 0 because the finders filter on is_breakdown=1 and is_breakdown=0, and
        // readGoal compares it with 1.
        cv.put("is_breakdown", goal.isBreakdown() ? 1 : 0);
        cv.put("unit_name", goal.getUnitName());
        cv.put("is_dynamic_adjust", goal.isDynamicAdjust());
        cv.put("slogan", goal.getSlogan());
        cv.put("properties", goal.getProperties());
        return cv;
    }
}
