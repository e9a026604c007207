package cn.ralvitor.ecalendar.ui.adapter;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.holder.ActivityNames;
import cn.ralvitor.ecalendar.manager.ReminderManager;

/**
 * Message 1 redraws the list and reschedules the last bound item's alarm.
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
				// Same split as TaskToggleThread: these items are scheduled by negated id with
				// lineType 2 and subCatId 999.
				if (owner.item.lineType == 2 && owner.item.subCatId < 998) {
					ReminderManager.getInstance(owner.activity).scheduleAlarmWithTag(0 - owner.item.id, 6, 2, 999, ActivityNames.scheduleActivityName);
				} else {
					ReminderManager.getInstance(owner.activity).scheduleAlarmWithTag(owner.item.id, 6, owner.item.lineType, owner.item.subCatId, ActivityNames.scheduleActivityName);
				}
				break;
		}
	}
}
