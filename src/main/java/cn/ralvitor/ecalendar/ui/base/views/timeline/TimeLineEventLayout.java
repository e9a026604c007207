package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.app.Activity;
import android.content.Context;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;
import cn.ralvitor.ecalendar.ui.timeline.TimeLineView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lays out one day's events for the time line: each item gets a width and left offset as fractions
 * of the full width, and top and bottom in minutes since midnight.
 */
public final class TimeLineEventLayout {
	ArrayList items = new ArrayList<>();
	private Activity activity;
	private cn.ralvitor.ecalendar.ui.timeline.TimeLinePresenter layoutHelper;
	private List<cn.ralvitor.ecalendar.ui.timeline.TimeEvent> dayEvents = new ArrayList<>();

	public TimeLineEventLayout(Activity activity) {
		this.activity = activity;
		layoutHelper = new cn.ralvitor.ecalendar.ui.timeline.TimeLinePresenter(activity, new TimeLineView(activity));
	}

	/**
	 * Walks backwards so removals do not shift unvisited indexes. Keeps only lineType 3 with
	 * subCatId 1000 or lineType 8 with subCatId 8001 without the alarm flag, swapping each for a
	 * fully loaded ScheduleEvent; the event with selectEventId is dropped.
	 */
	private cn.ralvitor.ecalendar.bean.CalendarDayBean loadEvents(Context context, int selectEventId, int year, int month, int day) {
		// 获取当天日历事件
		ArrayList<cn.ralvitor.ecalendar.bean.CalendarEvent> dayCellList = new cn.ralvitor.ecalendar.common.MonthCellBuilder().getDayCell(activity, year, month, day).events;
		// 对事件进行过滤，只保留可显示的事件
		if (dayCellList.size() > 0) {
			for (int i = dayCellList.size() - 1; i >= 0; i--) {
				cn.ralvitor.ecalendar.bean.CalendarEvent event = dayCellList.get(i);
				// 要编辑的事件不显示
				if (selectEventId != -1 && event.id == selectEventId) {
					dayCellList.remove(i);
					continue;
				}
				// 只有允许的事件才会被显示出来，进行不允许的事件将被删除
				if ((event.lineType == 3 && event.subCatId == 1000) || ((event.lineType == 8 && event.subCatId == 8001))) {
					if (event.isAlarmFlag()) {
						dayCellList.remove(i);
						continue;
					} else {
						cn.ralvitor.ecalendar.bean.ScheduleEvent scheduleEvent = new cn.ralvitor.ecalendar.bean.ScheduleEvent();
						TaskHelper.loadEvent(context, event.id, scheduleEvent, true);
						dayCellList.set(i, scheduleEvent);
					}
					continue;
				}
				dayCellList.remove(i);
			}
		}
		cn.ralvitor.ecalendar.bean.CalendarDayBean dayBean = new cn.ralvitor.ecalendar.bean.CalendarDayBean();
		dayBean.year = year;
		dayBean.month = month;
		dayBean.day = day;
		for (cn.ralvitor.ecalendar.bean.CalendarEvent item : dayCellList) {
			dayBean.addEvent(item);
		}
		return dayBean;
	}

	/**
	 * Loads the events of the given day and computes the column position and
	 * the start and end minute of each of them.
	 * 
	 * @param context
	 *            The context used to load the events.
	 * @param selectEventId
	 *            The id of an event to leave out, or -1.
	 * @param selectedYear
	 *            The year.
	 * @param selectedMonth
	 *            The month.
	 * @param selectedDay
	 *            The day.
	 */
	public ArrayList<EventLayoutItem> layoutEvents(Context context, int selectEventId, int selectedYear, int selectedMonth, int selectedDay) {
		this.dayEvents.clear();
		ArrayList<cn.ralvitor.ecalendar.bean.CalendarDayBean> dayBeans = new ArrayList<>();
		// 获取当天日历事件，并将其转为DayBean
		dayBeans.add(loadEvents(context, selectEventId, selectedYear, selectedMonth, selectedDay));
		// 按开始时间进行日历事件构建，生成日历事件列表
		List<cn.ralvitor.ecalendar.ui.timeline.TimeEvent> events = layoutHelper.buildEvents(selectedYear, selectedMonth, dayBeans);
		this.dayEvents.addAll(events);
		// 创建事件布局列表
		this.items.clear();
		// 过滤掉当前显示日之前及之后的事件
		Calendar end = Calendar.getInstance();
		// Calendar months are 0-based, so selectedMonth is taken as 1-based; only the date part
		// matters for isSameDay.
		end.set(selectedYear, selectedMonth - 1, selectedDay, 1, 0);
		// Drops events starting on another day and those canceled or completed.
		for (int i = this.dayEvents.size() - 1; i >= 0; i--) {
			if (!(cn.ralvitor.ecalendar.ui.timeline.CalendarUtils.isSameDay(this.dayEvents.get(i).getStartTime(), end))
					|| this.dayEvents.get(i).isCanceled() || this.dayEvents.get(i).isCompleted()) {
				this.dayEvents.remove(i);
			}
		}
		MLog.e( "currentDayCount " + selectedYear + "." + selectedMonth + "." + selectedDay + ":" + this.dayEvents.size());
		// 对当日事件进行排序
		sortAndFilter(dayEvents);
		// 添加碰撞检测
		if (this.items.size() > 0) {
			// A collision is when 2 or more events overlap when drawn on screen,
			// we will store a list of the current collisions
			layoutCollisions(this.items);
		}
		// This is the object's own list, cleared by the next call.
		return this.items;
	}

	/**
	 * An item overlapping a group that already holds this many is left out of every group and gets
	 * no column.
	 */
	private static final int MAX_SIZE_IN_COLLISION_EVENT = 5;

	/**
	 * Each item joins the first group holding any item it overlaps; groups are never merged, so an
	 * item bridging two groups joins only the first.
	 */
	private void layoutCollisions(List<EventLayoutItem> items) {
		final List<List<EventLayoutItem>> mCollisionGroups = new ArrayList<>();
		List<EventLayoutItem> currentCollision;

		boolean overlapingFound;
		for (EventLayoutItem item : items) {
			Iterator<List<EventLayoutItem>> i = mCollisionGroups.iterator();
			overlapingFound = false;
			// check the item for overlapping with current collision groups
			while (i.hasNext()) {
				currentCollision = i.next();
				// for each group, check if is overlaps..
				Iterator<EventLayoutItem> j = currentCollision.iterator();
				while (j.hasNext()) {
					if (isOverlapping(j.next().event, item.event)) {
						// if item overlaps, we add to the group
						// and don't look for another group
						if (currentCollision.size() >= MAX_SIZE_IN_COLLISION_EVENT) {
							overlapingFound = true;
							MLog.e("Over MAX_SIZE_IN_COLLISION_EVENT ",item.event.getTitle());
							break;
						}
						currentCollision.add(item);
						overlapingFound = true;
						break;
					}
				}
				if (overlapingFound) {
					break;
				}
			}
			// if no overlap, we create a new group with the item
			if (!overlapingFound) {
				List<EventLayoutItem> collisionGroup = new ArrayList<>();
				collisionGroup.add(item);
				mCollisionGroups.add(collisionGroup);
			}
		}

		// for each collision group, sort items into columns
		for (List<EventLayoutItem> items2 : mCollisionGroups) {
			layoutColumns(items2);
		}
	}

	/**
	 * Using the currently selected cell layout information to set the size and
	 * position of the event rect.
	 * 
	 * @param items
	 *            The list of events.
	 */
	private void layoutColumns(List<EventLayoutItem> items) {
		// 创建列表
		List<List<EventLayoutItem>> mColumns = new ArrayList<>();
		List<EventLayoutItem> currentColumn;
		mColumns.add(new ArrayList<EventLayoutItem>());
		boolean added;

		for (EventLayoutItem item : items) {
			Iterator<List<EventLayoutItem>> i = mColumns.iterator();
			added = false;
			while (i.hasNext()) {
				currentColumn = i.next();
				// we can add in this column if it is empty or if there is no
				// overlap
				if (currentColumn.size() == 0) {
					currentColumn.add(item);
					added = true;
					break;
				} else if (!(isOverlapping(item.event, currentColumn.get(currentColumn.size() - 1).event))) {
					currentColumn.add(item);
					added = true;
					break;
				}
			}
			// we didnt fit in any column so we create a new one
			if (!added) {
				List<EventLayoutItem> newColumn = new ArrayList<>();
				newColumn.add(item);
				mColumns.add(newColumn);
			}
		}

		// alright, now assign the columns
		int maxRowCount = 0;
		for (List<EventLayoutItem> l : mColumns) {
			maxRowCount = Math.max(maxRowCount, l.size());
		}
		for (int i = 0; i < maxRowCount; i++) {
			// we'll split the space among all the columns to get the total
			// width of the collision
			float collisionLeft = 0f;
			for (List<EventLayoutItem> collisions : mColumns) {
				if (collisions.size() >= i + 1) {
					EventLayoutItem item = collisions.get(i);
					// Columns share the width equally; with 3 columns each is 1/3 wide and the
					// second starts at 1/3.
					item.width = 1f / mColumns.size();
					item.left = collisionLeft / mColumns.size();
					// Minutes since midnight, e.g. 9:30 gives 570.
					item.top = item.event.getStartTime().get(Calendar.HOUR_OF_DAY) * 60 + item.event.getStartTime().get(Calendar.MINUTE);
					item.bottom = item.event.getEndTime().get(Calendar.HOUR_OF_DAY) * 60 + item.event.getEndTime().get(Calendar.MINUTE);
					// add the item to be drawn
                    if (!this.items.contains(item)) {
                        this.items.add(item);
                    }
				}
				collisionLeft += 1f;
			}
		}
	}

	private static boolean isOverlapping(cn.ralvitor.ecalendar.ui.timeline.TimeEvent event1, cn.ralvitor.ecalendar.ui.timeline.TimeEvent event2) {
		long start1 = event1.getStartTime().getTimeInMillis();
		long end1 = event1.getEndTime().getTimeInMillis();
		long start2 = event2.getStartTime().getTimeInMillis();
		long end2 = event2.getEndTime().getTimeInMillis();
		// Events that only touch, one ending as the other starts, do not overlap.
		return !(start1 >= end2 || end1 <= start2);
	}

	/**
	 * Sort events on their dates and keep those that start and end on the
	 * same day.
	 * 
	 * @param events
	 *            The events to be sorted.
	 */
	private void sortAndFilter(List<? extends cn.ralvitor.ecalendar.ui.timeline.TimeEvent> events) {
		// first, sort the items by start time, then end time
		Collections.sort(events,new EventTimeComparator(this));
		
		//filter cross day events
		for (cn.ralvitor.ecalendar.ui.timeline.TimeEvent event : events) {
			// Events ending at or before their start are skipped, as are events spanning midnight.
			if (event.getStartTime().compareTo(event.getEndTime()) >= 0) {
				continue;
			}
			if (!cn.ralvitor.ecalendar.ui.timeline.CalendarUtils.isSameDay(event.getStartTime(), event.getEndTime())) {
				MLog.e("Event cross Day: " + event.getTitle(), event.getStartTime() + "-" + event.getEndTime());
				continue;
			}
			items.add(new EventLayoutItem(this, event));
		}
	}
}
