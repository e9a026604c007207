package cn.ralvitor.ecalendar.tools.notebook;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.Calendar;

/**
 * A group without sid is deleted locally. A group with one is kept and marked with flag 7,
 * isSync 0 and a new time. Messages 41 and 42 open and close the handler's quitting
 * dialog.
 */
final class DeleteNoteTask implements Runnable {
	DeleteNoteTask(NoteAddGroupActivity activity) {
		this.activity = activity;
	}
	
	final NoteAddGroupActivity activity;
	
	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(41);
		CalendarDatabase.getInstance(activity.activity);
		if (TextUtils.isEmpty(activity.groupInfo.sid))
			CalendarDatabase.deleteNoteGroup(activity.groupInfo.id);
		else {
			Calendar calendar = Calendar.getInstance();
			activity.groupInfo.time = calendar.getTimeInMillis();
			activity.groupInfo.isSync = 0;
			activity.groupInfo.flag = 7;
			CalendarDatabase.updateNoteGroup(activity.groupInfo, false);
		}
		activity.handler.sendEmptyMessage(42);
	}
}
