/*
 * Holds a single content URI with the calendar authority, parsed once into a constant.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.net.Uri;

public final class CalendarUris {
    public static final Uri CALENDAR_URI = Uri.parse("content://calendar");
}
