/*
 * Drives backup and restore from the settings screen. openSettings reaches the PreferenceActivity
 * from the launcher menu, openPreference clicks a row (BACKUP or RESTORE) and returns the latest
 * dialog, and press clicks a button and idles. The tests check the backup file's contents and
 * timestamp and the xlarge settings layout. They also check that restore replaces goals, cached
 * statistics and alarms, and that restoring a version-2 file ends in an exit and a scheduled
 * restart. The @Before mounts storage and runs AsyncTasks inline, so backup and restore finish
 * within press.
 */
package com.sytenia.app.goaltracker.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.activity.NavigationDrawerActivity;
import com.sytenia.app.goaltracker.alarm.AlarmScheduler;
import com.sytenia.app.goaltracker.db.DatabaseManager;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteAlarmDao;
import com.sytenia.app.goaltracker.db.dao.SqliteClickDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.enums.RepeatMode;
import com.sytenia.app.goaltracker.exception.StorageException;
import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.model.ProgressRecord;
import com.sytenia.app.goaltracker.progress.StatisticsManager;
import com.sytenia.app.goaltracker.util.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Settings → Backup and Restore, from the launcher's global menu. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest extends DatabaseTestCase {
    /**
     * Row positions of the two preferences in the settings list.
     */
    private static final int BACKUP = 0, RESTORE = 1;
    private File sdCardFolder;

    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With Runnable::run, AsyncTask work runs immediately on the calling thread, so press
        // returns after the work is done.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sdCardFolder = new File(Environment.getExternalStorageDirectory(), "GoalTracker/database");
    }

    /**
     * A tracked daily goal that starts today, runs 30 days with a total of 30, and always uses
     * category 1.
     */
    private long addGoal(String name) {
        Goal goal = new Goal();
        goal.setName(name);
        goal.setType("YESORNO");
        goal.setStartDate(DateUtil.todayString());
        goal.setEndDate(DateUtil.format(DateUtil.addDays(DateUtil.today(), 30)));
        goal.setBreakdown(true);
        goal.setFrequency("DAILY");
        goal.setAverageValue(1);
        goal.setTotalNumber(30);
        goal.setCategoryId(1);
        return new SqliteGoalDao(context).insert(goal);
    }

    private Alarm addDailyAlarm(long goalId) {
        Alarm alarm = new Alarm();
        alarm.setGoalId(goalId);
        alarm.setEnabled(true);
        alarm.setTrigger("08:30");
        alarm.setRepeatMode(RepeatMode.REPEAT);
        // Days 1 through 7 are all set, so the reminder repeats every day.
        for (int day = 1; day <= 7; day++) {
            alarm.setDay(day, 1);
        }
        alarm.setId(new SqliteAlarmDao(context).insert(alarm));
        return alarm;
    }

    /** Launcher, drawer open on the first run → its global menu's Settings. */
    private static PreferenceActivity openSettings() throws Exception {
        Activity launcher = Screens.launch();
        launcher.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        return (PreferenceActivity) Screens.<PreferenceActivity>next(launcher).get();
    }

    private static AlertDialog openPreference(PreferenceActivity settings, int row) {
        // The click passes no view and uses the row as both position and id.
        settings.getListView().performItemClick(null, row, row);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    private static String lastBackupTime(AlertDialog restoreDialog) {
        return ((TextView) restoreDialog.findViewById(R.id.last_backup_time)).getText().toString();
    }

    @Test
    public void backupCopiesTheDatabaseToTheSdCardAndRestoreShowsItsTime() throws Exception {
        addGoal("Run");
        PreferenceActivity settings = openSettings();
        AlertDialog restore = openPreference(settings, RESTORE);
        // No backup file exists yet, so the dialog shows this text instead of a time.
        assertEquals("No backup data found in the SDCard", lastBackupTime(restore));
        press(restore, DialogInterface.BUTTON_NEGATIVE);

        press(openPreference(settings, BACKUP), DialogInterface.BUTTON_POSITIVE);

        assertEquals("Backup succeeded", ShadowToast.getTextOfLatestToast());
        // The backup must be a readable SQLite file with this name that already contains the goal
        // added before the backup.
        File backup = new File(sdCardFolder, "goaltracerdb.v3");
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor names = copy.rawQuery("SELECT name FROM goals", null);
        assertTrue(names.moveToFirst());
        assertEquals("Run", names.getString(0));
        names.close();
        copy.close();
        // The dialog must show the file's modification time in this exact pattern: hh is a 12-hour
        // clock, with no AM/PM marker.
        String time = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(backup.lastModified()));
        assertEquals(time, lastBackupTime(openPreference(settings, RESTORE)));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void settingsOnAnXlargeScreenListBackupAndRestoreBesideTheirHeader() throws Exception {
        List<String> texts = Screens.texts(openSettings().getWindow().getDecorView());
        // texts.toString() serves as the failure message, listing every text found on the screen.
        assertTrue(texts.toString(), texts.containsAll(List.of("General", "Backup", "Restore")));
    }

    @Test
    public void restoreBringsBackTheBackedUpGoalsAndTheirReminders() throws Exception {
        long run = addGoal("Run");
        addDailyAlarm(run);
        sdCardFolder.mkdirs();
        // The backup is made by copying the live file while it holds only Run and its alarm, so
        // everything added later must vanish on restore.
        Files.copy(context.getDatabasePath("goaltracerdb").toPath(), new File(sdCardFolder, "goaltracerdb.v3").toPath());
        long later = addGoal("Later");
        // Later's reminder is scheduled with its goal id as the request code; after restore it
        // must no longer be armed.
        AlarmScheduler.scheduleDailyAlarm(context, (int) later, addDailyAlarm(later));
        ProgressRecord click = new ProgressRecord();
        click.setGoalId(run);
        click.setDate(DateUtil.todayString());
        click.setValue(1);
        // This record for Run is added after the backup, so the restored database has none.
        new SqliteClickDao(context).insert(click);
        PreferenceActivity settings = openSettings();
        StatisticsManager statistics = StatisticsManager.getInstance(new SqliteClickDao(context));
        Calendar today = Calendar.getInstance();
        // Calendar months start at 0, hence the + 1.
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1;
        // Statistics are read before restore so that they are cached, and the check below can show
        // that restore drops them.
        assertEquals(1, statistics.getStatistics(run, "YESORNO", year, month).getYesCount());

        press(openPreference(settings, RESTORE), DialogInterface.BUTTON_POSITIVE);

        assertEquals("Restore succeeded", ShadowToast.getTextOfLatestToast());
        List<String> texts = Screens.texts(Screens.launch().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Run") && !texts.contains("Later"));
        // With a total of 30, the one post-backup record would show as 3.3 (1 of 30 as a
        // percentage); the backup has no record, so 0.0.
        assertTrue("Run's progress is the backup's", texts.contains("0.0") && !texts.contains("3.3"));
        try {
            // After restore the month has no records, and getStatistics must throw
            // StorageException rather than answer from the old cache.
            statistics.getStatistics(run, "YESORNO", year, month);
            fail("the chart still counts the replaced database's record");
        } catch (StorageException expected) {
        }
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals("only the restored goal's reminder is armed", 1, alarms.size());
        // The request code equals the goal id, as when scheduleDailyAlarm was given (int) later.
        assertEquals((int) run, shadowOf(alarms.get(0).operation).getRequestCode());
    }

    @Test
    public void aLegacyBackupRestartsTheAppWhichUpgradesIt() throws Exception {
        addGoal("Old");
        // Version 2 is set before copying, so the file named without the v3 suffix carries version
        // 2; the live database is set back to 3 afterwards.
        DatabaseManager.getDatabase(context).setVersion(2);
        sdCardFolder.mkdirs();
        Files.copy(context.getDatabasePath("goaltracerdb").toPath(), new File(sdCardFolder, "goaltracerdb").toPath());
        DatabaseManager.getDatabase(context).setVersion(3);
        PreferenceActivity settings = openSettings();
        AlertDialog restore = openPreference(settings, RESTORE);

        // System.exit is turned into a SecurityException so the test survives the restart; every
        // other permission check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            press(restore, DialogInterface.BUTTON_POSITIVE);
            fail("restartApp did not exit");
        } catch (SecurityException exit) {
        } finally {
            // The manager is removed in finally, so later tests run without it whether or not the
            // exit happened.
            System.setSecurityManager(null);
        }

        // The default true makes a missing key fail; the restore path must have stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isRestoreFrom2To3", true));
        // The restart is expected as a scheduled alarm whose intent opens
        // NavigationDrawerActivity.
        ShadowAlarmManager.ScheduledAlarm restart =
                shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());
        resetDatabase(); // the restarted process opens the restored file afresh
        // Opening the restored version-2 file must leave it at version 3, and its goal must still
        // appear on the launcher.
        assertEquals(3, DatabaseManager.getDatabase(context).getVersion());
        assertTrue(Screens.texts(Screens.launch().getWindow().getDecorView()).contains("Old"));
    }
}
