/*
 * Base class for Robolectric tests that touch the database. Its @Before resets static state by
 * reflection and then hands subclasses the current application as context, so a test must not use
 * context before that method has run.
 */
package com.sytenia.app.goaltracker.db;

import android.content.Context;

import com.sytenia.app.goaltracker.progress.ProgressManager;
import com.sytenia.app.goaltracker.progress.StatisticsManager;
import com.sytenia.app.goaltracker.util.ShareData;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Each test gets a new Application, but DatabaseManager and DatabaseHelper keep the helper and the
 * open handle of the first one in static fields: drop them so every test starts on a new database.
 * The progress and statistics caches (keyed by goal ids that a new database hands out again) and
 * ShareData are static too, and are emptied as well.
 */
public abstract class DatabaseTestCase {
    protected Context context;

    @Before
    public void resetDatabase() throws Exception {
        // The open handle is closed first, while DatabaseManager still refers to it; only then are
        // the static references dropped.
        DatabaseManager.closeDatabase();
        // The fields are looked up by name, so renaming them makes getDeclaredField throw and
        // fails every test in its setup.
        clear(DatabaseManager.class, "helper");
        clear(DatabaseHelper.class, "instance");
        ProgressManager.clearCache();
        StatisticsManager.clearCache();
        set(ShareData.class, "INSTANCE", newShareData());
        // Context is read after the reset, so it is the application Robolectric created for this
        // test.
        context = RuntimeEnvironment.getApplication();
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        set(owner, name, null);
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        // Works on static fields only, because the field is set with a null receiver;
        // setAccessible lets private fields be written.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static ShareData newShareData() throws Exception {
        // ShareData is given a new instance rather than null, built through its private
        // no-argument constructor.
        Constructor<ShareData> constructor = ShareData.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
