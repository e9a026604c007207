/*
 * Holds the calendar provider's calendars table URI, both plain and with an update=1 query
 * parameter; BaseColumns supplies the _id column name.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CalendarsColumns implements BaseColumns {
    public static final Uri CALENDARS_URI = Uri.parse("content://com.android.calendar/calendars");
    public static final Uri CALENDARS_UPDATE_URI = Uri.parse("content://com.android.calendar/calendars?update=1");
}
