/*
 * Builds the TimeEvent list for a month from the application's cached day data, and opens an event
 * when it is tapped. The constructor registers the presenter with the TimeLineView as its event
 * provider, click listener and callback. The view then calls getEvents, which copies the cached
 * days and passes them to buildEvents. buildEvents turns each ScheduleEvent or other CalendarEvent
 * into one or more timed blocks, with clipToDayEnd making one-hour blocks, splitAcrossDays cutting
 * multi-day spans and getColors choosing colors.
 */
package cn.ralvitor.ecalendar.ui.timeline;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.manager.EventStats;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public final class TimeLinePresenter
        implements EventProvider, TimeLineCallback, OnEventClickListener {
    private Activity activity;
    private ApplicationManager appManager;
    private EventActionHandler eventOpener;
    private TimeLineView timeLineView;

    public TimeLinePresenter(Activity activity, TimeLineView timeLineView) {
        this.activity = activity;
        this.timeLineView = timeLineView;
        this.timeLineView.setEventProvider(this);
        this.timeLineView.setOnEventClickListener(this);
        this.timeLineView.setTimeLineCallback(this);
    }

    @Override
    public final List<? extends TimeEvent> getEvents(int year, int month) {
        // The ApplicationManager here, and the EventActionHandler in onEventClick, are fetched or
        // built on first use and then reused.
        if (appManager == null) {
            appManager = ((ApplicationManager) activity.getApplication());
        }
        ArrayList<CalendarDayBean> mCal = appManager.getCachedMonthData(year, month);
        // Only the list is copied. The CalendarDayBean and CalendarEvent objects inside are the
        // cached ones, and buildEvents writes parsed fields such as priority and accomplish into
        // the events.
        return buildEvents(year, month, new ArrayList<>(mCal));
    }

    @Override
    public final void onEventClick(TimeEvent timeEvent) {
        if (eventOpener == null) {
            eventOpener = new EventActionHandler(activity);
        }
        eventOpener.onItemClick(timeEvent.bean);
        EventStats.logEvent("threeDaysView", "itemClick");
    }



    /**
     * Walks every event of every day in order. size counts all inputs, while the output can be
     * larger because of splitting or smaller because of skipped duplicates.
     */
    public final List<TimeEvent> buildEvents(int year, int month, ArrayList<CalendarDayBean> calendarDayBeans) {
        long start = System.currentTimeMillis();
        List<TimeEvent> events = new ArrayList<>();
        int size = 0;
        CnNongLiManager manager = null;
        // System-calendar schedule events are kept once by id, so an event listed under several
        // days yields blocks only for its first occurrence.
        SparseArray<Boolean> sysEvents = new SparseArray<>();
        for (int i = 0, len = calendarDayBeans.size(); i < len; i++) {
            CalendarDayBean day = calendarDayBeans.get(i);
            for (int j = 0, jl = day.events.size(); j < jl; j++) {
                CalendarEvent calendarEvent = day.events.get(j);
                size++;
                if (calendarEvent instanceof ScheduleEvent) {
                    ScheduleEvent scheduleEvent = (ScheduleEvent) calendarEvent;
                    if (scheduleEvent.isSysCalendar) {
                        if (sysEvents.indexOfKey(scheduleEvent.id) >= 0) {
                            continue;
                        }
                        sysEvents.put(scheduleEvent.id, true);
                    }

                    Calendar begin = Calendar.getInstance();
                    // The start date comes from cycleType, cycleDay and cycleMonthDay, read as
                    // year, month and day; cycleDay is one-based, hence the -1.
                    if (scheduleEvent.isNormal == 1) { //1是公历，否则是农历
                        begin.set(Calendar.YEAR, scheduleEvent.cycleType);
                        begin.set(Calendar.MONTH, scheduleEvent.cycleDay - 1);
                        begin.set(Calendar.DATE, scheduleEvent.cycleMonthDay);
                    } else {
                        if (manager == null) {
                            manager = new CnNongLiManager();
                        }
                        // The conversion returns year, one-based month and day in slots 0 to 2,
                        // and the converter is created at most once per buildEvents call.
                        long[] resumeTime = manager.nongliToGongli(scheduleEvent.cycleType, scheduleEvent.cycleDay, scheduleEvent.cycleMonthDay, false);
                        begin.set(Calendar.YEAR, (int) resumeTime[0]);
                        begin.set(Calendar.MONTH, (int) resumeTime[1] - 1);
                        begin.set(Calendar.DATE, (int) resumeTime[2]);
                    }
                    begin.set(Calendar.HOUR_OF_DAY, scheduleEvent.startHour);
                    begin.set(Calendar.MINUTE, scheduleEvent.startMinute);
                    // Calendar.getInstance starts from the current moment, so only the fields set
                    // here come from the event.
                    Calendar end = Calendar.getInstance();
                    // parseJsonSimple runs before cycle and the end fields are read.
                    scheduleEvent.parseJsonSimple(scheduleEvent.data);
                    // A non-repeating event (cycle 0) ends on its own year, month and date, while
                    // a repeating one ends on the day being walked; both use the parsed hour and
                    // minute.
                    if (scheduleEvent.cycle == 0) {
                        end.set(Calendar.YEAR, scheduleEvent.year);
                        end.set(Calendar.MONTH, scheduleEvent.month - 1);
                        end.set(Calendar.DATE, scheduleEvent.date);
                    } else {
                        end.set(Calendar.YEAR, day.year);
                        end.set(Calendar.MONTH, day.month - 1);
                        end.set(Calendar.DATE, day.day);
                    }
                    end.set(Calendar.HOUR_OF_DAY, scheduleEvent.hour);
                    end.set(Calendar.MINUTE, scheduleEvent.minute);

                    // This is the span in days: for example, 10:00 to 12:00 on the next day gives
                    // about 1.08.
                    double diff = (end.getTimeInMillis() - begin.getTimeInMillis()) / (24 * 60 * 60 * 1000d);
                    // An end at or before the start becomes a one-hour block. Spans over different
                    // days are split per day when the alarm flag is set or the event does not
                    // repeat, and those skip the single add below. Repeating unflagged spans
                    // shrink to a one-hour block.
                    if (diff <= 0) {
                        end = (Calendar) begin.clone();
                        clipToDayEnd(begin, end);
                    } else if (!CalendarUtils.isSameDay(begin, end)) {
                        //日程在多天上显示
                        if (scheduleEvent.isAlarmFlag()) {
                            splitAcrossDays(events, scheduleEvent, begin, end, true);
                            continue;
                        } else {
                            if (scheduleEvent.cycle == 0) {
                                splitAcrossDays(events, scheduleEvent, begin, end, false);
                                continue;
                            } else {
                                end = (Calendar) begin.clone();
                                clipToDayEnd(begin, end);
                            }
                        }
                    }

                    // colors[0] is the background and colors[1] the text, matching the
                    // constructor's argument order, and accomplish 1 marks the block completed.
                    final int[] colors = getColors(scheduleEvent);
                    TimeEvent timeEvent = new TimeEvent(scheduleEvent.id, scheduleEvent.title,
                            begin, end, colors[0], colors[1], scheduleEvent.isAlarmFlag(), scheduleEvent.accomplish == 1);
                    timeEvent.bean = calendarEvent;
                    events.add(timeEvent);
                } else {
                    Calendar begin = Calendar.getInstance();
                    begin.set(Calendar.YEAR, calendarEvent.startYear);
                    begin.set(Calendar.MONTH, calendarEvent.startMonth - 1);
                    begin.set(Calendar.DATE, calendarEvent.startDate);
                    begin.set(Calendar.HOUR_OF_DAY, calendarEvent.startHour);
                    begin.set(Calendar.MINUTE, calendarEvent.startMinute);
                    Calendar end = (Calendar) begin.clone();
                    // 无结束时间时按一小时显示
                    clipToDayEnd(begin, end);
                    // priority and accomplish come from the JSON data when it is present. optInt
                    // gives 0 for a missing key, and on a parse error the earlier values stay.
                    if (!TextUtils.isEmpty(calendarEvent.data)) {
                        try {
                            JSONObject json = new JSONObject(calendarEvent.data);
                            calendarEvent.priority = json.optInt("priority");
                            calendarEvent.accomplish = json.optInt("accomplish");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Other events always use the priority_4 colors, and lineType 2 marks them
                    // canceled.
                    TimeEvent event = new TimeEvent(calendarEvent.id, calendarEvent.title, begin, end, activity.getResources().getColor(R.color.priority_4_bg),
                            activity.getResources().getColor(R.color.priority_4), calendarEvent.lineType == 2, calendarEvent.accomplish == 1);
                    // For lineType 1 or subCatId 8002, a non-empty note replaces the title.
                    if ((calendarEvent.lineType == 1 || calendarEvent.subCatId == 8002)
                            && !TextUtils.isEmpty(calendarEvent.note)) {
                        event.setTitle(calendarEvent.note);
                    }
                    event.bean = calendarEvent;
                    events.add(event);
                }
            }
        }
        // Logs the build time and the input and output counts for this month.
        MLog.d(null, year, month, "COST:" + (System.currentTimeMillis() - start), "Size:" + size + " -> " + events.size());
        return events;
    }


    /**
     * Returns {background, text}. Events from the system calendar, with lineType 1 or 2, or with
     * subCatId 8002 get the priority_4 pair. Among the rest, accomplished events get priority_3,
     * and the others get a text color from TaskHelper and a background picked by priority.
     */
    private int[] getColors(CalendarEvent calendarEvent) {
        boolean gray = calendarEvent.isSysCalendar ||
                calendarEvent.lineType == 2 ||
                calendarEvent.lineType == 1 ||
                calendarEvent.subCatId == 8002;
        int textColor;
        int backgroundColor;
        if (gray) {
            textColor = activity.getResources().getColor(R.color.priority_4);
            backgroundColor = activity.getResources().getColor(R.color.priority_4_bg);
        } else {
            if (calendarEvent.accomplish == 1) {
                textColor = activity.getResources().getColor(R.color.priority_3);
                backgroundColor = activity.getResources().getColor(R.color.priority_3_bg);
            } else {
                textColor = TaskHelper.getColorRes(activity, calendarEvent.priority);
                int[] backgrounds = {R.color.priority_0_bg, R.color.priority_1_bg, R.color.priority_2_bg};
                // priority -1 uses the last background
                int index = calendarEvent.priority == -1 ? 2 : calendarEvent.priority;
                backgroundColor = activity.getResources().getColor(backgrounds[index]);
            }
        }
        return new int[]{backgroundColor, textColor};
    }

    /**
     * Expects end to be a copy of begin, and moves end one hour later. If that leaves the day by
     * isSameDay's rule, the time of day is set to 23:59. For example, begin 10:00 gives 11:00,
     * while begin 23:00 gives 00:00 of the next day, which isSameDay still counts as the same day,
     * so it stays.
     */
    private static void clipToDayEnd(Calendar begin, Calendar end) {
        end.add(Calendar.HOUR_OF_DAY, 1);
        if (!CalendarUtils.isSameDay(begin, end)) {
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
        }
    }

    /**
     * Cuts a multi-day span into one block per calendar day, all sharing the id, bean, colors and
     * flags. For example, Monday 20:00 to Wednesday 10:00 gives Monday 20:00–23:59, Tuesday
     * 00:00–23:59 and Wednesday 00:00–10:00.
     */
    private void splitAcrossDays(List<TimeEvent> events, CalendarEvent calendarEvent, Calendar begin, Calendar end, boolean isAlarmFlag) {
        MLog.i(calendarEvent.title);
        Calendar clipBegin = (Calendar) begin.clone();
        clipBegin.set(Calendar.HOUR_OF_DAY, 23);
        clipBegin.set(Calendar.MINUTE, 59);
        int[] colors = getColors(calendarEvent);
        final TimeEvent timeEvent = new TimeEvent(calendarEvent.id, calendarEvent.title,
                begin, clipBegin, colors[0], colors[1], isAlarmFlag, calendarEvent.accomplish == 1);
        timeEvent.bean = calendarEvent;
        events.add(timeEvent);

        Calendar day = (Calendar) begin.clone();
        day.add(Calendar.DATE, 1);
        // Every day strictly between begin's day and end's day gets a full 00:00–23:59 block. day
        // keeps begin's time of day, which only affects the isSameDay test.
        while (!CalendarUtils.isSameDay(day, end)) {
            Calendar dayBegin = (Calendar) day.clone();
            dayBegin.set(Calendar.HOUR_OF_DAY, 0);
            dayBegin.set(Calendar.MINUTE, 0);
            Calendar dayClipEnd = (Calendar) dayBegin.clone();
            dayClipEnd.set(Calendar.HOUR_OF_DAY, 23);
            dayClipEnd.set(Calendar.MINUTE, 59);
            final TimeEvent dayEvent = new TimeEvent(calendarEvent.id, calendarEvent.title,
                    dayBegin, dayClipEnd, colors[0], colors[1], isAlarmFlag, calendarEvent.accomplish == 1);
            dayEvent.bean = calendarEvent;
            events.add(dayEvent);
            day.add(Calendar.DATE, 1);
        }

        // The last block runs from midnight of end's day up to end itself.
        Calendar clipEnd = (Calendar) end.clone();
        clipEnd.set(Calendar.HOUR_OF_DAY, 0);
        clipEnd.set(Calendar.MINUTE, 0);
        final TimeEvent timeEventEnd = new TimeEvent(calendarEvent.id, calendarEvent.title,
                clipEnd, end, colors[0], colors[1], isAlarmFlag, calendarEvent.accomplish == 1);
        timeEventEnd.bean = calendarEvent;
        events.add(timeEventEnd);
    }
}
