package com.sytenia.app.goaltracker.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest extends DatabaseTestCase {

    @Test
    public void upgradeFrom2To3RunsItsScriptAndKeepsTheRows() {
        SQLiteDatabase legacy = new DatabaseHelper(context, "legacy", null, 2).getWritableDatabase();
        ContentValues goal = new ContentValues();
        goal.put("name", "kept");
        legacy.insert("goals", null, goal);
        legacy.close();

        SQLiteDatabase upgraded = new DatabaseHelper(context, "legacy", null, 3).getWritableDatabase();
        Cursor cursor = upgraded.rawQuery("SELECT name FROM goals", null);
        cursor.moveToFirst();
        assertEquals("kept", cursor.getString(0));
        assertEquals(3, upgraded.getVersion());
        cursor.close();
        upgraded.close();
    }
}
