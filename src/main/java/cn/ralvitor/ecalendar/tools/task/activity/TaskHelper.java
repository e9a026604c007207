/*
 * Static helpers for schedule events and their contacts: they convert between repeat option codes
 * and the stored cycle fields, format start and end times and share text, compute reminder times,
 * load and look up events in the local calendar database, and build the colored activity lines
 * shown for shared tasks. Most methods read or change fields of a ScheduleEvent or CalendarEvent
 * passed in. loadEvent fills one from a cursor with fixed column indexes, and the other helpers
 * read the same isNormal, data, cycle and completion fields. Events with isNormal other than 1 are
 * lunar; they go through CnNongLiManager to solar for Calendar arithmetic and back to lunar for
 * display. Per-day completion is kept in completeDates, whose meaning flips with accomplish:
 * updateCompleteDate and reverseCompleteDate edit it, and getCompleteState reads it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.gson.ActionUser;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.ExtendUpdateBean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.common.pinyin.PinyinUtil;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CoordinateTransform;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.manager.db.ContactTable;
import cn.ralvitor.ecalendar.manager.db.DatabaseHelper;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import com.google.gson.Gson;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static and the class keeps no fields of its own; state lives in the event
 * objects passed in, the local database and the account preferences.
 */
public final class TaskHelper {

    /**
     * Maps the stored cycle to the repeat option code that setRepeatType accepts as its type. For
     * solar events cycle 0 gives 0, 1 gives 1, 2 and 4 give 2, 7 gives 3, 5 gives 4 and 3 gives 5.
     * Lunar events only map cycles 0, 1 and 2, and any other cycle (6 for solar, for instance)
     * yields 0. Example: a solar event saved by setRepeatType with type 2 and week 3 has cycle 4
     * and reads back as code 2.
     */
    public static int getRepeatCode(ScheduleEvent event) {
        int repeat = 0;
        if (event.isNormal == 1) { // 公历
            if (event.cycle == 0) {
                repeat = 0;
            } else if (event.cycle == 1) {
                repeat = 1;
            } else if (event.cycle == 2) {
                repeat = 2;
            } else if (event.cycle == 3) {
                repeat = 5;
            } else if (event.cycle == 4) {
                repeat = 2;
            } else if (event.cycle == 5) {
                repeat = 4;
            } else if (event.cycle == 7) {
                repeat = 3;
            }
        } else { // 农历
            if (event.cycle == 0) {
                repeat = 0;
            } else if (event.cycle == 1) {
                repeat = 1;
            } else if (event.cycle == 2) {
                repeat = 2;
            }
        }

        return repeat;
    }

    /**
     * Returns the interval that goes with the repeat code: 0 for cycles 0 and 1, 1 for cycle 2,
     * and the stored cycleWeek for cycles 3, 4, 5 and 7; any other cycle gives 0. isNormal is not
     * consulted. Paired with getRepeatCode it undoes setRepeatType: a solar type 2 with week 1 is
     * saved as cycle 2 and reads back as interval 1, while week 3 is saved as cycle 4 with
     * cycleWeek 3 and reads back as 3.
     */
    public static int getRepeatCycle(ScheduleEvent event) {

        int relativeCycle = 0;
        if (event.cycle == 0) {
            relativeCycle = 0;
        } else if (event.cycle == 1) {
            relativeCycle = 0;
        } else if (event.cycle == 2) {
            relativeCycle = 1;
        } else if (event.cycle == 3) {
            relativeCycle = event.cycleWeek;
        } else if (event.cycle == 4) {
            relativeCycle = event.cycleWeek;
        } else if (event.cycle == 5) {
            relativeCycle = event.cycleWeek;
        } else if (event.cycle == 7) {
            relativeCycle = event.cycleWeek;
        }
        return relativeCycle;
    }

    /**
     * Index i is true only where character i is '1'; a string that is not exactly seven characters
     * long gives all seven false. A null string throws, since toCharArray runs before the length
     * check. Example: "1000001" sets indexes 0 and 6.
     */
    public static boolean[] parseWeekDays(String weekDayS) {

        boolean[] weekRepeats = {false, false, false, false, false, false, false};
        char[] c = weekDayS.toCharArray();
        if (c.length == 7) {
            for (int i = 0; i < 7; i++) {
                if (c[i] == '1') {
                    weekRepeats[i] = true;
                }
            }
        }
        return weekRepeats;
    }

    /**
     * Writes cycle and cycleWeek from a repeat code and interval, the inverse of getRepeatCode and
     * getRepeatCycle. isNormal must already be set, because type 2 depends on it. Types outside 0
     * to 5 leave both fields unchanged.
     */
    public static void setRepeatType(ScheduleEvent event, int type, int week) {


        if (type == 0) {
            event.cycle = 0;
            event.cycleWeek = 0;
        } else if (type == 1) {
            event.cycle = 1;
            event.cycleWeek = 0;
        } else if (type == 2) {
            // For solar events an interval above 1 is stored as cycle 4 together with the
            // interval, while 0 or 1 is plain cycle 2. Lunar events always get cycle 2 and drop
            // the interval.
            if (event.isNormal == 1) {
                if (week <= 1) {
                    event.cycle = 2;
                    event.cycleWeek = 0;
                } else {
                    event.cycle = 4;
                    event.cycleWeek = week;
                }
            } else {
                event.cycle = 2;
                event.cycleWeek = 0;
            }
        } else if (type == 3) {
            event.cycle = 7;
            event.cycleWeek = week;
        } else if (type == 4) {
            event.cycle = 5;
            event.cycleWeek = week;
        } else if (type == 5) {
            event.cycle = 3;
            event.cycleWeek = week;
            // A zero interval turns the event into cycle 0, which getRepeatCode reads as no
            // repeat, with cycleWeek already 0.
            if (event.cycleWeek == 0) {
                event.cycle = 0;
            }
        }

    }

    /**
     * Builds the start-to-end text shown for an event, taking the end from the event's data JSON.
     * Any exception while reading data, such as data that is not a JSON object, falls back to the
     * start-only text. The event passed in is changed when isAlarmFlag() is true: its start time
     * is set to 10:00.
     */
    public static String buildTimeDescription(Context context, CalendarEvent event) {
        StringBuilder sb = new StringBuilder();
        String builds;
        // lineType 2 events get only their start, with no end part and without reading data.
        if (event.lineType == 2) {
            builds = CalendarUtils.formatDateWithStyle(event.isNormal, event.startYear, event.startMonth, event.startDate, context, 2) + CalendarUtils.formatTime(event.startHour, event.startMinute);
        } else {
            int eyear = 0;
            int emonth = 0;
            int eday = 0;
            int ehour = 0;
            int emin = 0;
            try {
                JSONObject json = new JSONObject(event.data);

                JSONObject jsonDate = null;
                if (json.has("nDate")) {
                    jsonDate = json.getJSONObject("nDate");
                }

                // An end_date in milliseconds wins over nDate; a missing or zero end_date falls
                // through. getFieldValueJson writes these same end_date and nDate keys.
                long dateL = json.optLong("end_date");
                if (dateL != 0) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(dateL);
                    eyear = c.get(Calendar.YEAR);
                    emonth = c.get(Calendar.MONTH) + 1;
                    eday = c.get(Calendar.DATE);
                    ehour = c.get(Calendar.HOUR_OF_DAY);
                    emin = c.get(Calendar.MINUTE);
                } else if (jsonDate != null) {
                    eyear = jsonDate.optInt("year");
                    emonth = jsonDate.optInt("month");
                    eday = jsonDate.optInt("date");
                    ehour = jsonDate.optInt("hour");
                    emin = jsonDate.optInt("minute");
                } else {
                    // With neither key the end is the start plus one hour, and lunar starts are
                    // converted to solar first so Calendar can roll over days. Example: a solar
                    // start of 23:30 gives an end of 00:30 on the next day, which then takes a
                    // different-day branch below.
                    int syear, smonth, sdate;
                    if (event.isNormal == 0) {
                        long[] date = new CnNongLiManager().nongliToGongli(event.startYear, event.startMonth, event.startDate, false);
                        syear = (int) date[0];
                        smonth = (int) date[1];
                        sdate = (int) date[2];
                    } else {
                        syear = event.startYear;
                        smonth = event.startMonth;
                        sdate = event.startDate;
                    }

                    Calendar c = Calendar.getInstance();
                    // Calendar months are zero-based, hence smonth - 1 here and + 1 when reading
                    // back.
                    c.set(syear, smonth - 1, sdate, event.startHour, event.startMinute);
                    c.add(Calendar.HOUR_OF_DAY, 1);
                    eyear = c.get(Calendar.YEAR);
                    emonth = c.get(Calendar.MONTH) + 1;
                    eday = c.get(Calendar.DATE);
                    ehour = c.get(Calendar.HOUR_OF_DAY);
                    emin = c.get(Calendar.MINUTE);
                }

            } catch (Exception e) {
                // Same start-only text as the lineType 2 case.
                builds = CalendarUtils.formatDateWithStyle(event.isNormal, event.startYear, event.startMonth, event.startDate, context, 2) + CalendarUtils.formatTime(event.startHour, event.startMinute);
                return builds;
            }

            // The end is held as a solar date at this point (from Calendar or nDate) and is
            // converted to lunar so it can be compared with the lunar start fields.
            if (event.isNormal != 1) {
                long[] gongli = new CnNongLiManager().calGongliToNongli(eyear,emonth,eday);
                eyear = (int) gongli[0];
                emonth = (int) gongli[1];
                eday = (int) gongli[2];
            }

            // Alarm-flagged events show a fixed 10:00 for both start and end, and on the same day
            // only the start is printed.
            if (event.isAlarmFlag()) {
                event.startHour = 10;
                event.startMinute = 0;
                ehour = 10;
                emin = 0;
            }
            // How the end is printed depends on how much of it differs from the start: the same
            // day adds only the end time, the same month adds an end date in style 1, the same
            // year uses style 2, and a different year prints both dates in style 3 with a line
            // break after the dash.
            if (event.startYear == eyear) {
                if (event.startMonth == emonth) {
                    if (event.startDate == eday) {
                        if (event.isAlarmFlag()) {
                            sb.append(CalendarUtils.formatDateWithStyle(event.isNormal, event.startYear, event.startMonth, event.startDate, context, 2) + CalendarUtils.formatTime(event.startHour, event.startMinute));
                        } else {
                            sb.append(CalendarUtils.formatDateWithStyle(event.isNormal, event.startYear, event.startMonth, event.startDate, context, 2) + CalendarUtils.formatTime(event.startHour, event.startMinute) + "-");
                            sb.append(CalendarUtils.formatTime(ehour, emin));
                        }
                    } else {
                        sb.append(CalendarUtils.formatDateWithStyle(event.isNormal, event.startYear, event.startMonth, event.startDate, context, 2) + CalendarUtils.formatTime(event.startHour, event.startMinute) + "-");
                        sb.append(CalendarUtils.formatDateWithStyle(event.isNormal, eyear, emonth, eday, context, 1) + CalendarUtils.formatTime(ehour, emin));
                    }
                } else {
                    sb.append(CalendarUtils.formatDateWithStyle(event.isNormal, event.startYear, event.startMonth, event.startDate, context, 2) + CalendarUtils.formatTime(event.startHour, event.startMinute) + "-");
                    sb.append(CalendarUtils.formatDateWithStyle(event.isNormal, eyear, emonth, eday, context, 2) + CalendarUtils.formatTime(ehour, emin));
                }
            } else {
                sb.append(CalendarUtils.formatDateWithStyle(event.isNormal, event.startYear, event.startMonth, event.startDate, context, 3) + CalendarUtils.formatTime(event.startHour, event.startMinute) + "-\n");
                sb.append(CalendarUtils.formatDateWithStyle(event.isNormal, eyear, emonth, eday, context, 3) + CalendarUtils.formatTime(ehour, emin));
            }
            builds = sb.toString();
        }
        return builds;

    }


    /**
     * The start fields are formatted as stored, which for lunar events are already lunar. One replace
     * pass turns a double space into one, but three spaces only become two.
     */
    public static String formatDateTime(Context context, ScheduleEvent mScheduleEvent) {

        int sYear, sMonth, sDay;
        if (mScheduleEvent.isNormal == 1) {
            sYear = mScheduleEvent.startYear;
            sMonth = mScheduleEvent.startMonth;
            sDay = mScheduleEvent.startDate;
        } else {
            sYear = mScheduleEvent.startYear;
            sMonth = mScheduleEvent.startMonth;
            sDay = mScheduleEvent.startDate;
        }


        // formatDate receives isNormal, so the start is printed in the calendar it is stored in;
        // the result ends with a space after the time.
        String date = CalendarUtils.formatDate(mScheduleEvent.isNormal, sYear, sMonth, sDay, context)
                + " " + CalendarUtils.formatTime(mScheduleEvent.startHour, mScheduleEvent.startMinute) + " ";
        return date.replace("  ", " ");
    }


    /**
     * 任务扩展信息json
     *
     * @return
     */
    public static String toExtendUpdateJson(ScheduleEvent mScheduleEvent) {
        // Copies the alert fields (advance, advances, isRing), the completion fields (accomplish
        // and completeDates) and priority into a fresh bean and serializes it with Gson, so the
        // JSON keys follow the bean's field names. The completion dates are appended to the bean's
        // own completeDateArr list, not shared with the event.
        ExtendUpdateBean extendUpdateBean = new ExtendUpdateBean();
        extendUpdateBean.advance = mScheduleEvent.advance;
        extendUpdateBean.advances = mScheduleEvent.advances;
        extendUpdateBean.accomplish = mScheduleEvent.accomplish;
        extendUpdateBean.completeDateArr.addAll(mScheduleEvent.completeDates);
        extendUpdateBean.isRing = mScheduleEvent.isRing;
        extendUpdateBean.priority = mScheduleEvent.priority;
        return new Gson().toJson(extendUpdateBean);
    }

    /**
     * Computes when the reminder fires and stores it in the end fields, overwriting the event's
     * end time. advance is in seconds and only the listed values shift the time; any other value
     * keeps the start time. Example: a start of 09:00 with advance 900 gives 08:45, and a start of
     * 00:10 with advance 1800 gives 23:40 on the previous day.
     */
    public static void computeAlertTime(CalendarEvent mScheduleEvent) {
        int year = 0, date = 0, month = 0, hour = 0, min = 0;
        int isRing = mScheduleEvent.isRing;
        long advance = mScheduleEvent.advance;
        // Solar events with isRing 0 leave year through min at 0, so all five end fields become 0.
        if (mScheduleEvent.isNormal == 1) {
            Calendar cal = Calendar.getInstance();
            cal.set(mScheduleEvent.startYear, mScheduleEvent.startMonth - 1, mScheduleEvent.startDate, mScheduleEvent.startHour, mScheduleEvent.startMinute);

            if (isRing != 0) {
                if (advance == 300) {//5分钟前
                    cal.add(Calendar.MINUTE, -5);
                } else if (advance == 600) {//10分钟前
                    cal.add(Calendar.MINUTE, -10);
                } else if (advance == 900) {//15分钟前
                    cal.add(Calendar.MINUTE, -15);
                } else if (advance == 1800) {//30分钟前
                    cal.add(Calendar.MINUTE, -30);
                } else if (advance == 3600) {//1小时前
                    cal.add(Calendar.HOUR_OF_DAY, -1);
                } else if (advance == 86400) {//1天前
                    cal.add(Calendar.DATE, -1);
                } else if (advance == 259200) {//3天前
                    cal.add(Calendar.DATE, -3);
                }
                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH) + 1;
                date = cal.get(Calendar.DATE);
                hour = cal.get(Calendar.HOUR_OF_DAY);
                min = cal.get(Calendar.MINUTE);
            }

        } else {
            // Lunar starts are converted to solar so Calendar can do the subtraction, then the
            // date is converted back to lunar. Unlike the solar branch, this one always sets the
            // end fields; with isRing 0 they hold the start itself.
            Calendar c = Calendar.getInstance();
            long[] gongli = new CnNongLiManager().nongliToGongli(mScheduleEvent.startYear, mScheduleEvent.startMonth, mScheduleEvent.startDate, false);
            c.set((int) gongli[0], (int) gongli[1] - 1, (int) gongli[2], mScheduleEvent.startHour, mScheduleEvent.startMinute);

            if (isRing != 0) {
                if (advance == 300) {//5分钟前
                    c.add(Calendar.MINUTE, -5);
                } else if (advance == 600) {//10分钟前
                    c.add(Calendar.MINUTE, -10);
                } else if (advance == 900) {//15分钟前
                    c.add(Calendar.MINUTE, -15);
                } else if (advance == 1800) {//30分钟前
                    c.add(Calendar.MINUTE, -30);
                } else if (advance == 3600) {//1小时前
                    c.add(Calendar.HOUR_OF_DAY, -1);
                } else if (advance == 86400) {//1天前
                    c.add(Calendar.DATE, -1);
                } else if (advance == 259200) {//3天前
                    c.add(Calendar.DATE, -3);
                }
            }

            long[] gonglis = new CnNongLiManager().calGongliToNongli(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
            year = (int) gonglis[0];
            month = (int) gonglis[1];
            date = (int) gonglis[2];
            hour = c.get(Calendar.HOUR_OF_DAY);
            min = c.get(Calendar.MINUTE);
        }
        mScheduleEvent.endYear = year;
        mScheduleEvent.endMonth = month;
        mScheduleEvent.endDate = date;
        mScheduleEvent.endHour = hour;
        mScheduleEvent.endMinute = min;
    }


    /**
     * Turns each contact into the JSON object sent for a task's participants, with email always
     * empty. A null or empty areaCode is replaced by defaultCountryCode. If building one object
     * fails, that contact is left out and the rest are still added.
     */
    public static JSONArray contactsToJson(ArrayList<ContactBean> mAddContacts, String defaultCountryCode){
        JSONArray peoples = new JSONArray();

        for (ContactBean c : mAddContacts) {
            JSONObject j  = new JSONObject();
            try {
                j.put("uid", c.uid);
                j.put("icon", c.icon);
                j.put("name", c.getDisplayName());
                j.put("openId", c.openId);
                j.put("phone", c.phone);
                j.put("areaCode", TextUtils.isEmpty(c.areaCode) ? defaultCountryCode : c.areaCode);
                j.put("email", "");
                peoples.put(j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return peoples;
    }

    /**
     * Returns {year, month, day} for the repeat stop, in the event's own calendar: lunar for
     * isNormal 0, solar otherwise. When stopDate is set it is read as milliseconds and its local
     * date is used.
     */
    public static int[] getNextDate(ScheduleEvent mScheduleEvent) {
        int syear,smonth,sdate;
        Calendar cal3 = Calendar.getInstance();

        long stopDate = mScheduleEvent.stopDate;

        long todate = cal3.getTimeInMillis();
        if (stopDate == 0) {

            // 86400 * 1000 is one day in milliseconds, 86,400,000, well inside int range.
            long sdatel = 86400 * 1000;
            if (mScheduleEvent.isNormal == 0) {//结束日期为0，农历
                long[] gongli = new CnNongLiManager().nongliToGongli(mScheduleEvent.startYear, mScheduleEvent.startMonth, mScheduleEvent.startDate, false);
                cal3.set((int) gongli[0], (int) gongli[1] - 1, (int) gongli[2], 0, 0, 0);
            } else {
                cal3.set(mScheduleEvent.startYear, mScheduleEvent.startMonth - 1, mScheduleEvent.startDate, 0, 0, 0);
            }
            // With no stop date, the date used is the one 24 hours after the current time, taken
            // from todate, which was read before any set call.
            cal3.setTimeInMillis(todate + sdatel);


            syear = cal3.get(Calendar.YEAR);
            smonth = cal3.get(Calendar.MONTH) + 1;
            sdate = cal3.get(Calendar.DATE);
        } else {
            cal3.setTimeInMillis(stopDate);

            syear = cal3.get(Calendar.YEAR);
            smonth = cal3.get(Calendar.MONTH) + 1;
            sdate = cal3.get(Calendar.DATE);
        }


        if (mScheduleEvent.isNormal == 0) {
            long[] gongli = new CnNongLiManager().calGongliToNongli(syear, smonth, sdate);
            syear = (int) gongli[0];
            smonth = (int) gongli[1];
            sdate = (int) gongli[2];
        }

        return new int[]{syear, smonth, sdate};
    }

    //数据加载
    public static void loadEvent(Context context, int id, ScheduleEvent scheduleEvent, boolean isTranslate) {
        // Fills scheduleEvent in place from the local database and does nothing for a null event;
        // if no row matches, the fields keep their old values apart from the final data parse.
        // Negative ids read a holiday row by absolute value, and other ids read an event row.
        // Column indexes are fixed, so they must match the column order returned by
        // queryHolidayById and queryEventById.
        if (scheduleEvent != null) {
            Cursor c = null;
            CalendarDatabase.getInstance(context);
            if (id < 0) {
                // Holiday ids arrive negative, so abs recovers the row id: -12 reads holiday 12.
                c = CalendarDatabase.queryHolidayById(Math.abs(id));
                if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                    if (scheduleEvent == null) {
                        return;
                    }
                    // Holidays become lineType 2 with catId -1 and visible set. isNormal, data and
                    // the end fields are not read, so the values already in the object are kept.
                    scheduleEvent.id = c.getInt(0);
                    scheduleEvent.subCatId = c.getInt(1);
                    scheduleEvent.title = c.getString(2);
                    scheduleEvent.startYear = c.getInt(3);
                    scheduleEvent.startMonth = c.getInt(4);
                    scheduleEvent.startDate = c.getInt(5);
                    scheduleEvent.startHour = c.getInt(6);
                    scheduleEvent.startMinute = c.getInt(7);
                    scheduleEvent.catId = -1;
                    scheduleEvent.isRing = c.getInt(11);
                    scheduleEvent.lineType = 2;
                    scheduleEvent.groupName = c.getString(12);
                    scheduleEvent.visible = true;
                }
            } else {
                c = CalendarDatabase.queryEventById(id);

                if (c != null && c.moveToFirst()) {
                    if (scheduleEvent == null) {
                        return;
                    }
                    scheduleEvent.id = c.getInt(0);
                    scheduleEvent.serverId = c.getString(1);
                    scheduleEvent.flag = c.getInt(2);
                    scheduleEvent.isSync = c.getInt(3);
                    scheduleEvent.txTime = c.getLong(4);
                    scheduleEvent.lineType = c.getInt(5);
                    scheduleEvent.title = c.getString(6);
                    scheduleEvent.repeatText = c.getString(7);
                    scheduleEvent.catId = c.getInt(8);
                    scheduleEvent.isRing = c.getInt(9);
                    scheduleEvent.ring = c.getString(10);
                    scheduleEvent.isNormal = c.getInt(11);
                    scheduleEvent.startYear = c.getInt(12);
                    scheduleEvent.startMonth = c.getInt(13);
                    scheduleEvent.startDate = c.getInt(14);
                    scheduleEvent.startHour = c.getInt(15);
                    scheduleEvent.startMinute = c.getInt(16);
                    // With isTranslate a lunar start is converted to solar and isNormal becomes 1,
                    // so later code treats the event as solar; the end fields read next are not
                    // converted.
                    if (isTranslate && scheduleEvent.isNormal == 0) {//查看农历任务转换为公历
                        long[] gongli = new CnNongLiManager().nongliToGongli(scheduleEvent.startYear, scheduleEvent.startMonth, scheduleEvent.startDate, false);
                        scheduleEvent.isNormal = 1;
                        scheduleEvent.startYear = (int) gongli[0];
                        scheduleEvent.startMonth = (int) gongli[1];
                        scheduleEvent.startDate = (int) gongli[2];
                        MLog.d(scheduleEvent.title+" 由农历转成公历");
                    }
                    scheduleEvent.endYear = c.getInt(17);
                    scheduleEvent.endMonth = c.getInt(18);
                    scheduleEvent.endDate = c.getInt(19);
                    scheduleEvent.endHour = c.getInt(20);
                    scheduleEvent.endMinute = c.getInt(21);
                    scheduleEvent.advance = c.getLong(22);
                    scheduleEvent.cycle = c.getInt(23);
                    scheduleEvent.cycleWeek = c.getInt(24);
                    scheduleEvent.data = c.getString(25);
                    scheduleEvent.otherData = c.getString(26);
                    scheduleEvent.time = c.getLong(27);
                    scheduleEvent.subCatId = c.getInt(28);
                    scheduleEvent.formatVersionCode = c.getInt(29);
                    scheduleEvent.remarkCount = c.getInt(30);
                    scheduleEvent.creatorUid = c.getString(31);
                    scheduleEvent.coFlag = c.getInt(32) == 1;

                    // Birthday reminders (lineType 2 with subCatId 1003) skip parsing data and
                    // copy the start into year, month, date, hour and minute; a start year of 0 or
                    // less becomes the current year.
                    if (scheduleEvent.lineType == 2 && scheduleEvent.subCatId == 1003) {
                        if (scheduleEvent.startYear <= 0) {
                            scheduleEvent.startYear = Calendar.getInstance().get(Calendar.YEAR);
                        }
                        scheduleEvent.year = scheduleEvent.startYear;
                        scheduleEvent.month = scheduleEvent.startMonth;
                        scheduleEvent.date = scheduleEvent.startDate;
                        scheduleEvent.hour = scheduleEvent.startHour;
                        scheduleEvent.minute = scheduleEvent.startMinute;
                        MLog.e("生日提醒 不取data 里面的数据,但是会把开始时间赋值给开始时间，方便展示逻辑");
                    } else {
                        scheduleEvent.parseJson(scheduleEvent.data, ApplicationManager.appContext);
                    }
                    MLog.d(scheduleEvent.toJsonString());

                    // An empty title is taken from repeatText, which is then cleared, unless that
                    // text begins with "<div".
                    if (TextUtils.isEmpty(scheduleEvent.title)) {
                        if (!TextUtils.isEmpty(scheduleEvent.repeatText) && !scheduleEvent.repeatText.startsWith("<div")) {
                            scheduleEvent.title = scheduleEvent.repeatText;
                            scheduleEvent.repeatText = "";
                        }
                    }
                }
            }

            if (c != null) {
                c.close();
            }

            // Runs after the cursor is closed. lineType 2 events only parse the people list from
            // data, and all others parse data again with the given context.
            if (scheduleEvent.lineType == 2) {
                scheduleEvent.parsePeoples(scheduleEvent.data);
            } else {
                scheduleEvent.parseJson(scheduleEvent.data, context);
            }
        }
    }


    /**
     * Returns a solar date. A year of 0 means the current year, and any isNormal other than 1
     * treats the input as lunar and converts it to solar before formatting.
     */
    public static String formatLunarDate(int sYear, int sMonth, int sDay, int isNormal) {
        if (sYear == 0) {
            sYear = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (isNormal != 1) {
            long[] lunar = new CnNongLiManager().nongliToGongli(sYear, sMonth, sDay, false);
            sYear = (int) lunar[0];
            sMonth = (int) lunar[1];
            sDay = (int) lunar[2];
        }

        return CalendarUtils.formatDate(sYear, sMonth, sDay);
    }


    /**
     * 联系人列表比较
     *
     * @return [0]新增的[1]删除的
     */
    public static ArrayList<ContactBean>[] diffContacts(ArrayList<ContactBean> oldPeoples, ArrayList<ContactBean> newPeoples) {

        // Pairs old and new contacts by getUniTagIgnoreAreaCode and removes each pair from both
        // working copies; what is left is returned as {only in new, only in old}. The break pairs
        // each old entry with at most one new entry, so duplicates are matched one by one.
        // Example: old {A, B} and new {B, C} give [0] = {C} and [1] = {A}.
        ArrayList<ContactBean> add = new ArrayList<>();
        ArrayList<ContactBean> sub = new ArrayList<>();
        add.addAll(oldPeoples);
        sub.addAll(newPeoples);

        HashSet<String> deleted = new HashSet<>();
        // Both loops walk backwards so that removing by index does not shift entries still to be
        // visited.
        for (int i = add.size() - 1; i >= 0; i--) {
            ContactBean cOld = add.get(i);
            for (int j = sub.size() - 1; j >= 0; j--) {
                ContactBean cNew = sub.get(j);
                if (cNew.getUniTagIgnoreAreaCode().equals(cOld.getUniTagIgnoreAreaCode())) {
                    deleted.add(cNew.getUniTagIgnoreAreaCode());
                    sub.remove(j);
                    add.remove(i);
                    break;
                }
            }
        }

        return new ArrayList[]{sub, add};
    }

    /**
     * color is an index into the three resources: 0 and 2 are blue and 1 is red, and -1 is mapped
     * to 2. Any other value falls outside the array and throws.
     */
    public static int getColorRes(Context context, int color) {
        int[] colors = {R.color.new_blue, R.color.new_red, R.color.new_blue};
        if (color == -1) {
            color = 2;
        }
        return context.getResources().getColor(colors[color]);
    }


    /**
     * 自己放置第一个
     */
    public static void putSelfFirst(Context context, ArrayList<ContactBean> mAddContacts) {
        // Acts only when logged in, comparing by getUniTagIgnoreAreaCode against a freshly built
        // self contact with status 2. A list holding just the user becomes empty. A non-empty list
        // whose first entry is someone else loses its first self entry found from the end, if any,
        // and gets the fresh one at index 0. An empty list, or a longer one already starting with
        // the user, is left as is.
        if (LoginManager.isLoggedIn(context)) {
            ContactBean c = ContactUtils.buildSelfContact(context);
            c.status = 2;
            if (mAddContacts.size() == 1 && mAddContacts.get(0).getUniTagIgnoreAreaCode().equals(c.getUniTagIgnoreAreaCode())) {
                // 本来只有一条自己的用户数据
                mAddContacts.remove(0);
            } else if (mAddContacts.size() > 0 && !mAddContacts.get(0).getUniTagIgnoreAreaCode().equals(c.getUniTagIgnoreAreaCode())) {
                for (int i = mAddContacts.size() - 1; i >= 0; i--) {
                    if (mAddContacts.get(i).getUniTagIgnoreAreaCode().equals(c.getUniTagIgnoreAreaCode())) { //移除自己的数据
                        mAddContacts.remove(i);
                        break;
                    }
                }
                mAddContacts.add(0, c);
            }
        }
    }

    /**
     * 移除自己
     *
     * @param context
     * @param contacts
     */
    public static void removeSelfContact(Context context, ArrayList<ContactBean> contacts) {
        // Builds a contact from the stored phone and nick, with its pinyin spellings, and removes
        // the first list entry whose getUniTag equals it.
        ContactBean center = new ContactBean();
        center.phone = AccountPrefs.getInstance(context).getUserPhone();
        center.name = AccountPrefs.getInstance(context).getUserNick();
        String[] spells = PinyinUtil.toPinyinParts(center.getDisplayName());
        center.fullSpell = spells[0];
        center.firstLettersSpell = spells[1];
        for (ContactBean c : contacts) {
            if (c.getUniTag().equals(center.getUniTag())) {
                contacts.remove(c);
                // Stopping right after the remove is required, because continuing a for-each over
                // a list changed inside it can throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * 重发发送失败的协作日程
     */
    public static void resendFailedSync(Context context) {
        // Needs both a network and a login; otherwise it returns without touching the failure
        // flag.
        if (CalendarUtils.isNetworkAvailable(context) && LoginManager.isLoggedIn(context)) {
            if (!AccountPrefs.getInstance(context).getHaveCooperateFailed()) {
                MLog.e("当前没有需要失败重发的");
                return;
            }
            MLog.e("失败重发ing");
            // 有失败记录的才会重启
            AccountPrefs.getInstance(context).setHaveCooperateFailed(false);
            // The flag is cleared just before the retry task starts, so a later call returns early
            // unless something sets the flag again.
            TaskUtil.executeTask(new FailedRecordRetryTask(context), new Void[0]);
        }
    }

    /**
     * Copies each top-level key with its value as a string; nested objects and arrays become their
     * JSON text through optString. Input that is not a JSON object gives an empty table, since the
     * exception is swallowed.
     */
    public static Hashtable<String, String> jsonToHashtable(String json) {

        Hashtable<String, String> hashtable = new Hashtable<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.optString(key);
                hashtable.put(key, value);
            }
        } catch (Exception e) {
        }
        return hashtable;
    }

    /**
     * 获取event的serverId，为空时从数据库读取
     *
     * @return
     */
    public static String getTaskTitle(Context context, ScheduleEvent event) {
        // Returns the event's serverId, not its title. When the field is empty it reads column 1
        // of the event row, stores it on the event and returns it; with no matching row the empty
        // value is returned.
        if (!TextUtils.isEmpty(event.serverId)) {
            return event.serverId;
        } else {
            // getInstance is called for its effect and its return value is dropped; the query that
            // follows is a static method.
            CalendarDatabase.getInstance(context);
            Cursor c = CalendarDatabase.queryEventById(event.id);
            if (c != null && c.moveToFirst()) {
                event.serverId = c.getString(1);
            }
            if (c != null) {
                c.close();
            }
            return event.serverId;
        }

    }

    /**
     * Enabled shows a black bordered background with white text, disabled a white one with gray
     * text.
     */
    public static void setButtonStyle(Context context, TextView tvDone, boolean enable) {
        if (enable) {
            tvDone.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_button_black_withborder));
            tvDone.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            tvDone.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_button_white_withborder));
            tvDone.setTextColor(context.getResources().getColor(R.color.new_gray1));
        }
    }


    /**
     * Reads event.peoples into contacts with status 2, keeping the first entry for each getUniTag.
     * A null array gives an empty list, and an entry that fails to parse is skipped.
     */
    public static ArrayList<ContactBean> parseContacts(Context mContext, ScheduleEvent event) {
        JSONArray peoples = event.peoples;
        ArrayList<ContactBean> tempPeoples = new ArrayList<>();
        int jsonCount = peoples == null ? 0 : peoples.length();
        ContactBean center = ContactUtils.buildSelfContact(mContext);
        HashSet<String> set = new HashSet<>();//防止重复显示
        for (int i = 0; i < jsonCount; i++) {
            ContactBean cb = new ContactBean();
            try {
                cb.jsonObj2bean(peoples.getJSONObject(i));
                // Every non-empty icon is cached by phone in the shared phoneIconMap, even for
                // entries later dropped as duplicates.
                if (!TextUtils.isEmpty(cb.icon)) {
                    ContactUtils.phoneIconMap.put(cb.phone, cb.icon);
                }
                if (!set.contains(cb.getUniTag())) {

                    // When logged in and the event is editable, the entry whose uid is the user's
                    // own is replaced by the self contact; the duplicate set then records the self
                    // contact's tag, and that same object gets status 2.
                    if (LoginManager.isLoggedIn(mContext)) {
                        if (event.canEdit(mContext) && center.uid.equals(cb.uid)) {//自己的信息
                            MLog.d("match creator use" + center.toString());
                            cb = center;
                        }

                    }

                    set.add(cb.getUniTag());
                    cb.status = 2;
                    tempPeoples.add(cb);
                } else {
                    MLog.e("重复的联系人");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tempPeoples;
    }

    public static String buildShareText(Context mContext, ScheduleEvent event, String url) {
        // Joins the time label, formatDateTime's text and a comma with a closing sentence. An
        // empty url is replaced by AppConfig.websiteUrl, and the template that takes a phone is
        // used only when the account has one.
        StringBuffer sb = new StringBuffer(mContext.getString(R.string.time) + ":" + formatDateTime(mContext, event) + ",");
        String targetUrl = TextUtils.isEmpty(url) ? AppConfig.websiteUrl : url;

        String phone = AccountPrefs.getInstance(mContext).getUserPhone();

        if (!TextUtils.isEmpty(phone)) {
            sb.append(String.format(mContext.getString(R.string.more_check), targetUrl, phone));
        } else {
            sb.append(String.format(mContext.getString(R.string.more_check_simple), targetUrl));
        }
        // trim removes only leading and trailing space of the whole text, and the replace turns
        // each double space into one.
        return sb.toString().trim().replace("  ", " ");
    }

    /**
     * Transforms mapX and mapY with CoordinateTransform and builds a URI of the form geo:a,b?z=15
     * from the two results in order, opened with ACTION_VIEW; the system chooses the app that
     * handles it.
     */
    public static Intent buildMapIntent(ScheduleEvent mScheduleEvent) {
        Uri uri;
        StringBuilder sb = new StringBuilder();
        double[] xy = CoordinateTransform.transformLatLng(mScheduleEvent.mapX, mScheduleEvent.mapY);
        sb.append("geo:");
        sb.append(xy[0] + "," + xy[1] + "?");
        sb.append("z=" + 15);
        uri = Uri.parse(sb.toString());
        return new Intent(Intent.ACTION_VIEW, uri);
    }


    /**
     * Returns the local id of the first row for the server id, but only when that row's column 25
     * is non-empty; no row or an empty column gives -1.
     */
    public static int findEventId(Context context, String mCurSid) {
        int id = -1;
        CalendarDatabase.getInstance(context);
        Cursor c = CalendarDatabase.queryEventsBySid(mCurSid);
        if (c != null && c.moveToFirst() && c.getCount() > 0) {
            if (!TextUtils.isEmpty(c.getString(25))) {
                id = c.getInt(0);
            }
        }
        if (c != null) {
            c.close();
        }
        return id;
    }

    /**
     * Whether the task has reached the server, which gives it a server id.
     */
    public static boolean isSynced(Context context, ScheduleEvent event) {
        return !TextUtils.isEmpty(event.serverId);
    }

    /**
     * eventId must be a decimal integer, or Integer.valueOf throws NumberFormatException. The
     * result is column 1 of the event row, the column loadEvent reads into serverId, or "" when no
     * row matches.
     */
    public static String getEventTitleById(Context context, String eventId) {
        CalendarDatabase.getInstance(context);
        Cursor c = CalendarDatabase.queryEventById(Integer.valueOf(eventId));
        String title = "";
        if (c != null && c.moveToFirst() && c.getCount() > 0) {
            title = c.getString(1);
        }
        if (c != null) {
            c.close();
        }
        return title;
    }
    /**
     * Deletes the event row and then the notes attached to it, which are keyed by the id as a
     * string.
     */
    public static void deleteEventById(Activity activity,int eventId){
        CalendarDatabase.getInstance(activity);
        CalendarDatabase.deleteCalendarEventById(eventId);
        CalendarDatabase.deleteTaskAttachNote(String.valueOf(eventId));
    }

    /**
     * @param id           联系人id
     * @param nickName     联系人昵称
     * @param uid          联系人uid
     * @param users        关联用户
     * @param updateFields 修改类型：1修改标题|2修改时间|3修改重复提醒|4修改地址
     * @param shortMsg
     * @return
     */
    public static Spanned buildActionMessage(Context context, int type, boolean isLocalAction, String id, String nickName, String uid, ArrayList<ActionUser> users, int[] updateFields, boolean shortMsg) {
        // Builds the activity line for a task from a name part (nameSb) and an action part
        // (sbMsg). Type 1 uses the create_event text, 2 the update texts, 3 the invite text, 4 the
        // quit or remove texts, and any other type the generic update_agenda text. Only a short
        // message shows the name; a long one is the action text alone.
        StringBuilder nameSb = new StringBuilder();
        Spanned messageSb;
        StringBuilder sbMsg = new StringBuilder();
        switch (type) {
            case 1:
                nameSb.append(ContactUtils.getRemarkOrDefault(uid, nickName));
                sbMsg.append(context.getString(R.string.create_event));
                break;
            case 3:
                nameSb.append(ContactUtils.getRemarkOrDefault(uid, nickName));
                sbMsg.append(context.getString(R.string.invite));
                sbMsg.append(" ");
                // Invitees are joined with "、", and the last one is followed by a space before the
                // join_agenda text. Empty names are skipped.
                if (users != null && users.size() > 0) {
                    for (int i = 0; i < users.size(); i++) {
                        String target = ContactUtils.getRemarkOrNick(users.get(i));
                        if (!TextUtils.isEmpty(target)) {
                            sbMsg.append(target);
                            if (i < users.size() - 1) {
                                sbMsg.append("、");
                            } else {
                                sbMsg.append(" ");
                            }
                        }
                    }
                } else {
                    MLog.e("被邀请人为空");
                }
                sbMsg.append(context.getString(R.string.join_agenda));
                break;
            case 2:
                nameSb.append(ContactUtils.getRemarkOrDefault(uid, nickName));
                // With no field list the generic update_agenda text is used. Otherwise codes 1 to
                // 4 add the lowercased title, time, repeat and location labels, separated by
                // commas. Example: {1, 2} gives update_info followed by the title and time labels
                // joined by a comma.
                if (updateFields == null || updateFields.length == 0) {
                    sbMsg.append(context.getString(R.string.update_agenda));
                } else {
                    sbMsg.append(context.getString(R.string.update_info));
                    // Non-Chinese locales get a space between update_info and the field names.
                    if (!CalendarUtils.isChineseLocale(context)) {
                        sbMsg.append(" ");
                    }

                    for (int i = 0; i < updateFields.length; i++) {
                        switch (updateFields[i]) {
                            case 1:
                                sbMsg.append(context.getString(R.string.task_title).toLowerCase());// 小写
                                break;
                            case 2:
                                sbMsg.append(context.getString(R.string.time).toLowerCase());// 小写
                                break;
                            case 3:
                                sbMsg.append(context.getString(R.string.repeat_type).toLowerCase());// 小写
                                break;
                            case 4:
                                sbMsg.append(context.getString(R.string.task_location).toLowerCase());// 小写
                                break;
                        }
                        if (i != updateFields.length - 1) {
                            sbMsg.append(",");
                        }
                    }
                }
                break;
            case 4:
                // When isLocalAction is set and id is the current user's id, the name is the
                // actor's and remove_from_task lists the users. The break inside the if leaves the
                // switch, so the quit text below is skipped and shortMsg keeps its value.
                if (isLocalAction) {
                    if (SyncPreferences.getInstance(context).getUserId().equals(id)) {
                        nameSb.append(ContactUtils.getRemarkOrDefault(uid, nickName));

                        StringBuilder targetBulder = new StringBuilder();
                        if (users != null && users.size() > 0) {
                            for (int i = 0; i < users.size(); i++) {
                                String target = ContactUtils.getRemarkOrNick(users.get(i));
                                if (!TextUtils.isEmpty(target)) {
                                    targetBulder.append(target);
                                    if (i < users.size() - 1) {
                                        targetBulder.append("、");
                                    }
                                }
                            }
                        } else {
                            MLog.e("退出日程的人为空");
                        }
                        sbMsg.append(String.format(context.getString(R.string.remove_from_task), targetBulder.toString()));
                        break;
                    }
                }
                // Otherwise the users themselves form the name part, joined with "、", and the
                // message is forced short so those names are shown.
                if (users != null && users.size() > 0) {
                    for (int i = 0; i < users.size(); i++) {
                        String target = ContactUtils.getRemarkOrNick(users.get(i));
                        if (!TextUtils.isEmpty(target)) {
                            nameSb.append(target);
                            if (i < users.size() - 1) {
                                nameSb.append("、");
                            }
                        }
                    }
                } else {
                    MLog.e("退出日程的人为空");
                }

                sbMsg.append(context.getString(R.string.quit_agenda));
                shortMsg = true;// 强制变短
                break;
            default:
                nameSb.append(ContactUtils.getRemarkOrDefault(uid, nickName));
                sbMsg.append(context.getString(R.string.update_agenda));
                break;
        }
        if (shortMsg) {
            // The name is drawn in #333333 and the action, led by a space, in gray_new3.
            messageSb = buildColoredText(nameSb.toString(), Color.parseColor("#333333"), " " + sbMsg, context.getResources().getColor(R.color.gray_new3));
        } else {
            messageSb = new SpannableString(sbMsg);
        }
        return messageSb;
    }

    /**
     * Concatenates s1 and s2 and colors each range: [0, s1.length()) with color1 and the rest with
     * color2. Example: "Ann" and " left" give spans 0 to 3 and 3 to 8. EXCLUSIVE_EXCLUSIVE means
     * text later inserted at a span edge does not take that span's color.
     */
    public static SpannableStringBuilder buildColoredText(String s1, int color1, String s2, int color2) {
        SpannableStringBuilder builder = new SpannableStringBuilder(s1 + s2);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(color1);
        ForegroundColorSpan grapSpan = new ForegroundColorSpan(color2);
        builder.setSpan(blackSpan, 0, s1.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(grapSpan, s1.length(), s1.length() + s2.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Shortcut for a non-local, short message with no update fields, so type 2 reads as the
     * generic update text and type 4 always lists the users as the name.
     */
    public static Spanned buildShortActionMessage(Context context, int type, String nickName, String uid, ArrayList<ActionUser> users) {
        return buildActionMessage(context, type, false, "", nickName, uid, users, null, true);
    }


    /**
     * Serializes one changed field of the event, chosen by field name: title as the raw string
     * (null if the title is null), numbers as decimal strings, and the rest as JSON text. An
     * unknown field gives "{}" and is logged.
     */
    public static String getFieldValueJson(String field, ScheduleEvent mScheduleEvent) {
        String value;
        JSONObject jsonObj = new JSONObject();
        switch (field) {
            case "title":
                value = mScheduleEvent.title;
                break;
            // time bundles the start, the all-day flags, endDate2 as end_date, and the year
            // through minute fields as nDate; buildTimeDescription reads the same end_date and
            // nDate keys from event data.
            case "time":
                try {
                    jsonObj.put("syear", mScheduleEvent.startYear);
                    jsonObj.put("smonth", mScheduleEvent.startMonth);
                    jsonObj.put("sdate", mScheduleEvent.startDate);
                    jsonObj.put("shour", mScheduleEvent.startHour);
                    jsonObj.put("sminute", mScheduleEvent.startMinute);
                    jsonObj.put("is_allday", mScheduleEvent.allDay);
                    jsonObj.put("isAllDayTask", mScheduleEvent.isAlarmFlag());
                    jsonObj.put("end_date", mScheduleEvent.endDate2);
                    jsonObj.put("isNormal", mScheduleEvent.isNormal);
                    JSONObject nDate = new JSONObject();
                    nDate.put("year", mScheduleEvent.year);
                    nDate.put("month", mScheduleEvent.month);
                    nDate.put("date", mScheduleEvent.date);
                    nDate.put("hour", mScheduleEvent.hour);
                    nDate.put("minute", mScheduleEvent.minute);
                    jsonObj.put("nDate", nDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                value = jsonObj.toString();
                break;
            case "place":
                try {
                    jsonObj.put("address", mScheduleEvent.address);
                    jsonObj.put("x", mScheduleEvent.mapX);
                    jsonObj.put("y", mScheduleEvent.mapY);
                    jsonObj.put("mapPicPath", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                value = jsonObj.toString();
                break;
            case "priority":
                value = mScheduleEvent.priority + "";
                break;
            case "accomplish":
                value = mScheduleEvent.accomplish + "";
                break;
            case "completeDateArr":
                JSONArray completeDateArray = new JSONArray();
                for (String completeDate : mScheduleEvent.completeDates) {
                    completeDateArray.put(completeDate);
                }
                value = completeDateArray.toString();
                break;
            case "alert"://修改提醒
                // advances is run through Gson and parsed back as a JSONArray; if that parse
                // fails, the exception skips all three puts and the result is "{}".
                try {
                    JSONArray array = new JSONArray(new Gson().toJson(mScheduleEvent.advances));
                    jsonObj.put("advances", array);
                    jsonObj.put("advance", mScheduleEvent.advance);
                    jsonObj.put("isRing", mScheduleEvent.isRing);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                value = jsonObj.toString();
                break;
            case "repeat_type":
                try {
                    jsonObj.put("cycleWeek", mScheduleEvent.cycleWeek);
                    jsonObj.put("cycle", mScheduleEvent.cycle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                value = jsonObj.toString();
                break;
            case "stop_date":
                value = mScheduleEvent.stopDate + "";
                break;
            default:
                value = jsonObj.toString();
                MLog.e("错误的修改类型" + field);
        }
        return value;

    }

    /**
     * Formats hour (0 to 23) and minute as two-digit hh:mm. In 12-hour mode, taken from the system
     * setting, hours 1 to 11 stay, 0 and 12 show as 12, and 13 to 23 lose 12, with no AM/PM
     * marker. Examples: 0:05 gives 12:05 and 15:30 gives 03:30; in 24-hour mode 7:05 gives 07:05.
     */
    public static String formatTime(int hour, int minute) {
        String time;
        if (!DateFormat.is24HourFormat(ApplicationManager.appContext)) {
            if (12 - hour > 0)
                time = padZero(hour == 0 ? 12 : hour) + ":" + padZero(minute);
            else
                time = padZero(hour == 12 ? 12 : Math.abs(12 - hour)) + ":" + padZero(minute);
        } else {
            time = padZero(hour) + ":"
                    + padZero(minute);
        }
        return time;
    }
    /**
     * Values below 10 get a leading zero: 7 becomes "07", while 12 stays "12".
     */
    private static String padZero(int value){
        return value < 10 ?
        "0" + value : String.valueOf(value);
    }

    /**
     * Returns true when the event has a serverId. An empty one is first filled, together with
     * isSync, from the event row. False means there is no server id either on the object or in its
     * row.
     */
    public static boolean ensureTaskTitle(Context context, ScheduleEvent mScheduleEvent) {
        boolean result = true;
        if (TextUtils.isEmpty(mScheduleEvent.serverId)) {
            if (TextUtils.isEmpty(mScheduleEvent.serverId)) {
                CalendarDatabase.getInstance(context);
                Cursor c = CalendarDatabase.queryEventById(Integer.valueOf(mScheduleEvent.id + ""));
                if (c != null && c.moveToFirst() && c.getCount() > 0) {
                    mScheduleEvent.serverId = c.getString(1);
                    mScheduleEvent.isSync = c.getInt(3);
                }
                if (c != null) {
                    c.close();
                }
            }
            if (TextUtils.isEmpty(mScheduleEvent.serverId)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 任务背景颜色
     * 优先级：完成 > 重要 > 普通
     *
     * @return
     */
    public static int getTaskBgColor(Context context, int priority, int complete) {
        // complete 1 wins over priority, and only priority 1 counts as urgent; every other value
        // gets the normal color.
        if (complete == 1) {
            return context.getResources().getColor(R.color.gray1);
        } else if (priority == 1) {
            return context.getResources().getColor(R.color.urgent_task_bg);
        } else {
            return context.getResources().getColor(R.color.normal_task_bg);
        }
    }

    /**
     * 获取
     * 0 未完成
     * ！0 已完成
     *
     * @param dateStr
     * @return
     */
    public static int getCompleteState(ScheduleEvent mScheduleEvent, String dateStr) {
        // The meaning of completeDates depends on accomplish: with 1 a listed day reads as not
        // done, otherwise a listed day reads as done. Example: accomplish 0 with dates {"d1"}
        // gives 1 for "d1" and 0 for "d2"; accomplish 1 with the same list gives 0 for "d1" and 1
        // for "d2". An empty dateStr returns accomplish itself.
        if (!TextUtils.isEmpty(dateStr)) {
            if (mScheduleEvent.accomplish == 1) {
                boolean uncomplete = false;
                for (int i = 0; i < mScheduleEvent.completeDates.size(); i++) {
                    if (dateStr.equals(mScheduleEvent.completeDates.get(i))) {
                        uncomplete = true;
                        break;
                    }
                }
                if (uncomplete) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                boolean complete = false;
                for (int i = 0; i < mScheduleEvent.completeDates.size(); i++) {
                    if (dateStr.equals(mScheduleEvent.completeDates.get(i))) {
                        complete = true;
                        break;
                    }
                }
                if (complete) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } else {
            return mScheduleEvent.accomplish;
        }

    }
    /**
     * Same rule as getCompleteState, applied to raw JSON values. An empty dateStr or a null or
     * empty array returns accomplish unchanged, and a read error inside the loop also leaves
     * complete at accomplish, since it is only reassigned after the loop.
     */
    public static int getCompleteFlag(int accomplish,JSONArray completeDates,String dateStr){
        int complete = accomplish;
        if(!TextUtils.isEmpty(dateStr) && completeDates != null && completeDates.length() != 0){
            try {
                if(accomplish == 1){
                    boolean uncomplete = false;
                    for(int i = 0;i < completeDates.length();i++){
                        if(dateStr.equals(completeDates.getString(i))){
                            uncomplete = true;
                            break;
                        }
                    }
                    if(uncomplete){
                        complete = 0;
                    }else{
                        complete = 1;
                    }
                }else{
                    boolean completeFlag = false;
                    for(int i = 0;i < completeDates.length();i++){
                        if(dateStr.equals(completeDates.getString(i))){
                            completeFlag = true;
                            break;
                        }
                    }
                    if(completeFlag){
                        complete = 1;
                    }else{
                        complete = 0;
                    }
                }
            }catch (Exception e){}
        }
        return complete;
    }

    /**
     * 更新完成状态
     * 如果accomplish=0  则把dateStr插入completeDateArr
     * 如果accomplish=1  则把dateStr从completeDateArr移除
     */
    public static void updateCompleteDate(ScheduleEvent mScheduleEvent, String dateStr) {
        // Marks one day done, so getCompleteState then returns 1 for it. With accomplish 0 the day
        // is added once, and an empty one never; with accomplish 1 its first copy is removed.
        // Example: accomplish 0, list {} and "d1" give {"d1"}.
        if (mScheduleEvent.accomplish == 0) {
            // 将单日完成日期加入到已完成数组
            boolean complete = false;
            for (int i = 0; i < mScheduleEvent.completeDates.size(); i++) {
                if (dateStr.equals(mScheduleEvent.completeDates.get(i))) {
                    complete = true;
                    break;
                }
            }
            if (!complete && !TextUtils.isEmpty(dateStr)) {
                mScheduleEvent.completeDates.add(dateStr);
            }

        } else {
            //将单日日期从完成数组取消
            boolean cancelComplete = false;
            for (int i = 0; i < mScheduleEvent.completeDates.size(); i++) {
                if (dateStr.equals(mScheduleEvent.completeDates.get(i))) {
                    mScheduleEvent.completeDates.remove(i);
                    cancelComplete = true;
                    break;
                }
            }
            // A day that is missing with accomplish 1 is only logged, and the list stays as it
            // was.
            if (!cancelComplete) {
                MLog.e("完成单天Accomplish=1  completeDateArr={****.*.*} 无法找到对应日期");
            }

        }
    }

    /**
     * 取消改单天完成
     * 如果accomplish=0  则把dateStr从completeDateArr移除
     * 如果accomplish=1  则把dateStr插入completeDateArr
     */
    public static void reverseCompleteDate(ScheduleEvent mScheduleEvent, String dateStr) {
        // Mirror of updateCompleteDate, after which the day reads as 0. With accomplish 0 its
        // first copy is removed, and with accomplish 1 it is added once. Calling both with the
        // same day restores the list, for example {} to {"d1"} and back to {}.
        if (mScheduleEvent.accomplish == 0) {
            // 从已完成数组移除该单日日期
            boolean cancelComplete = false;
            for (int i = 0; i < mScheduleEvent.completeDates.size(); i++) {
                if (dateStr.equals(mScheduleEvent.completeDates.get(i))) {
                    mScheduleEvent.completeDates.remove(i);
                    cancelComplete = true;
                    break;
                }
            }
            if (!cancelComplete) {
                MLog.e("取消单天完成时候在completeDateArr 无法找到对应日期");
            }
        } else {
            //向已完成数组插入该单日日期
            boolean complete = false;
            for (int i = 0; i < mScheduleEvent.completeDates.size(); i++) {
                if (dateStr.equals(mScheduleEvent.completeDates.get(i))) {
                    complete = true;
                    break;
                }
            }
            if (!complete && !TextUtils.isEmpty(dateStr)) {
                mScheduleEvent.completeDates.add(dateStr);
            }
        }
    }

    /**
     * Keeps the task's picked contacts in the local contact table, so they show among the known
     * contacts. Contacts already stored (by phone, or by openId without a phone) are left as they
     * are.
     */
    public static void saveContacts(Context context, ArrayList<ContactBean> contacts) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        for (ContactBean contact : contacts) {
            // The lookup uses phone when present and openId otherwise, and its cursor is closed
            // before any insert.
            Cursor c = !TextUtils.isEmpty(contact.phone) ? ContactTable.queryByPhone(db, contact.phone)
                    : ContactTable.queryByOpenId(db, contact.openId);
            boolean known = c != null && c.moveToFirst();
            if (c != null) {
                c.close();
            }
            if (!known) {
                // source defaults to "LOCAL" only for contacts being inserted, and the default is
                // written onto the caller's object as well.
                if (TextUtils.isEmpty(contact.source)) {
                    contact.source = "LOCAL";
                }
                ContactTable.insertContact(db, contact);
            }
        }
    }

}
