package com.sytenia.app.goaltracker.db;

import android.content.Context;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Each test gets a new Application, but DatabaseManager and DatabaseHelper keep the helper and the
 * open handle of the first one in static fields: drop them so every test starts on a new database.
 */
public abstract class DatabaseTestCase {
    protected Context context;

    @Before
    public void resetDatabase() throws Exception {
        DatabaseManager.closeDatabase();
        clear(DatabaseManager.class, "helper");
        clear(DatabaseHelper.class, "instance");
        context = RuntimeEnvironment.getApplication();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
