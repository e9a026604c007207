/*
 * Binds a task row. It caches views in a TaskViewHolder, fills in the date, time, ring icon and
 * text from the event, and attaches a TaskClickListener. It also holds the state that the listener
 * and TaskRefreshHandler read, so the latest bind decides which adapter, activity and reminder
 * manager a click uses.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.calendar.ReminderItem;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskReminderManager;

import im.ecloud.ecalendar.pro.R;

/**
 * 任务事件复用视图创建器
 */
public final class TaskItemCreator extends ItemViewCreator {
	
	/**
	 * These fields are overwritten on every bind. TaskClickListener and TaskRefreshHandler read
	 * adapter, activity, taskManager and taskList from here.
	 */
	TaskViewHolder holder;
	CalendarEvent item;
	BaseAdapter adapter;
	Activity activity;
	TaskReminderManager taskManager;
	/**
	 * Reused for every system calendar click; TaskClickListener fills in its id, title and sync
	 * flag before reading them.
	 */
	SystemCalendarEvent calendarHelper = new SystemCalendarEvent();
	/**
	 * Built with the no-argument Handler constructor, so it delivers messages on the thread that
	 * created this creator.
	 */
	Handler refreshHandler = new TaskRefreshHandler(this);
	/**
	 * When this is null or empty, TaskClickListener saves a single default reminder instead.
	 */
	ArrayList<ReminderItem> taskList;
	
	@Override
	public View createView(Activity activity, CalendarEvent item, BaseAdapter adapter, View convertView,
						   boolean showWeekday) {
		this.item = item;
		this.adapter = adapter;
		this.activity = activity;
		// A new reminder manager is created on each bind, bound to the activity of the latest row.
		taskManager = new TaskReminderManager(activity);
		if (convertView == null) {
			holder = new TaskViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.view_item_record_task, null);
			holder.dateView = convertView.findViewById(R.id.tv_date);
			holder.timeView = convertView.findViewById(R.id.tv_time);
			holder.contentView = convertView.findViewById(R.id.tv_content);
			holder.ringIcon = convertView.findViewById(R.id.iv_ring);
			holder.alarmLayout = convertView.findViewById(R.id.rl_alarm);
			convertView.setTag(holder);
		} else {
			holder = (TaskViewHolder) convertView.getTag();
		}
		holder.dateView.setText(CalendarUtils.formatMonthDay(item.cycleDay, item.cycleMonthDay, 1));
		// Only subCatId 1000 with isAlarmFlag() true shows the all-day label; every other item
		// shows its start hour and minute.
		if (item.subCatId == 1000 && item.isAlarmFlag()) {
			holder.timeView.setText(activity.getString(R.string.allday));
		} else {
			holder.timeView.setText(CalendarUtils.formatTime(item.startHour, item.startMinute));
		}
		// Icon priority: a passed item's alarm is grey; otherwise isRing 0 is closed and any other
		// value is red.
		holder.ringIcon.setImageResource(item.passed ? R.drawable.btn_alarm_gray : item.isRing == 0 ? R.drawable.btn_alarm_close : R.drawable.btn_alarm_red);
		holder.contentView.setText(!TextUtils.isEmpty(item.title) ? item.title : item.note);
		holder.alarmLayout.setOnClickListener(new TaskClickListener(this, item, activity));
		
		return convertView;
	}
}
