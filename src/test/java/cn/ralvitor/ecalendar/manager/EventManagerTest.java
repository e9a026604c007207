/*
 * Checks that EventManager.refresh keeps only alarms that will still ring. Two alarms are written
 * through CalendarDatabase's static inserts, then the EventManager singleton is refreshed and its
 * getAlarms list is read; exactly one alarm must survive, with its next firing time filled in.
 */
package cn.ralvitor.ecalendar.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    /**
     * Both alarms share a span from 2020-01-01 08:00 to 2020-01-02 08:00, long past, so only cycle
     * and cycleWeek decide whether one rings again.
     */
    private static AlarmSetting alarm(String title, int cycle, int cycleWeek) {
        AlarmSetting a = new AlarmSetting();
        a.title = title;
        a.cycle = cycle;
        a.cycleWeek = cycleWeek;
        a.startYear = 2020;
        a.startMonth = 1;
        a.startDate = 1;
        a.startHour = 8;
        a.endYear = 2020;
        a.endMonth = 1;
        a.endDate = 2;
        a.endHour = 8;
        return a;
    }

    /** A weekly alarm on all seven days gets its next 08:00; a one-off alarm whose time has gone is left out. */
    @Test
    public void refreshKeepsOnlyAlarmsStillToRing() {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        // 127 has its low seven bits set, one per weekday, so this alarm is due every day.
        CalendarDatabase.insertCalendarEvent(alarm("daily", 3, 127));
        CalendarDatabase.insertCalendarEvent(alarm("gone", 0, 0));

        EventManager manager = EventManager.getInstance(RuntimeEnvironment.getApplication());
        manager.refresh(false);
        ArrayList<AlarmSetting> alarms = manager.getAlarms();

        assertEquals(1, alarms.size());
        AlarmSetting next = alarms.get(0);
        assertEquals("daily", next.title);
        assertEquals(8, next.fireHour);
        // remindTime is in epoch milliseconds; the next 08:00 is at most one day away, so the gap
        // must lie in (0, 24 h].
        long ahead = next.remindTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24L * 60 * 60 * 1000);
    }
}
