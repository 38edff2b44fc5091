package com.sytenia.app.goaltracker.db;

import com.sytenia.app.goaltracker.db.dao.SqliteAlarmDao;
import com.sytenia.app.goaltracker.enums.RepeatMode;
import com.sytenia.app.goaltracker.model.Alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AlarmDaoTest extends DatabaseTestCase {

    @Test
    public void findEnabledReturnsOnlyEnabledAlarmsWithTheirSchedule() {
        SqliteAlarmDao dao = new SqliteAlarmDao(context);
        Alarm disabled = new Alarm();
        disabled.setGoalId(1);
        disabled.setLabel("07:00");
        dao.insert(disabled);
        Alarm weekly = new Alarm();
        weekly.setGoalId(2);
        weekly.setEnabled(true);
        weekly.setLabel("21:05");
        weekly.setRepeatMode(RepeatMode.REPEAT);
        weekly.setDay(2, 1);
        weekly.setDay(6, 1);
        dao.insert(weekly);

        List enabled = dao.findEnabled();

        assertEquals(1, enabled.size());
        Alarm found = (Alarm) enabled.get(0);
        assertEquals(2, found.getGoalId());
        assertEquals("21:05", found.getLabel());
        assertEquals(RepeatMode.REPEAT, found.getRepeatMode());
        assertEquals("0,0,1,0,0,0,1,0", found.daysToString());
    }
}
