/*
 * Saves the detail activity's current notice flag, sync and ring values for its id to the
 * database. The handler's message 2 hands it to the activity's executor.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class ReminderSaveRunnable implements Runnable {

	final DetailHandler owner;

	ReminderSaveRunnable(DetailHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		CalendarDatabase.getInstance(owner.activity.context);
		// 更新闹钟设置到数据库
		CalendarDatabase.updateEventFlagSyncRing(owner.activity.notice.id, owner.activity.notice.flag, owner.activity.notice.isSync, owner.activity.notice.isRing);
	}

}
