/*
 * Supplies the rows of a widget event list for one month, named by the year and month extras of
 * the launching intent. onDataSetChanged rebuilds items. It takes the month's day cells from
 * MonthCellBuilder and, if enabled, spreads system calendar events onto those cells. It then
 * collects the events of today and later days that pass the group and type filters, sorts them
 * with EventItemComparator, and adds a type -2 placeholder when nothing is left. getCount and
 * getViewAt read items by position and turn each row into a RemoteViews with a click fill-in
 * intent describing the event.
 */
package cn.ralvitor.ecalendar.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.SparseIntArray;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.common.MonthCellBuilder;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.TimeZone;

 final  class EventRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    ArrayList<CalendarEvent> extraItems = new ArrayList<>();
    /**
     * Rows shown by the list, rebuilt by onDataSetChanged; getCount and getViewAt index into it.
     */
    ArrayList<CalendarEvent> items = new ArrayList<>();
    RemoteViews remoteViews;
    private int appWidgetId;
    private Context context;
    private int month;
    private int year;
    private static int nowHour;
    private static int nowMinute;
    private static int todayDate;
    private static int todayMonth;
    private static int todayYear;
    CalendarDatabase database;
    CalendarDataCache systemCalendarManager;
    /**
     * Static counter shared by all instances. Each system calendar row rendered in getViewAt
     * increments it and stores the new value as its position extra, so starting from -1 the first
     * such row gets 0.
     */
    static int eventPosition=-1;

    /**
     * The today and now fields are static, so every instance reads the date taken by the most
     * recently built or refreshed one.
     */
    public EventRemoteViewsFactory(Context context,Intent intent) {
        this.context = context;
        appWidgetId = intent.getIntExtra("appWidgetId", 0);
        Calendar calendar = Calendar.getInstance();
        year = intent.getIntExtra("year", calendar.get(Calendar.YEAR));
        // Month is 1-based here, so Calendar.MONTH (January is 0) gets +1; a missing extra means
        // the current month.
        month = intent.getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDate = calendar.get(Calendar.DATE);
        nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        nowMinute = calendar.get(Calendar.MINUTE);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        // Positions past the end of items return null instead of throwing.
        if (i>items.size() -1) {
            return null;
        }
        CalendarEvent event = items.get(i);
        int itemType = event.itemType;
        // Default layout; item types other than 1, 8 and -2 return it with no text or click intent
        // set.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_event_item);
        switch (itemType) {
            case 1:
            case 8:
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_event_item);
                // A plain-text note stands in for a missing title; a note starting with <div is
                // not used. The swap writes back into the event held by items, so later calls for
                // this row see the moved text.
                if (TextUtils.isEmpty(event.title) && !TextUtils.isEmpty(event.note) && !event.note.startsWith("<div")) {
                    event.title = event.note;
                    event.note = "";
                }
                if (TextUtils.isEmpty(event.title)) {
                    remoteViews.setTextViewText(R.id.tv_content, CalendarUtils.getDefaultTitle(event.subCatId));
                } else {
                    remoteViews.setTextViewText(R.id.tv_content, event.title);
                }
                // cycleDay and cycleMonthDay are the same pair that is sent below as normalMonth
                // and normalDate.
                remoteViews.setTextViewText(R.id.tv_date, CalendarUtils.formatMonthDay(event.cycleDay, event.cycleMonthDay, 1));
                // subCatId 1000 with the alarm flag set shows the all-day text in place of a start
                // time.
                if (event.subCatId == 1000 && event.isAlarmFlag()) {
                    remoteViews.setTextViewText(R.id.tv_time, context.getString(R.string.allday));
                } else {
                    remoteViews.setTextViewText(R.id.tv_time, CalendarUtils.formatTime(event.startHour, event.startMinute));
                }
                // Only subCatId 8001 or lineType 3 rows get a priority colour: red for priority 1
                // and blue for any other value. All other rows get the black dot.
                if (event.subCatId == 8001 || event.lineType == 3) {
                    remoteViews.setImageViewResource(R.id.img_priority, event.priority == 1 ? R.drawable.point_red : R.drawable.point_blue);
                } else {
                    remoteViews.setImageViewResource(R.id.img_priority, R.drawable.point_black);
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("dataId", event.id);
                bundle.putInt("lineType", event.lineType);
                bundle.putInt("normalYear", event.cycleType);
                bundle.putInt("normalMonth", event.cycleDay);
                bundle.putInt("normalDate", event.cycleMonthDay);
                // System calendar rows are ScheduleEvent instances. Their source event is added to
                // MyDay4x4Provider.systemEvents and the static counter is advanced, so the
                // position extra follows the order in which rows are rendered.
                if (event.isSysCalendar) {
                    MyDay4x4Provider.systemEvents.add(((ScheduleEvent) event).systemCalendar);
                    EventRemoteViewsFactory.eventPosition++;
                    bundle.putInt("position", EventRemoteViewsFactory.eventPosition);
                }
                bundle.putBoolean("isSysCalendar", event.isSysCalendar);
                // The host merges this fill-in intent with the list's pending intent template when
                // the row is tapped.
                remoteViews.setOnClickFillInIntent(R.id.linearLayout1, intent);
                intent.putExtras(bundle);
                break;
            case -2:
                // Placeholder row that onDataSetChanged adds when no events remain.
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_agenda_null_item);
                break;
        }
       return remoteViews;
    }

    @Override
    public void onDataSetChanged() {
        // Both lists are cleared first, so a refresh never keeps rows from the previous one.
        this.items.clear();
        this.extraItems.clear();
        Calendar now = Calendar.getInstance();
        todayYear = now.get(Calendar.YEAR);
        todayMonth = now.get(Calendar.MONTH) + 1;
        todayDate = now.get(Calendar.DATE);
        nowHour = now.get(Calendar.HOUR_OF_DAY);
        nowMinute = now.get(Calendar.MINUTE);
        // Day cells for the shown month; later steps index them by day of month minus one.
        ArrayList<CalendarDayBean> buildMonth = new MonthCellBuilder().buildMonth(context, this.year, this.month, true);
        // System calendar events are merged only when the preference allows it; the cache is
        // fetched once and then reused.
        if (CalendarPrefs.getInstance(context).isShowSystemCalendar()) {
            if (this.systemCalendarManager == null) {
                this.systemCalendarManager = CalendarDataCache.getInstance(this.context);
            }
            ArrayList<SystemCalendarEvent> monthData = this.systemCalendarManager.getMonthData(this.year, this.month);
            if (monthData != null && monthData.size() != 0) {
                int firstYear = buildMonth.get(0).year;
                int firstMonth = buildMonth.get(0).month;
                Time time = new Time();
                // Raw zone offset in whole hours. For UTC+8, 28,800,000 ms / 60 / 1000 / 60 gives
                // 8. getRawOffset leaves out daylight saving.
                int rawOffset = TimeZone.getDefault().getRawOffset() / 60 / 1000 / 60;
                // Time.set takes second, minute, hour, day, month and year, with a 0-based month,
                // so this is midnight on the 1st of the first cell's month.
                time.set(0, 0, 0, 1, firstMonth - 1, firstYear);
                time.hour += rawOffset;
                // Julian day of that first day; each multi-day event is measured against it.
                int julianDay = Time.getJulianDay(time.toMillis(true), time.gmtoff);
                Calendar instance = Calendar.getInstance();
                Iterator<SystemCalendarEvent> it = monthData.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    SystemCalendarEvent next = it.next();
                    instance.clear();
                    // Start and end dates are read through the default-zone Calendar, and clear()
                    // resets all its fields before each read.
                    instance.setTimeInMillis(next.startMillis);
                    int startYear = instance.get(Calendar.YEAR);
                    int startMonth = instance.get(Calendar.MONTH) + 1;
                    int startDay = instance.get(Calendar.DAY_OF_MONTH);
                    instance.clear();
                    instance.setTimeInMillis(next.endMillis);
                    int endYear = instance.get(Calendar.YEAR);
                    int endMonth = instance.get(Calendar.MONTH) + 1;
                    int endDay = instance.get(Calendar.DAY_OF_MONTH);
                    // Single-day events go straight to the cell at index startDay - 1. The size
                    // check keeps the index inside the list, and addEvent returning true
                    // increments the cell's count.
                    if (startDay == endDay && startMonth == endMonth && startYear == endYear) {
                        if (startDay - 1 < buildMonth.size()) {
                            ScheduleEvent scheduleEvent = CalendarUtils.toScheduleEvent(next);
                            CalendarDayBean calendarDayBean = buildMonth.get(startDay - 1);
                            if (calendarDayBean.addEvent(scheduleEvent)) {
                                calendarDayBean.count++;
                            }
                        }
                    } else {
                        // Offsets in days from the first day of the shown month
                        int startOffset = Time.getJulianDay(next.startMillis, time.gmtoff) - julianDay;
                        int endOffset = Time.getJulianDay(next.endMillis, time.gmtoff) - julianDay;
                        // Clamping to offset 0 skips days before the first of the month; the loop
                        // includes the end day.
                        int dayOffset = startOffset;
                        if (dayOffset < 0) {
                            dayOffset = 0;
                        }
                        while (dayOffset <= endOffset) {
                            instance.set(startYear, startMonth - 1, startDay);
                            // Calendar is lenient by default, so a day past month end rolls
                            // forward. For an event from 30 Jan to 2 Feb shown in February,
                            // startOffset is -2 and endOffset is 1. Offsets 0 and 1 give January
                            // days 32 and 33, which are 1 and 2 Feb, at indexes 0 and 1.
                            instance.set(Calendar.DAY_OF_MONTH, (startDay + dayOffset) - startOffset);
                            int dayYear = instance.get(Calendar.YEAR);
                            int dayMonth = instance.get(Calendar.MONTH) + 1;
                            int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
                            if (dayOfMonth - 1 < buildMonth.size()) {
                                int dayIndex = dayOfMonth - 1;
                                ScheduleEvent scheduleEvent = CalendarUtils.toScheduleEvent(next);
                                CalendarDayBean targetDay = buildMonth.get(dayIndex);
                                // The cell's year and month are also checked, because the index
                                // dayOfMonth - 1 alone can match a day of another month.
                                if (targetDay.year == dayYear && targetDay.month == dayMonth && targetDay.addEvent(scheduleEvent)) {
                                    targetDay.count++;
                                }
                            }
                            dayOffset++;
                        }
                    }
                }
            }
        }
        if (this.database == null) {
            this.database = CalendarDatabase.getInstance(this.context);
        }
        // Keys of this array are group ids whose notes are hidden; system calendar rows skip this
        // check.
        SparseIntArray hiddenNoteGroupIds = this.database.getHiddenNoteGroupIds();
        EventItemComparator eventItemComparator = new EventItemComparator(this);
        Iterator<CalendarDayBean> dayIterator = buildMonth.iterator();
        while (true) {
            if (!dayIterator.hasNext()) {
                break;
            }
            CalendarDayBean dayBean = dayIterator.next();
            // Days before today are skipped
            if (dayBean.year < todayYear || ((dayBean.year == todayYear && dayBean.month < todayMonth) || (dayBean.year == todayYear && dayBean.month == todayMonth && dayBean.day < todayDate))) {
                continue;
            }
            boolean isToday = todayYear == dayBean.year && todayMonth == dayBean.month && todayDate == dayBean.day;
            int size = dayBean.events.size();
            for (int index = 0; index < size; index++) {
                CalendarEvent calendarEvent = dayBean.events.get(index);
                // A row is kept if it is a system calendar row or its catId is not a hidden key.
                // In both cases lineType must not be 4 or 1 and catId must not be 998.
                if ((calendarEvent.isSysCalendar || hiddenNoteGroupIds.indexOfKey(calendarEvent.catId) < 0) && calendarEvent.lineType != 4 && calendarEvent.lineType != 1 && calendarEvent.catId != 998) {
                    calendarEvent.isToday = isToday;
                    // reminderDays comes from DateRepeatUtils.calcIntervalDays between today and
                    // this cell's date.
                    calendarEvent.reminderDays = DateRepeatUtils.calcIntervalDays(true, todayYear, todayMonth, todayDate, false, dayBean.year, dayBean.month, dayBean.day, 1, 0);
                    this.items.add(calendarEvent);
                }
            }
            // Runs after each day and resorts the whole list; only the sort after the last day
            // decides the final order.
            Collections.sort(this.items, eventItemComparator);
        }
        // Appended after the last sort, so these rows stay at the end in their own order.
        this.items.addAll(this.extraItems);
        // An empty result yields one type -2 row, so getViewAt shows the empty layout.
        if (this.items.size()<= 0) {
            CalendarEvent emptyRow = new CalendarEvent();
            emptyRow.itemType = -2;
            this.items.add(emptyRow);
        }
    }

    @Override
    public  RemoteViews getLoadingView() {

        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Number of distinct row layouts reported to the host; getViewAt builds from two layouts,
        // which is within this count.
        return 6;
    }

    @Override
    public long getItemId(int i) {
        // Each row's id is its position in items.
        return (long) i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
