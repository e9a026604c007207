/*
 * Queries event instances from the calendar provider over a time range. It builds the
 * instances/when URI and always limits the results to selected calendars.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar.under4;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public final class InstancesColumns implements BaseColumns {
    public static final Uri INSTANCES_WHEN_URI = Uri
            .parse("content://com.android.calendar/instances/when");

    public static final Cursor queryInstances(
            final ContentResolver contentResolver, final String[] projections, final long fromDate,
            final long toDate, final String selection, final String sortOrder) {
        final Uri.Builder builder = INSTANCES_WHEN_URI.buildUpon();
        // Each value is appended as a path segment, so the range travels in the URI as
        // instances/when/fromDate/toDate.
        ContentUris.appendId(builder, fromDate);
        ContentUris.appendId(builder, toDate);
        // A null or empty selection gives just selected=1; otherwise it is wrapped in parentheses
        // so an OR inside it stays grouped, for example a OR b becomes (a OR b) AND selected=1.
        final String where = TextUtils.isEmpty(selection) ? "selected=1"
                : ("(" + selection + ") AND selected=1");
        // Selection args are null, so any values must already be written into selection; the
        // caller must close the returned cursor.
        return contentResolver.query(builder.build(), projections, where,
                null, sortOrder);
    }

}
