/*
 * Flips a local task's isRing between 0 and 2 and stores it. TaskClickListener calls run directly,
 * so this code runs on the caller's thread.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class TaskToggleThread extends Thread {
	final TaskClickListener owner;
	
	TaskToggleThread(TaskClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.item.isRing == 0) {//开
			owner.item.isRing = 2;
		} else {
			owner.item.isRing = 0;
		}
		CalendarDatabase instance = CalendarDatabase.getInstance(owner.activity);
		if (owner.item.lineType == 2 && owner.item.subCatId < 998) {
			// Items with lineType 2 and subCatId below 998 are updated by negated id, and no sync
			// value is passed for them.
			instance.updateHolidayFlagRing(-owner.item.id, owner.item.flag, owner.item.isRing);
		} else {
			instance.updateEventFlagSyncRing(owner.item.id, owner.item.flag, owner.item.isSync, owner.item.isRing);
		}
	}
}
