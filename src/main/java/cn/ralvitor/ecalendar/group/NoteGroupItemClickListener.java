/*
 * Opens the group editor for a tapped calendar row on the group management screen, passing the
 * group id and note count and recording the id in selectedCalendarId before starting request
 * 10002.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.NoteAddGroupActivity;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarInfo;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoteGroupItemClickListener implements AdapterView.OnItemClickListener {
	final ManageGroupActivity activity;

	NoteGroupItemClickListener(ManageGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// Row 0 is ignored and every other position is shifted down by one into the adapter's
		// calendars, e.g. position 3 reads calendar 2.
		if (position == 0) {
			return;
		}
		CalendarInfo info = activity.calendarAdapter.getCalendar(position
				- 1);
		info.state = 0;
		activity.selectedCalendarId = info.id;
		Intent intent = new Intent(activity,
				NoteAddGroupActivity.class);
		intent.putExtra("noteGroupId", info.id);
		intent.putExtra("noteCount", info.noteCount);
		activity.startActivityForResult(intent,
				10002);
	}
}
