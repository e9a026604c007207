/*
 * Round-trips CalendarEvent rows through CalendarDatabase's static helpers and reads them back by
 * column name. The first test follows one row from insert to a lookup by server id, then to a
 * deletion mark that hides it from the active-row query. The second runs the two sign-out steps in
 * order, deleteSystemPushes then restoreUserPushes, and checks what each row became.
 */
package cn.ralvitor.ecalendar.manager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarDatabaseEventTest {

    /** An event written through insertCalendarEvent comes back column for column, and a sync deletion marks it. */
    @Test
    public void eventRowIsWrittenAndReadBack() {
        // The database singleton is obtained with the application before any static helper is
        // called.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        CalendarEvent event = new CalendarEvent();
        event.serverId = "s-1";
        event.lineType = 8;
        event.subCatId = 8001;
        event.title = "Review";
        event.startYear = 2024;
        event.startMonth = 3;
        event.startDate = 5;
        event.startHour = 9;
        event.startMinute = 30;
        event.endYear = 2024;
        event.endMonth = 3;
        event.endDate = 5;
        event.endHour = 10;
        event.endMinute = 45;
        event.cycle = 3;
        event.cycleWeek = 64;
        event.createTime = 1700000000000L;
        event.creatorUid = "u7";
        event.coFlag = false;
        // The insert returns the new row id as a long; it is cast to int for the id-based queries,
        // and a positive value means a row was written.
        int id = (int) CalendarDatabase.insertCalendarEvent(event);
        assertTrue(id > 0);

        Cursor c = CalendarDatabase.queryEventById(id);
        assertTrue(c.moveToFirst());
        // The columns show the field mapping: serverId is stored as sid, endMinute as nminute,
        // creatorUid as uid, and the false coFlag as 0.
        assertEquals("s-1", c.getString(c.getColumnIndex("sid")));
        assertEquals("Review", c.getString(c.getColumnIndex("title")));
        assertEquals(5, c.getInt(c.getColumnIndex("sdate")));
        assertEquals(45, c.getInt(c.getColumnIndex("nminute")));
        assertEquals(64, c.getInt(c.getColumnIndex("cycleweek")));
        assertEquals(1700000000000L, c.getLong(c.getColumnIndex("createTime")));
        assertEquals("u7", c.getString(c.getColumnIndex("uid")));
        assertEquals(0, c.getInt(c.getColumnIndex("coFlag")));
        c.close();

        assertEquals(id, CalendarDatabase.findEventIdBySid("s-1"));
        CalendarDatabase.markEventDeleted(id);
        // A marked row gives queryActiveEventById an empty cursor.
        Cursor active = CalendarDatabase.queryActiveEventById(id);
        assertEquals(0, active.getCount());
        active.close();
    }

    /** Signing out drops the rows the server sent and turns the rest into plain local rows. */
    @Test
    public void signOutKeepsOnlyLocalRows() {
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        CalendarEvent synced = new CalendarEvent();
        synced.serverId = "from-server";
        synced.isSync = 1;
        // isSync 1 marks this row as received from the server, while isSync 0 below marks a row
        // changed on the device.
        int syncedId = (int) CalendarDatabase.insertCalendarEvent(synced);
        CalendarEvent edited = new CalendarEvent();
        edited.serverId = "edited-here";
        edited.isSync = 0;
        int editedId = (int) CalendarDatabase.insertCalendarEvent(edited);

        // Order matters: the synced row is dropped first, then the remaining row has its server id
        // cleared, which getEventSidById reports as an empty string.
        CalendarDatabase.deleteSystemPushes();
        CalendarDatabase.restoreUserPushes();

        Cursor gone = CalendarDatabase.queryEventById(syncedId);
        assertEquals(0, gone.getCount());
        gone.close();
        assertEquals("", CalendarDatabase.getEventSidById(editedId));
    }
}
