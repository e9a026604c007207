package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.Calendar;

/**
 * Saves title, content and the public and shared flags into groupInfo, then inserts or updates it.
 */
final class SaveNoteRunnable implements Runnable {
	final NoteAddGroupActivity activity;
	final boolean isPublic;
	final boolean isShared;
	final String title;
	final String content;
	
	SaveNoteRunnable(NoteAddGroupActivity activity, String title, String content,
			boolean setPublic,
			boolean setShared) {
		this.activity = activity;
		this.title = title;
		this.content = content;
		isPublic = setPublic;
		isShared = setShared;
	}
	
	@Override
	public final void run() {
		// The opposite test to SaveNoteThread: proceeds when type is 0 or checkNetworkAndLogin returns
		// true. When skipped, no message is sent and no dialog appears.
		if (activity.groupInfo.type == 0 || NoteAddGroupActivity.checkNetworkAndLogin(activity, activity.activity)) {
			activity.handler.sendEmptyMessage(31);
			activity.groupInfo.labelName = title;
			activity.groupInfo.image = content;
			Calendar calendar = Calendar.getInstance();
			activity.groupInfo.time = calendar.getTimeInMillis();
			activity.groupInfo.isSync = 0;
			activity.groupInfo.isShow = (isPublic ? 1 : 0);
			activity.groupInfo.isNotice = (isShared ? 1 : 0);
			// Flag 6 marks an edited group, 5 a new one.
			if (activity.isEditMode)
				activity.groupInfo.flag = 6;
			else
				activity.groupInfo.flag = 5;
			CalendarDatabase.getInstance(activity.activity);
			// An id of -1 marks an unsaved group. The inserted row id is cast to int and kept, so
			// later saves update instead of inserting again.
			if (activity.groupInfo.id == -1) {
				activity.groupInfo.id = (int) CalendarDatabase.insertNoteGroup(activity.groupInfo);
			} else {
				CalendarDatabase.updateNoteGroup(activity.groupInfo, false);
			}
			activity.handler.sendEmptyMessage(32);
		}
	}
}
