package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.Calendar;

/**
 * Proceeds only when type is non-zero or checkNetworkAndLogin returns true. It then stores the name
 * field's text and marks the group with flag 7 and isSync 0, like DeleteNoteTask's
 * server-side path.
 */
final class SaveNoteThread extends Thread {
	SaveNoteThread(NoteAddGroupActivity activity, Context ctx) {
		this.activity = activity;
		context = ctx;
	}
	
	final NoteAddGroupActivity activity;
	final Context context;
	
	@Override
	public final void run() {
		super.run();
		if (activity.groupInfo.type != 0 || NoteAddGroupActivity.checkNetworkAndLogin(activity, context)) {
			activity.handler.sendEmptyMessage(41);
			Calendar calendar = Calendar.getInstance();
			CalendarDatabase.getInstance(activity.activity);
			activity.groupInfo.labelName = activity.groupNameEdit.getText().toString();
			activity.groupInfo.time = calendar.getTimeInMillis();
			activity.groupInfo.isSync = 0;
			activity.groupInfo.flag = 7;
			CalendarDatabase.updateNoteGroup(activity.groupInfo, false);
			activity.handler.sendEmptyMessage(42);
		}
	}
}
