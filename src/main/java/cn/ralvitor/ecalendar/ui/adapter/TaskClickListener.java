/*
 * Toggles a task's alarm when its alarm area is clicked. System calendar items flip the shared
 * calendarHelper sync flag and clear or save reminders, while local items are toggled and stored
 * by TaskToggleThread. Both paths then post message 1 to the owner's refresh handler.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.tools.task.calendar.ReminderItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TaskClickListener implements View.OnClickListener {
	final TaskItemCreator owner;
	final CalendarEvent item;
	final Activity activity;
	
	TaskClickListener(TaskItemCreator owner, CalendarEvent item, Activity activity) {
		this.owner = owner;
		this.item = item;
		this.activity = activity;
	}
	
	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Clicks on a passed item's alarm change nothing and trigger no refresh.
		if(item.passed)
			return;
		// Every click on an item that has not passed marks it unsynced with flag 6;
		// TaskToggleThread writes these values for local items.
		item.isSync = 0;
		item.flag = 6;
		
		//系统日历
		if (item.isSysCalendar) {
			ScheduleEvent se = (ScheduleEvent) item;
			owner.calendarHelper.isSync = se.systemCalendar.isSync;
			owner.calendarHelper.title = se.systemCalendar.title;
			owner.calendarHelper.id = se.systemCalendar.id;
			// When isRing is above 0, reminders are cleared and isRing becomes 0. Otherwise isRing
			// becomes 2 and the owner's taskList is saved, or a single default ReminderItem when
			// taskList is null or empty.
			if (se.isRing > 0) {
				owner.calendarHelper.isSync = !owner.calendarHelper.isSync;
				owner.taskManager.clearReminders(owner.calendarHelper.id);
				se.isRing = 0;
			} else {
				owner.calendarHelper.isSync = !owner.calendarHelper.isSync;
				se.isRing = 2;
				if (owner.taskList != null && owner.taskList.size() > 0) {
					owner.taskManager.saveReminders(owner.calendarHelper.id, owner.taskList);
				} else {
					//自定义提醒时间为null的情况
					ArrayList<ReminderItem> reminderList = new ArrayList<>();
					ReminderItem reminderItem = ReminderItem.create(0, 1);
					reminderList.add(reminderItem);
					owner.taskManager.saveReminders(owner.calendarHelper.id, reminderList);
				}
			}
			CalendarDataCache.clearCache();
		} else {
			// Local items toggle and persist before the refresh message is sent.
			new TaskToggleThread(this).run();
		}
		// The handler then redraws the list and reschedules this item's alarm from the message's
		// obj.
		owner.refreshHandler.obtainMessage(1, item).sendToTarget();
		
	}
}
