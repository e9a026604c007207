/*
 * Names the calendar provider's properties URI and the key and value columns to read from it.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.net.Uri;

public final class PropertiesColumns {
    public static final Uri PROPERTIES_URI = Uri.parse("content://com.android.calendar/properties");
    public static final String[] PROPERTIES_PROJECTION = new String[] {
            "key", "value"
    };
}
