/*
 * Answers content-resolver calls from an in-memory SQLite database built in onCreate, which holds
 * three tables and an instances view joining events to their calendars. The first path segment
 * names the table, and a two-segment path adds an _id filter. An instances path instead takes its
 * time window from its third and fourth segments. Insert returns the table URI with the new row
 * id, update and delete pass straight through, and getType reports nothing.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Test stand-in for the device's calendar provider (authority com.android.calendar): calendars,
 * events, reminders and the instances/when view, on an in-memory database.
 */
public class FakeCalendarProvider extends ContentProvider {
    /**
     * The database is created with a null path, so its data lasts only as long as this provider
     * instance.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, account_name TEXT,"
                + " account_type TEXT, ownerAccount TEXT, calendar_color INTEGER, calendar_access_level INTEGER,"
                + " visible INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                + " eventLocation TEXT, allDay INTEGER DEFAULT 0, hasAlarm INTEGER DEFAULT 0, dtstart INTEGER,"
                + " dtend INTEGER, rrule TEXT, duration TEXT, eventTimezone TEXT, organizer TEXT, _sync_id TEXT,"
                + " original_sync_id TEXT, account_name TEXT, displayColor INTEGER DEFAULT 0, eventStatus INTEGER,"
                + " deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        // Each event appears as exactly one instance whose begin and end are copied from dtstart
        // and dtend, and rrule is carried along without being expanded. 'end' is quoted because
        // END is an SQL keyword.
        db.execSQL("CREATE VIEW instances AS SELECT e._id AS _id, e._id AS event_id, e.title, e.eventLocation,"
                + " e.description, e.allDay, e.displayColor, e.hasAlarm, e.calendar_id, e.dtstart, e.rrule,"
                + " e.dtstart AS begin, e.dtend AS 'end', c.visible AS visible FROM events e"
                + " LEFT JOIN calendars c ON c._id = e.calendar_id");
        return true;
    }

    /**
     * For example, events/5 maps to the events table.
     */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    private static String withId(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        // Instances URIs are excluded because their later segments are times, not a row id.
        if (segments.size() == 2 && !"instances".equals(segments.get(0))) {
            // Parsing as a long throws NumberFormatException on a non-numeric segment before
            // anything reaches SQL. For example, events/7 with selection "title='x'" becomes
            // "(title='x') AND _id=7".
            String byId = "_id=" + Long.parseLong(segments.get(1));
            return selection == null ? byId : "(" + selection + ") AND " + byId;
        }
        return selection;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        if ("instances".equals(segments.get(0))) {
            // Segments 2 and 3 are the window's start and end. For instances/when/1000/2000, rows
            // with begin <= 2000 and end >= 1000 are kept, so an event touching either edge
            // counts.
            String window = "begin <= " + Long.parseLong(segments.get(3)) + " AND \"end\" >= " + Long.parseLong(segments.get(2));
            selection = selection == null ? window : "(" + selection + ") AND " + window;
            return db.query("instances", projection, selection, selectionArgs, null, null, sortOrder);
        }
        return db.query(table(uri), projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns -1 on failure, and that value is then appended as the id.
        long id = db.insert(table(uri), null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, withId(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), withId(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
