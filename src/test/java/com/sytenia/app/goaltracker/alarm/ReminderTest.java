/*
 * Checks goal reminders from scheduling through notification, re-arming, reboot and cancellation.
 * The first test builds a weekly 08:30 Monday and Friday reminder in the wizard, fires it, opens
 * the goal from the notification, reopens the editor and archives the goal. The second test stores
 * a one-time reminder and a weekly one directly, fires both, simulates a reboot and deletes a
 * goal. fire and boot call receivers' onReceive directly rather than broadcasting. alarms() and
 * notifications() read the application's shared managers, so counts build up within one test.
 */
package com.sytenia.app.goaltracker.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.sytenia.app.goaltracker.NewGoalWizard;
import com.sytenia.app.goaltracker.R;
import com.sytenia.app.goaltracker.Screens;
import com.sytenia.app.goaltracker.activity.CreateGoalWizardActivity;
import com.sytenia.app.goaltracker.activity.GoalDetailActivity;
import com.sytenia.app.goaltracker.db.DatabaseTestCase;
import com.sytenia.app.goaltracker.db.dao.SqliteAlarmDao;
import com.sytenia.app.goaltracker.db.dao.SqliteCategoryDao;
import com.sytenia.app.goaltracker.db.dao.SqliteGoalDao;
import com.sytenia.app.goaltracker.enums.RepeatMode;
import com.sytenia.app.goaltracker.model.Alarm;
import com.sytenia.app.goaltracker.model.Category;
import com.sytenia.app.goaltracker.model.Goal;
import com.sytenia.app.goaltracker.receiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends DatabaseTestCase {

    @Test
    public void weeklyReminderIsSetOnSaveNotifiesAndOpensTheGoalAndStopsWhenArchived() throws Exception {
        CreateGoalWizardActivity wizard = NewGoalWizard.open("Run");
        // Page 2 of the wizard holds the reminder switch, time and day rows clicked below.
        NewGoalWizard.step(wizard, 2);
        wizard.findViewById(R.id.radio_use_alarm).performClick();
        wizard.findViewById(R.id.layout_alarm_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 8 and minute 30 become the stored trigger "08:30" and the 08:30:00.000 time checked
        // below.
        time.updateTime(8, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wizard.findViewById(R.id.layout_alarm_day).performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = days.getListView();
        shadowOf(list).performItemClick(0); // Monday
        shadowOf(list).performItemClick(4); // Friday
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NewGoalWizard.finish(wizard);
        assertTrue(wizard.isFinishing());

        Goal goal = (Goal) new SqliteGoalDao(context).findUntracked().get(0);
        Alarm stored = new SqliteAlarmDao(context).findByGoalId(goal.getId());
        assertEquals("08:30", stored.getTrigger());
        ShadowAlarmManager alarms = alarms();
        // Two days were picked, yet only one alarm is expected: the next occurrence, which falls
        // on either Monday or Friday.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, next.type);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.triggerAtTime);
        assertTrue(Arrays.asList(Calendar.MONDAY, Calendar.FRIDAY).contains(at.get(Calendar.DAY_OF_WEEK)));
        // %tT formats HH:mm:ss and %<tL reuses the same Calendar for milliseconds, so the seconds
        // and milliseconds must both be zero.
        assertEquals("08:30:00.000", String.format("%tT.%<tL", at));
        // The trigger must lie ahead of now, whatever day and hour the test happens to run.
        assertTrue(next.triggerAtTime > System.currentTimeMillis());
        Intent fire = shadowOf(next.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fire.getComponent().getClassName());
        // The -1 default makes a missing alarmId extra fail, instead of matching by chance.
        assertEquals(stored.getId(), fire.getLongExtra("alarmId", -1));

        alarms.fireAlarm(next);
        new AlarmReceiver().onReceive(context, fire); // no receiver takes explicit broadcasts here
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's content text is the goal's name.
        assertEquals("Run", shadowOf(posted.get(0)).getContentText());
        assertEquals("a weekly reminder is armed again", 1, alarms.getScheduledAlarms().size());
        // A weekly reminder stays enabled after firing, unlike the one-time reminder in the second
        // test.
        assertTrue(new SqliteAlarmDao(context).findByGoalId(goal.getId()).isEnabled());

        // Sending the notification's content intent must open GoalDetailActivity for the fired
        // goal, which is checked by its name.
        posted.get(0).contentIntent.send();
        GoalDetailActivity detail = Screens.<GoalDetailActivity>next(wizard).get();
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("Run"));
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        CreateGoalWizardActivity edit = Screens.<CreateGoalWizardActivity>next(detail).get();
        NewGoalWizard.step(edit, 2);
        edit.findViewById(R.id.layout_alarm_day).performClick();
        Screens.idle();
        ListView saved = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Rows 0 and 4 are the Monday and Friday picked earlier; row 1 was never picked, so it
        // must come back unchecked.
        assertEquals("the repeat dialog opens on the saved days", "true false true",
                saved.isItemChecked(0) + " " + saved.isItemChecked(1) + " " + saved.isItemChecked(4));

        // The done action, once confirmed, moves the goal to archived, as findArchived then shows.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(1, new SqliteGoalDao(context).findArchived().size());
        assertTrue("archiving cancels the reminder", alarms.getScheduledAlarms().isEmpty());
        boot();
        assertTrue("boot doesn't re-arm an archived goal's reminder", alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void oneTimeReminderIsDisabledAfterFiringBootRearmsTheOthersAndDeleteCancels() throws Exception {
        // goal() only stores rows, so nothing is scheduled in AlarmManager until a reminder fires.
        Goal read = goal("Read", RepeatMode.ONCE);
        Goal swim = goal("Swim", RepeatMode.REPEAT);

        fire(read);
        fire(swim);
        assertFalse(new SqliteAlarmDao(context).findById(read.getAlarm().getId()).isEnabled());
        // Nothing was scheduled before, so the single alarm comes from firing Swim's weekly
        // reminder.
        assertEquals("only the weekly one is armed again", 1, alarms().getScheduledAlarms().size());
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification n : posted) {
            PendingIntent open = n.contentIntent;
            // Each notification keeps a live PendingIntent, and the name check ties it to its own
            // goal rather than the one posted last.
            assertFalse("each notification still opens its goal", shadowOf(open).isCanceled());
            Goal shown = (Goal) shadowOf(open).getSavedIntent().getSerializableExtra("goal");
            assertEquals(shadowOf(n).getContentText(), shown.getName());
        }

        boot();
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms().getScheduledAlarms();
        assertEquals(1, armed.size());
        // The surviving alarm is identified by its alarmId extra, so Read's disabled reminder is
        // not the one re-armed.
        assertEquals(swim.getAlarm().getId(), shadowOf(armed.get(0).operation).getSavedIntent().getLongExtra("alarmId", -1));

        // The detail screen is opened directly with the goal as a serialized extra and isHistory
        // set to false.
        Intent open = new Intent(context, GoalDetailActivity.class).putExtra("goal", swim).putExtra("isHistory", false);
        Activity detail = Robolectric.buildActivity(GoalDetailActivity.class, open).setup().get();
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue("deleting cancels the reminder", alarms().getScheduledAlarms().isEmpty());
    }

    /** A stored goal with an enabled 09:00 reminder, one-time or on Mondays. */
    private Goal goal(String name, RepeatMode mode) {
        Goal goal = new Goal();
        goal.setName(name);
        goal.setType("YESORNO");
        goal.setFrequency("DAILY");
        goal.setStartDate("2020-01-01");
        goal.setEndDate("2099-01-01");
        // This relies on the fresh database holding at least one category; get(0) throws on an
        // empty list.
        goal.setCategoryId(((Category) new SqliteCategoryDao(context).findAll().get(0)).getId());
        // The id that insert returns is set back on the goal, so the alarm row can refer to it.
        goal.setId(new SqliteGoalDao(context).insert(goal));
        Alarm alarm = new Alarm();
        alarm.setGoalId(goal.getId());
        alarm.setEnabled(true);
        alarm.setTrigger("09:00");
        alarm.setRepeatMode(mode);
        if (mode == RepeatMode.REPEAT) {
            // Only weekly reminders get a day; a ONCE reminder leaves every day unset.
            alarm.setDay(Calendar.MONDAY, 1);
        }
        // The alarm needs its stored id, since fire and the assertions match on the alarmId extra.
        alarm.setId(new SqliteAlarmDao(context).insert(alarm));
        goal.setAlarm(alarm);
        return goal;
    }

    /** What AlarmManager sends when the goal's reminder is due. */
    private void fire(Goal goal) {
        // Builds an explicit intent carrying only alarmId, the same shape as the intent the first
        // test finds saved in the scheduled alarm.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class)
                .putExtra("alarmId", goal.getAlarm().getId()));
    }

    /** A restart drops every alarm; then the receivers the manifest names for BOOT_COMPLETED run. */
    private void boot() throws Exception {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Each alarm is cancelled through the real manager, so the shadow's scheduled list is
        // empty before the boot receivers run.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Receivers are resolved from the manifest; exactly one must handle BOOT_COMPLETED, and it
        // is created by class name and called directly.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(context, boot);
    }

    private ShadowAlarmManager alarms() {
        // Returns the shadow of the application's AlarmManager, the same one that the code under
        // test schedules on.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    private NotificationManager notifications() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
