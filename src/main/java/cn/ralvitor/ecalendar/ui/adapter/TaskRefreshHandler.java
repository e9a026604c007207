/*
 * Receives the message posted after a task alarm click and applies it through the owner's current
 * adapter and activity.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.holder.ActivityNames;
import cn.ralvitor.ecalendar.manager.ReminderManager;

/**
 * Message 1 redraws the list and reschedules the alarm of the item carried in obj.
 */
final class TaskRefreshHandler extends Handler {
	final TaskItemCreator owner;
	
	TaskRefreshHandler(TaskItemCreator owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				owner.adapter.notifyDataSetChanged();
				CalendarEvent item = (CalendarEvent) msg.obj;
				// This test matches TaskToggleThread's branch: those items are rescheduled under
				// the negated id with line type 2 and subcategory 999, and other items keep their
				// own id, line type and subcategory.
				if (item.lineType == 2 && item.subCatId < 998) {
					ReminderManager.getInstance(owner.activity).scheduleAlarmWithTag(0 - item.id, 6, 2, 999, ActivityNames.scheduleActivityName);
				} else {
					ReminderManager.getInstance(owner.activity).scheduleAlarmWithTag(item.id, 6, item.lineType, item.subCatId, ActivityNames.scheduleActivityName);
				}
				break;
		}
	}
}
