/*
 * Handles the result of an asynchronous calendar query for the group management screen. A non-null
 * cursor marks the system calendar as present in the static hasSystemCalendar flag, which shows
 * its row with the stored name and sync checkbox; otherwise the row is hidden. Either way the
 * views are refreshed at the end.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;

import im.ecloud.ecalendar.pro.R;

final class ManageGroupCalendarQuery extends CalendarAsyncHelper {
	final ManageGroupActivity activity;

	ManageGroupCalendarQuery(ManageGroupActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final void onQueryComplete(Cursor cursor) {
		// The cursor is only tested for existence and closed at once; its rows are never read.
		if (cursor != null) {
			ManageGroupActivity.hasSystemCalendar = true;
			cursor.close();
		} else {
			ManageGroupActivity.hasSystemCalendar = false;
		}
		if (ManageGroupActivity.hasSystemCalendar) {
			activity.systemCalendarView.setVisibility(View.VISIBLE);
			activity.systemCalendarNameView
					.setText(activity.systemCalendarName);
			activity.syncEnabled = activity.selection.isShowSystemCalendar();
			activity.syncIcon
					.setImageResource(activity.syncEnabled ? R.drawable.check_true
							: R.drawable.check_false);
		} else {
			activity.systemCalendarView.setVisibility(View.GONE);
		}
		activity.refreshViews();
	}
}
