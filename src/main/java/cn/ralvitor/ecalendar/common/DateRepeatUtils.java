/*
 * Builds calendar-event beans for a category, fills their display fields from each bean's JSON
 * data string, and works out repeat dates and reminder times. createBean picks the bean subclass,
 * and fillBeanDetail later casts to a subclass chosen by the bean's lineType and subCatId, so the
 * two must agree. calcIntervalDays finds the first occurrence of a repeat on or after a reference
 * day. expandRepeatItems and calcNextRemindTime both pass it a reference day as start and the
 * event's own start date as the anchor in end. shiftDateBySeconds then moves that occurrence
 * earlier by the reminder advance, and the result lands in the bean's end* fields.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.PeopleReminder;
import cn.ralvitor.ecalendar.bean.ReminderBean;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.TodoBean;
import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields: every result is either returned or written into the beans and lists passed in.
 * calcNextRemindTime works on a copy, so its argument is left unchanged.
 */
public final class DateRepeatUtils {

    /**
     * Maps a category number to a fresh bean of the matching subclass; categories 5 and 8 also use
     * a subcategory number, and any unlisted pair falls back to a plain CalendarEvent. For
     * example, (5, 5017) yields a ReminderBean and (5, 5002) a plain CalendarEvent. Only the beans
     * for category 1 and subcategory 8002 get itemType preset here.
     */
    public static CalendarEvent createBean(int catId, int subCatId) {
        CalendarEvent bean;

        switch (catId) {

            case 2:
                // 纪念日
                bean = new PeopleReminder();
                break;
            case 1:
                // 天气
                bean = new WeatherEvent();
                bean.itemType = 0;
                break;
            case 3:
                // 日程
                bean = new ScheduleEvent();
                break;
            case 4:
                // todo
                bean = new TodoBean();
                break;
            case 5:
                // 闹钟
                switch (subCatId) {
                    case 5001:
                        bean = new AlarmSetting();
                        break;
                    case 5017:
                        bean = new ReminderBean();
                        break;
                    default:
                        bean = new CalendarEvent();
                        break;
                }

                break;
            // Category 8 reuses the schedule and weather classes by subcategory, matching the 8001
            // and 8002 branches of fillBeanDetail, which cast to those same types.
            case 8:
                switch (subCatId) {
                    case 8001:
                        bean = new ScheduleEvent();
                        break;
                    case 8002:
                        bean = new WeatherEvent();
                        bean.itemType = 0;
                        break;
                    default:
                        bean = new CalendarEvent();
                }
                break;
            default:
                bean = new CalendarEvent();
                break;
        }
        return bean;
    }

    /**
     * Parses bean.data and related fields into the display fields of a bean made by createBean,
     * choosing the work by bean.lineType and, for some types, bean.subCatId. Each branch casts
     * bean to a subclass, so a bean whose class does not fit its lineType and subCatId throws
     * ClassCastException. recycleDays may be null; when given, the weather branches count the bean
     * in the day it starts on. Other lineType values leave the bean untouched.
     */
    public static void fillBeanDetail(Context context, ArrayList<CalendarDayBean> recycleDays, CalendarEvent bean) {
        switch (bean.lineType) {
            case 2:
                // Only subcategory 1003 of this line type is filled in; other people reminders
                // keep their fields as loaded.
                if (bean.subCatId == 1003) {
                    PeopleReminder peopleReminder = (PeopleReminder) bean;

                    try {
                        // Reads the optional "peoples" object of the data JSON: its icon goes into
                        // remark, and its email and phone into the matching fields. A missing key
                        // leaves that field as it was, and malformed JSON is logged and skipped.
                        if (!TextUtils.isEmpty(peopleReminder.data)) {
                            JSONObject jsonObject = new JSONObject(peopleReminder.data);
                            if (jsonObject.has("peoples")) {
                                jsonObject = jsonObject.getJSONObject("peoples");
                                if (jsonObject.has("icon")) {
                                    peopleReminder.remark = jsonObject.getString("icon");
                                }
                                if (jsonObject.has("email")) {
                                    peopleReminder.email = jsonObject.getString("email");
                                }
                                if (jsonObject.has("phone")) {
                                    peopleReminder.phone = jsonObject.getString("phone");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs whether or not the JSON read above succeeded, on the same data string.
                    peopleReminder.parseData(peopleReminder.data);

                    // A startYear of 0 skips the lookup. Otherwise company receives the name
                    // CalendarUtils.getAstroName picks from the astro_name string array for the
                    // start date, with isNormal passed along.
                    if (peopleReminder.startYear != 0) {
                        peopleReminder.company = CalendarUtils.getAstroName(context.getResources().getStringArray(R.array.astro_name), bean.startYear, bean.startMonth,
                                bean.startDate, bean.isNormal);
                    }
                }
                break;
            case 1: {
                WeatherEvent weatherEvent = (WeatherEvent) bean;
                weatherEvent.itemType = 0;
                // Fills fields from the data JSON first; then the raw title, markup included, is
                // saved in updateTime before the cleanup below rewrites title.
                weatherEvent.parseWeatherJson(weatherEvent.data);
                weatherEvent.updateTime = weatherEvent.title;
                // Titles may embed <inputs ...>...</inputs> blocks. The attachments are parsed out
                // of the raw title first, then each block is removed with a non-greedy match, so
                // text between two blocks survives; for example "a<inputs x>y</inputs>b" becomes
                // "ab".
                if (weatherEvent.title.contains("<inputs")) {
                    weatherEvent.attachments = CalendarUtils.parseInputs(weatherEvent.title);
                    weatherEvent.title = weatherEvent.title.replaceAll("<inputs.*?</inputs>", "");
                }
                // Strips the remaining tags and newlines, then decodes HTML entities. Because
                // stripping comes first, decoded text such as &lt;b&gt; is not itself removed as a
                // tag.
                weatherEvent.title =CalendarUtils.unescapeHtml(weatherEvent.title.replaceAll("(<.*?>)|\n", ""));
                // weatherEvent and bean are the same object, so this passes the cleaned title back
                // through setTitle.
                weatherEvent.setTitle(bean.title);
                // startDate is a 1-based day while recycleDays is indexed from 0, so day 1 maps to
                // index 0. The list must hold at least startDate entries, or get throws
                // IndexOutOfBoundsException.
                if (recycleDays != null)
                    recycleDays.get(weatherEvent.startDate - 1).endIndex++;
                break;
            }
            case 3: {
                // The date text is built only after data has been parsed into the bean.
                bean.itemType = 8;
                ScheduleEvent scheduleBean = (ScheduleEvent) bean;
                scheduleBean.parseJson(bean.data, context);
                scheduleBean.buildDateText(context);
                break;
            }

            case 4:
                // To-do items are marked with itemType 6 and filled from data; unlike the schedule
                // branch, no context is needed.
                TodoBean todoBean = (TodoBean) bean;
                todoBean.itemType = 6;
                todoBean.parseJson(bean.data);
                break;
            case 5:
                // Alarm-type beans get itemType 1 whatever their subcategory. color and peoples
                // get empty defaults when their keys are absent, while address and mapPicPath are
                // only touched when a non-empty place is present.
                bean.itemType = 1;
                String settingData = bean.data;

                try {
                    // Malformed data ends up in the outer catch, which only logs, so color and
                    // peoples may keep their earlier values.
                    JSONObject root = new JSONObject(settingData);

                    bean.color = root.has("color") ? root.getString("color") : "";
                    bean.peoples = root.has("peoples") ? root.getJSONArray("peoples") : new JSONArray();
                    String place = root.has("place") ? root.getString("place") : "";
                    // place is itself a JSON string nested inside data. For example, address "Main
                    // St" with address1 "(5F)" gives "Main St(5F)". An address1 of exactly "()" is
                    // dropped, so the address stays "Main St".
                    if (place != null && !place.equals("")) {
                        try {
                            JSONObject placeObj = new JSONObject(place);
                            String address = placeObj.has("address") ? placeObj.getString("address") : "";
                            String address1 = placeObj.has("address1") ? placeObj.getString("address1") : "";
                            bean.address = address;
                            if (!address1.equals("()"))
                                bean.address += address1;
                            bean.mapPicPath = placeObj.has("mapPicPath") ? placeObj.getString("mapPicPath") : "";
                        } catch (JSONException e) {
                            // A bad place string is logged on its own, so the color and peoples
                            // already read stay set.
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                switch (bean.subCatId) {
                    case 5017:
                        // For subcategory 5017 the current local time is passed to
                        // ReminderBean.selectTime as minutes since midnight; for example, 14:30
                        // gives 14 * 60 + 30 = 870.
                        Calendar cal = Calendar.getInstance();
                        int remindTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
                        ((ReminderBean) bean).selectTime(remindTime);

                        break;
                    default:
                        break;
                }

                break;
            case 8:
                // Only 8001 and 8002 are handled; any other subcategory of this line type is left
                // as loaded. 8001 repeats the lineType 3 steps, and 8002 repeats the lineType 1
                // steps plus the note fallback below.
                switch (bean.subCatId) {
                    case 8001:
                        bean.itemType = 8;
                        ScheduleEvent scheduleBean = (ScheduleEvent) bean;
                        scheduleBean.parseJson(bean.data, context);
                        scheduleBean.buildDateText(context);
                        break;
                    case 8002:
                        WeatherEvent weatherEvent = (WeatherEvent) bean;
                        weatherEvent.itemType = 0;
                        weatherEvent.parseWeatherJson(weatherEvent.data);
                        weatherEvent.updateTime = weatherEvent.title;
                        if (weatherEvent.title.contains("<inputs")) {
                            weatherEvent.attachments = CalendarUtils.parseInputs(weatherEvent.title);
                            weatherEvent.title = weatherEvent.title.replaceAll("<inputs.*?</inputs>", "");
                        }
                        weatherEvent.title = CalendarUtils.unescapeHtml(weatherEvent.title.replaceAll("(<.*?>)|\n", ""));

                        // Counts each media list, treating null as empty, to choose a placeholder
                        // note when the event has neither a note nor any title text.
                        int imageSize = weatherEvent.images == null ? 0 : weatherEvent.images.size();
                        int videoSize = weatherEvent.videos == null ? 0 : weatherEvent.videos.size();
                        int voiceSize = weatherEvent.audios == null ? 0 : weatherEvent.audios.size();
                        int attachmentsSize = weatherEvent.attachments == null ? 0 : weatherEvent.attachments.size();
                        // An existing note is passed through setNote; otherwise a non-blank title
                        // becomes the note. Only with no text at all does the note fall back to a
                        // string resource.
                        if (TextUtils.isEmpty(weatherEvent.note)) {
                            if (!TextUtils.isEmpty(weatherEvent.title.trim())) {
                                weatherEvent.note = weatherEvent.setNote(weatherEvent.title);
                            } else {
                                if (videoSize <= 0 && imageSize > 0 && attachmentsSize <= 0 && voiceSize <= 0)
                                    weatherEvent.note = ApplicationManager.appContext.getString(R.string.picNote);
                                else if (videoSize > 0 && imageSize <= 0 && attachmentsSize <= 0 && voiceSize <= 0)
                                    weatherEvent.note = ApplicationManager.appContext.getString(R.string.voiceNote);
                                else if (attachmentsSize > 0 && imageSize <= 0 && videoSize <= 0 && voiceSize <= 0)
                                    weatherEvent.note = ApplicationManager.appContext.getString(R.string.todoNote);
                                else if (attachmentsSize <= 0 && imageSize <= 0 && videoSize <= 0 && voiceSize > 0)
                                    weatherEvent.note = ApplicationManager.appContext.getString(R.string.attachmentNote);
                                else
                                    weatherEvent.note = ApplicationManager.appContext.getString(R.string.notitleNote);

                            }
                        } else {
                            weatherEvent.note = weatherEvent.setNote(weatherEvent.note);
                        }

                        weatherEvent.setTitle(bean.title);
                        // Same mapping from 1-based day to 0-based index as in the lineType 1
                        // branch.
                        if (recycleDays != null)
                            recycleDays.get(weatherEvent.startDate - 1).endIndex++;
                        break;
                }
                break;
        }
    }

    /**
     * 农历、公历，计算间隔天数，重复结束时间
     *
     * @return 0：间隔天数   1:结束的年  2:结束的月  3:结束的天  4：是否是闰月
     */
    public static int[] calcIntervalDays(boolean isLdar, int startY, int startM, int startD, boolean startIsLeapMonth,
                                  int end_y, int end_m, int end_d, int type, int interval) {
        // Finds the first occurrence of a repeat on or after a reference day, given as start*,
        // with the anchor date of the repeat given as end*. type picks the rule, and interval is
        // its step or, for type 3, a weekday mask. When isLdar is true, dates go through
        // java.util.Date and Calendar; otherwise they go through CnNongLiManager, which handles
        // types 0 to 2, and other types just return the anchor with 0. Slot 0 of the result is the
        // day count from start, slots 1 to 3 the chosen date, and slot 4 is 1 only when a lunar
        // leap month was chosen.
        int result = 0;
        int y = 0, m = 0, d = 0;
        boolean isLeapMonth = false;
        if (isLdar) {
            switch (type) {
                case 0:// no
                    // With no repeat the anchor itself is returned, and an end_y of 0 means the
                    // same year as start. The count goes negative when the anchor lies before
                    // start.
                    if (end_y == 0)
                        end_y = startY;
                    Date startDate = new Date(startY - 1900, startM - 1, startD);
                    Date endDate = new Date(end_y - 1900, end_m - 1, end_d);
                    // Every day count in this branch is the millisecond difference divided by
                    // 1000*60*60*24, truncated toward zero.
                    result = (int) ((endDate.getTime() - startDate.getTime()) / 1000 / 60 / 60 / 24);
                    y = end_y;
                    m = end_m;
                    d = end_d;
                    break;
                case 1:// 一年
                    Date startDate1 = new Date(startY - 1900, startM - 1, startD);
                    Date endDate1 = new Date(end_y - 1900, end_m - 1, end_d);
                    // An anchor after start is itself the next yearly occurrence. Otherwise the
                    // anchor's month and day are tried in start's year, with the day cut to that
                    // month's length from getMonthDays, and then, if that is before start, in the
                    // following year. Example: start 2023-05-10 and anchor 2020-03-15 try
                    // 2023-03-15, which is earlier, so 2024-03-15 is returned.
                    if (endDate1.after(startDate1)) {
                        y = end_y;
                        m = end_m;
                        d = end_d;
                        result = (int) ((endDate1.getTime() - startDate1.getTime()) / 1000 / 60 / 60 / 24);
                    } else {
                        Date tempDate = new Date(startY - 1900, startM - 1, startD);
                        int s_maxday = CalendarUtils.getMonthDays(isLdar, startY, end_m, 0);
                        Date endDate2 = null;
                        if (end_d > s_maxday) {
                            endDate2 = new Date(startY - 1900, end_m - 1, s_maxday);
                        } else {
                            endDate2 = new Date(startY - 1900, end_m - 1, end_d);
                        }
                        result = (int) ((endDate2.getTime() - tempDate.getTime())
                                / 1000 / 60 / 60 / 24);
                        // The cut day is only kept when this year's date is used. When result is
                        // negative, the uncut end_d is checked again against next year's month
                        // length.
                        if (result >= 0 && end_d > s_maxday) {
                            end_d = s_maxday;
                        }
                        if (result < 0) {
                            int s_maxday1 = CalendarUtils.getMonthDays(isLdar, startY + 1, end_m, 0);
                            Date endDate3 = null;
                            if (end_d > s_maxday1) {
                                endDate3 = new Date(startY + 1 - 1900, end_m - 1, s_maxday1);
                            } else {
                                endDate3 = new Date(startY + 1 - 1900, end_m - 1, end_d);
                            }
                            result = (int) ((endDate3.getTime() - tempDate.getTime())
                                    / 1000 / 60 / 60 / 24);
                            if (result >= 0 && end_d > s_maxday1) {
                                end_d = s_maxday1;
                            }
                            y = startY + 1;
                            m = end_m;
                            d = end_d;
                        } else {
                            y = startY;
                            m = end_m;
                            d = end_d;
                        }
                    }
                    break;
                case 2:// 一月
                    Date startDate2 = new Date(startY - 1900, startM - 1, startD);
                    Date endDate4 = new Date(end_y - 1900, end_m - 1, end_d);
                    // Same pattern as the yearly case, but using start's month and then the month
                    // after; December rolls over to January of the next year. Example: start
                    // 2023-12-20 and anchor day 5 try 2023-12-05, which is earlier, and return
                    // 2024-01-05.
                    if (endDate4.after(startDate2)) {
                        y = end_y;
                        m = end_m;
                        d = end_d;
                        result = (int) ((endDate4.getTime() - startDate2.getTime()) / 1000 / 60 / 60 / 24);
                    } else {
                        Date tempDate = new Date(startY - 1900, startM - 1, startD);
                        int s_maxday = CalendarUtils.getMonthDays(isLdar, startY, startM, 0);
                        Date endDate5 = null;
                        if (end_d > s_maxday) {
                            endDate5 = new Date(startY - 1900, startM - 1, s_maxday);
                        } else {
                            endDate5 = new Date(startY - 1900, startM - 1, end_d);
                        }
                        result = (int) ((endDate5.getTime() - tempDate.getTime())
                                / 1000 / 60 / 60 / 24);
                        if (result >= 0 && end_d > s_maxday) {
                            end_d = s_maxday;
                        }
                        if (result < 0) {
                            int tempM = startM + 1;
                            int tempY;
                            if (tempM > 12) {
                                tempY = startY + 1;
                                tempM = 1;
                            } else {
                                tempY = startY;
                            }
                            int s_maxday1 = CalendarUtils.getMonthDays(isLdar, tempY, tempM, 0);
                            Date endDate3 = null;
                            if (end_d > s_maxday1) {
                                endDate3 = new Date(tempY - 1900, tempM - 1, s_maxday1);
                            } else {
                                endDate3 = new Date(tempY - 1900, tempM - 1, end_d);
                            }
                            result = (int) ((endDate3.getTime() - tempDate.getTime())
                                    / 1000 / 60 / 60 / 24);
                            if (result >= 0 && end_d > s_maxday1) {
                                end_d = s_maxday1;
                            }
                            y = tempY;
                            m = tempM;
                            d = end_d;
                        } else {
                            y = startY;
                            m = startM;
                            d = end_d;
                        }
                    }
                    break;
                case 3:// 周
                    Date date_start_3 = new Date(startY - 1900, startM - 1, startD);
                    Date date_end_3 = new Date(end_y - 1900, end_m - 1, end_d);
                    // An anchor strictly after start is returned as is; an anchor on or before
                    // start falls through to the weekday scan.
                    if (date_end_3.after(date_start_3)) {
                        y = end_y;
                        m = end_m;
                        d = end_d;
                        result = (int) ((date_end_3.getTime() - date_start_3.getTime()) / 1000 / 60 / 60 / 24);
                    } else {
                        // Scans up to seven days from start for a weekday whose bit is set in
                        // interval. The day index is DAY_OF_WEEK - 1, so 0 is Sunday; the bits are
                        // Monday 64, Tuesday 32, Wednesday 16, Thursday 8, Friday 4, Saturday 2
                        // and Sunday 1. Only the date fields of c are read, so its time of day
                        // does not matter.
                        Calendar c = Calendar.getInstance();
                        c.set(startY, startM - 1, startD);
                        for (int i = 0; i < 7; i++) {
                            int week_3 = c.get(Calendar.DAY_OF_WEEK) - 1;
                            boolean is = false;
                            switch (week_3) {
                                case 1:
                                    if ((interval & 64) == 64)
                                        is = true;
                                    break;
                                case 2:
                                    if ((interval & 32) == 32)
                                        is = true;
                                    break;
                                case 3:
                                    if ((interval & 16) == 16)
                                        is = true;
                                    break;
                                case 4:
                                    if ((interval & 8) == 8)
                                        is = true;
                                    break;
                                case 5:
                                    if ((interval & 4) == 4)
                                        is = true;
                                    break;
                                case 6:
                                    if ((interval & 2) == 2)
                                        is = true;
                                    break;
                                case 0:
                                    if ((interval & 1) == 1)
                                        is = true;
                                    break;
                            }
                            // result is the offset from start of the first matching day. Example:
                            // start on a Wednesday with interval 64 (Monday only) skips Wednesday
                            // through Sunday and stops at i = 5, the next Monday.
                            if (is) {
                                result = i;
                                y = c.get(Calendar.YEAR);
                                m = c.get(Calendar.MONTH) + 1;
                                d = c.get(Calendar.DAY_OF_MONTH);
                                break;
                            } else {
                                c.add(Calendar.DATE, 1);
                            }
                            // Reached only when none of the seven days matched, that is, when
                            // interval has none of the seven bits set; the anchor is then returned
                            // with a count of 0.
                            if (i == 6) {
                                result = 0;
                                y = end_y;
                                m = end_m;
                                d = end_d;
                            }
                        }
                    }
                    break;
                case 4:// 月
                    Date date_start_4 = new Date(startY - 1900, startM - 1, startD);
                    Date date_end_4 = new Date(end_y - 1900, end_m - 1, end_d);
                    // Here an anchor equal to start is returned directly. Otherwise the anchor is
                    // stepped forward by interval months until it is no longer before start, so
                    // interval must be positive for the loop to end.
                    if (date_end_4.compareTo(date_start_4) >= 0) {
                        result = (int) ((date_end_4.getTime() - date_start_4.getTime()) / 1000 / 60 / 60 / 24);
                        y = end_y;
                        m = end_m;
                        d = end_d;
                    } else {
                        Calendar c = Calendar.getInstance();
                        Date date = null;
                        int tempY = end_y;
                        int tempM = end_m;
                        int tempD = end_d;
                        // Each step starts from the previous result, so a day cut by Calendar.add
                        // stays cut. An anchor of January 31 with interval 1 becomes February 28
                        // in a common year, then March 28, not March 31.
                        do {
                            c.set(tempY, tempM - 1, tempD);
                            c.add(Calendar.MONTH, interval);
                            tempY = c.get(Calendar.YEAR);
                            tempM = c.get(Calendar.MONTH) + 1;
                            tempD = c.get(Calendar.DAY_OF_MONTH);
                            date = new Date(tempY - 1900, tempM - 1, tempD);
                        } while (date_start_4.after(date));
                        result = (int) ((date.getTime() - date_start_4.getTime()) / 1000 / 60 / 60 / 24);
                        y = tempY;
                        m = tempM;
                        d = tempD;
                    }
                    break;
                case 5:// 天
                    Date date_start_5 = new Date(startY - 1900, startM - 1, startD);
                    Date date_end_5 = new Date(end_y - 1900, end_m - 1, end_d);
                    if (date_end_5.compareTo(date_start_5) >= 0) {
                        result = (int) ((date_end_5.getTime() - date_start_5.getTime()) / 1000 / 60 / 60 / 24);
                        y = end_y;
                        m = end_m;
                        d = end_d;
                    } else {
                        // The days from anchor to start, modulo interval, tell how far start is
                        // past the last occurrence, and the gap to the next one is added to start.
                        // Example: anchor 2023-01-01, start 2023-01-10, interval 4: 9 % 4 = 1, so
                        // 3 days are added, giving 2023-01-13, which is the anchor plus 12 days.
                        // An interval of 0 throws ArithmeticException.
                        result = (int) ((date_start_5.getTime() - date_end_5.getTime())
                                / 1000 / 60 / 60 / 24) % interval;
                        if (result != 0)
                            result = interval - result;
                        Calendar c = Calendar.getInstance();
                        c.set(startY, startM - 1, startD);
                        c.add(Calendar.DATE, result);
                        y = c.get(Calendar.YEAR);
                        m = c.get(Calendar.MONTH) + 1;
                        d = c.get(Calendar.DAY_OF_MONTH);
                    }
                    break;

                case 6:// 工作日
                    Date date_start_1 = new Date(startY - 1900, startM - 1, startD);
                    Date date_end_1 = new Date(end_y - 1900, end_m - 1, end_d);
                    // Unlike the other cases, no weekday test is done here: an anchor not strictly
                    // after start returns start itself with a count of 0.
                    if (date_end_1.compareTo(date_start_1) > 0) {
                        result = (int) ((date_end_1.getTime() - date_start_1.getTime()) / 1000 / 60 / 60 / 24);
                        y = end_y;
                        m = end_m;
                        d = end_d;
                    } else {
                        result = 0;
                        y = startY;
                        m = startM;
                        d = startD;
                    }
                    break;
                case 7:// 周
                    Date date_start_2 = new Date(startY - 1900, startM - 1, startD);
                    Date date_end_2 = new Date(end_y - 1900, end_m - 1, end_d);
                    if (date_end_2.compareTo(date_start_2) >= 0) {
                        result = (int) ((date_end_2.getTime() - date_start_2.getTime()) / 1000 / 60 / 60 / 24);
                        y = end_y;
                        m = end_m;
                        d = end_d;
                    } else {
                        // Same as the daily case with a step of interval * 7 days. Example: anchor
                        // 2023-01-02, start 2023-01-20, interval 2: 18 % 14 = 4, so 10 days are
                        // added, giving 2023-01-30, which is the anchor plus four weeks.
                        result = (int) ((date_start_2.getTime() - date_end_2.getTime())
                                / 1000 / 60 / 60 / 24) % (interval * 7);
                        if (result != 0)
                            result = interval * 7 - result;
                        Calendar c = Calendar.getInstance();
                        c.set(startY, startM - 1, startD);
                        c.add(Calendar.DATE, result);
                        y = c.get(Calendar.YEAR);
                        m = c.get(Calendar.MONTH) + 1;
                        d = c.get(Calendar.DAY_OF_MONTH);
                    }
                    break;
                // Unknown types return the anchor date with a count of 0.
                default:
                    y = end_y;
                    m = end_m;
                    d = end_d;
                    result = 0;
                    break;
            }
        } else {// 农历
            // Every lunar day count comes from calNongliJiangeDays, which also takes the
            // leap-month flags of both dates. The end flag stays false unless a leap month is
            // chosen below.
            CnNongLiManager nongLiManager = new CnNongLiManager();
            switch (type) {
                case 0:// no
                    if (end_y == 0)
                        end_y = startY;
                    y = end_y;
                    m = end_m;
                    d = end_d;
                    result = nongLiManager.calNongliJiangeDays(startY, startM, startD, startIsLeapMonth, end_y, end_m, end_d, false);
                    break;
                case 1:// 一年
                    // Only the years are compared first: an anchor in a later lunar year is
                    // returned as is. Otherwise the anchor's month and day are placed in start's
                    // year or the next one.
                    if (end_y > startY) {
                        y = end_y;
                        m = end_m;
                        d = end_d;
                        result = nongLiManager.calNongliJiangeDays(startY, startM, startD, startIsLeapMonth, end_y, end_m, end_d, false);
                    } else {
                        // When the anchor's month and day come before start's, the next occurrence
                        // is normally next year. The exception is when start is in the ordinary
                        // month, the anchor has the same month number, and start's year has a leap
                        // month with that number. The leap month of the same year, which follows
                        // the ordinary one, is then used.
                        if (end_m < startM || (end_m == startM && end_d < startD)) {
                            if (!startIsLeapMonth && end_m == startM && nongLiManager.leapMonth(startY) == end_m) {// 平月时间久相同，比较闰月份
                                isLeapMonth = true;
                            }
                            if (!isLeapMonth) {
                                y = startY + 1;
                            } else
                                y = startY;
                        } else if (startIsLeapMonth && end_m == startM) {
                            // A start inside a leap month with the anchor's month number keeps the
                            // occurrence in that leap month of the same year.
                            isLeapMonth = true;
                            y = startY;
                        } else {
                            y = startY;
                        }
                        m = end_m;
                        // An anchor day of 30 is replaced by what leapDays or monthDays returns
                        // for the chosen year and month, since a lunar month may have only 29
                        // days.
                        if (end_d == 30) {
                            if (isLeapMonth)
                                d = nongLiManager.leapDays(y);
                            else
                                d = nongLiManager.monthDays(y, m);
                        } else
                            d = end_d;
                        result = nongLiManager.calNongliJiangeDays(startY, startM, startD, startIsLeapMonth, y, m, d, isLeapMonth);
                    }
                    break;
                case 2:// 一月
                    // An anchor in a later year, or in a later month of the same year, is returned
                    // as is. The two remaining branches, same year and earlier year, apply the
                    // same rule within start's month.
                    if (end_y > startY || (end_y == startY && end_m > startM)) {
                        y = end_y;
                        m = end_m;
                        d = end_d;
                        result = nongLiManager.calNongliJiangeDays(startY, startM, startD, startIsLeapMonth, end_y, end_m, end_d, false);
                    } else if (end_y == startY && end_m <= startM) {
                        // Day 30 is first cut to start's month length, read from leapDays when
                        // start is in a leap month.
                        if (end_d == 30) {
                            if (startIsLeapMonth)
                                end_d = nongLiManager.leapDays(startY);
                            else
                                end_d = nongLiManager.monthDays(startY, startM);
                        }
                        // An anchor day before start's day means this month's occurrence has
                        // passed. The next one is the leap month of the same number, when start is
                        // in the ordinary month and such a leap month exists; otherwise it is the
                        // next month, with month 12 rolling over to month 1 of the next year.
                        // Otherwise this month is used, flagged as leap when start is.
                        if (end_d < startD) {// 如果本月已经结束重复，则完成一次开始重复
                            if (!startIsLeapMonth && nongLiManager.leapMonth(startY) == startM) {// 平月时间久相同，比较闰月份
                                isLeapMonth = true;
                            }
                            if (!isLeapMonth) {
                                if (startM == 12) {
                                    y = startY + 1;
                                    m = 1;
                                } else {
                                    y = startY;
                                    m = startM + 1;
                                }
                            } else {
                                y = startY;
                                m = startM;
                            }
                            d = end_d;
                        } else {
                            if (startIsLeapMonth) {
                                y = startY;
                                isLeapMonth = true;
                            } else
                                y = startY;
                            m = startM;
                            d = end_d;
                        }
                        result = nongLiManager.calNongliJiangeDays(startY, startM, startD, startIsLeapMonth, y, m, d, isLeapMonth);
                    } else {
                        // Anchor in an earlier year: the same rule as the branch above, using only
                        // the anchor's day.
                        if (end_d == 30) {
                            if (startIsLeapMonth)
                                end_d = nongLiManager.leapDays(startY);
                            else
                                end_d = nongLiManager.monthDays(startY, startM);
                        }
                        if (end_d < startD) {// 如果本月已经结束重复，则完成一次开始重复
                            if (!startIsLeapMonth && nongLiManager.leapMonth(startY) == startM) {// 平月时间久相同，比较闰月份
                                isLeapMonth = true;
                            }
                            if (!isLeapMonth) {
                                if (startM == 12) {
                                    y = startY + 1;
                                    m = 1;
                                } else {
                                    y = startY;
                                    m = startM + 1;
                                }
                            } else {
                                y = startY;
                                m = startM;
                            }
                            d = end_d;
                        } else if (startIsLeapMonth) {
                            isLeapMonth = true;
                            y = startY;
                            m = startM;
                            d = end_d;
                        } else {
                            y = startY;
                            m = startM;
                            d = end_d;
                        }
                        result = nongLiManager.calNongliJiangeDays(startY, startM, startD, startIsLeapMonth, y, m, d, isLeapMonth);
                    }
                    break;
                default:
                    y = end_y;
                    m = end_m;
                    d = end_d;
                    result = 0;
                    break;
            }
        }

        int[] results = new int[5];
        results[0] = result;
        results[1] = y;
        results[2] = m;
        results[3] = d;
        results[4] = isLeapMonth ? 1 : 0;
        return results;
    }


    /**
     * 计算下次提醒时间
     *
     * @param event 要计算的日程(主要有关复字段)
     * @return 下次提醒时间
     */
    public static long calcNextRemindTime(ScheduleEvent event) {
        // Works on a copy that holds only the date, repeat and advance fields, so the caller's
        // event is never changed. Starting from stopDate, it steps back one repeat period and asks
        // calcIntervalDays for the first occurrence from there. It then subtracts the advance
        // seconds and returns the result as epoch milliseconds in the default time zone.
        ScheduleEvent tempScheduleEvent = new ScheduleEvent();
        tempScheduleEvent.startYear = event.startYear;
        tempScheduleEvent.startMonth = event.startMonth;
        tempScheduleEvent.stopDate = event.stopDate;
        tempScheduleEvent.startDate = event.startDate;
        tempScheduleEvent.startHour = event.startHour;
        tempScheduleEvent.startMinute = event.startMinute;
        tempScheduleEvent.endYear = event.endYear;
        tempScheduleEvent.endMonth = event.endMonth;
        tempScheduleEvent.endDate = event.endDate;
        tempScheduleEvent.endHour = event.endHour;
        tempScheduleEvent.endMinute = event.endMinute;
        tempScheduleEvent.cycle = event.cycle;
        tempScheduleEvent.cycleWeek = event.cycleWeek;
        tempScheduleEvent.advance = event.advance;
        tempScheduleEvent.isNormal = event.isNormal;

        // 从结束重复时间往前推一个周期开始找
        int dis = 1;
        long serverTime = 0;
        CnNongLiManager nongLiManager = null;
        // Runs once for every cycle except 3. For weekly cycles it repeats with dis growing by
        // one, stepping one more day back each time, for at most seven passes.
        while (true) {
            if (nongLiManager == null)
                nongLiManager = new CnNongLiManager();

            int[] jiange = new int[5];
            Calendar calendar = Calendar.getInstance();
            // stopDate is in epoch milliseconds, and the step back below keeps its time of day.
            calendar.setTimeInMillis(tempScheduleEvent.stopDate);
            if (tempScheduleEvent.isNormal == 1) {
                // cycles 1 and 2 step back a year or a month, and cycle 3 steps back dis days.
                // Cycle 4 steps back cycleWeek months, cycle 5 cycleWeek days and cycle 6 one day.
                // Any other cycle leaves the date at stopDate.
                switch (tempScheduleEvent.cycle) {
                    case 1:// 一年
                        calendar.add(Calendar.YEAR, -1);
                        break;
                    case 2:// 一月
                        calendar.add(Calendar.MONTH, -1);
                        break;
                    case 3:// 周
                        calendar.add(Calendar.DATE, -dis);
                        break;
                    case 4:// 月
                        calendar.add(Calendar.MONTH, -tempScheduleEvent.cycleWeek);
                        break;
                    case 5:// 天
                        calendar.add(Calendar.DATE, -tempScheduleEvent.cycleWeek);
                        break;
                    case 6:// 工作日
                        calendar.add(Calendar.DATE, -1);
                        break;
                }
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.set(tempScheduleEvent.startYear, tempScheduleEvent.startMonth - 1,
                        tempScheduleEvent.startDate, tempScheduleEvent.startHour, tempScheduleEvent.startMinute);
                // Stepping back past the event's first date and time ends the search with the
                // start itself. The loop is left before shiftDateBySeconds, so no advance is
                // subtracted on this path.
                if (calendar.getTimeInMillis() < minCalendar.getTimeInMillis()) {
                    tempScheduleEvent.endYear = tempScheduleEvent.startYear;
                    tempScheduleEvent.endMonth = tempScheduleEvent.startMonth;
                    tempScheduleEvent.endDate = tempScheduleEvent.startDate;
                    tempScheduleEvent.endHour = tempScheduleEvent.startHour;
                    tempScheduleEvent.endMinute = tempScheduleEvent.startMinute;
                    break;
                }
                // The stepped-back day is the reference and the event start is the anchor, so
                // jiange holds the first occurrence on or after that day.
                jiange = calcIntervalDays(true, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH), false, tempScheduleEvent.startYear,
                        tempScheduleEvent.startMonth, tempScheduleEvent.startDate, tempScheduleEvent.cycle,
                        tempScheduleEvent.cycleWeek);
            } else {// 农历
                // For lunar events, stopDate's day is converted to a lunar year, month and day,
                // and only cycles 1 and 2 then call calcIntervalDays.
                long[] cc = nongLiManager.calGongliToNongli(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
                int d = (int) cc[2];
                int m = (int) cc[1];
                int y = (int) cc[0];

                // Yearly: the reference is the same lunar date one year earlier. Day 30 is cut to
                // 29 when that month of the previous year has 29 days; for example, the 30th of
                // month 8 becomes the 29th if monthDays(y - 1, 8) is 29.
                if (1 == tempScheduleEvent.cycle) {
                    // 计算农历日期，一年的跨度
                    if (d == 30 && nongLiManager.monthDays(y - 1, m) == 29) {// 重复周期为30天，找上一年
                        // 没有30天的情况，最后一天
                        d = 29;
                    }
                    // 重复一年 第一次应该减一年
                    y = y - 1;
                    jiange = calcIntervalDays(false, y, m, d, false, tempScheduleEvent.startYear,
                            tempScheduleEvent.startMonth, tempScheduleEvent.startDate, tempScheduleEvent.cycle,
                            tempScheduleEvent.cycleWeek);

                } else if (2 == tempScheduleEvent.cycle) {
                    // Monthly: the reference is the previous lunar month, with month 1 going back
                    // to month 12 of the year before, and the same cut from 30 to 29 applied.
                    if (m == 1) {
                        m = 12;
                        y = y - 1;
                    } else {
                        m = m - 1;
                    }
                    if (d == 30 && nongLiManager.monthDays(y, m) == 29) {// 重复周期为30天，找上个月
                        // 没有30天的情况，最后一天
                        d = 29;
                    }
                    jiange = calcIntervalDays(false, y, m, d, false, tempScheduleEvent.startYear,
                            tempScheduleEvent.startMonth, tempScheduleEvent.startDate, tempScheduleEvent.cycle,
                            tempScheduleEvent.cycleWeek);

                }
            }

            // 减去提前的秒数
            int[] newdate = shiftDateBySeconds(jiange[1], jiange[2], jiange[3],
                    tempScheduleEvent.startHour, tempScheduleEvent.startMinute, (int) tempScheduleEvent.advance);

            // The reminder instant is the occurrence at the event's start hour and minute minus
            // the advance seconds; it is kept in the copy's end* fields.
            tempScheduleEvent.endYear = newdate[0];
            tempScheduleEvent.endMonth = newdate[1];
            tempScheduleEvent.endDate = newdate[2];
            tempScheduleEvent.endHour = newdate[3];
            tempScheduleEvent.endMinute = newdate[4];

            // For weekly repeats the occurrence found may still be after stopDate, because the
            // scan runs forward from the reference day. The reference then moves one more day back
            // and the search repeats. The loop stops once the instant is at or before stopDate, or
            // after the seventh pass whatever the outcome.
            if (tempScheduleEvent.cycle == 3) {// 是周类型任务
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(tempScheduleEvent.endYear, tempScheduleEvent.endMonth - 1, tempScheduleEvent.endDate,
                        tempScheduleEvent.endHour, tempScheduleEvent.endMinute, 0);
                if (c.getTimeInMillis() > tempScheduleEvent.stopDate) {
                    if(dis >= 7){
                        break;
                    }
                }else{
                    break;
                }
            } else {
                break;
            }
            dis++;
        }
        // For isNormal 0 the end* fields are lunar, so they are turned into a Gregorian date, with
        // the leap flag false, before the hour and minute are applied. Any other isNormal value is
        // read as Gregorian directly.
        if (tempScheduleEvent.isNormal == 0) {
            int y = tempScheduleEvent.endYear;
            int m = tempScheduleEvent.endMonth;
            int d = tempScheduleEvent.endDate;
            int h = tempScheduleEvent.endHour;
            int min = tempScheduleEvent.endMinute;
            Calendar cal = Calendar.getInstance();
            CnNongLiManager lnm = new CnNongLiManager();
            long solarDate[] = lnm.nongliToGongli(y, m, d, false);
            int solarYear = (int) solarDate[0];
            int solarMonth = (int) solarDate[1];
            int solarDay = (int) solarDate[2];
            cal.set(solarYear, solarMonth - 1, solarDay, h, min, 0);
            serverTime = cal.getTimeInMillis();
        } else {
            Calendar c = Calendar.getInstance();
            c.set(tempScheduleEvent.endYear, tempScheduleEvent.endMonth - 1, tempScheduleEvent.endDate,
                    tempScheduleEvent.endHour, tempScheduleEvent.endMinute, 0);
            serverTime = c.getTimeInMillis();
        }
        return serverTime;
    }


    /**
     * 根据提前提醒设置展开事件，每条都带有计算后的结束时间
     */
    public static ArrayList<CalendarEvent> expandRepeatItems(CnNongLiManager nongLiManager, CalendarEvent bean) {
        // Returns one bean per reminder advance for the next occurrence of bean's repeat on or
        // after today. Each bean's end* fields hold that occurrence at the bean's start hour and
        // minute, minus the advance. Example: a next occurrence of 2024-03-15 at 09:00 with
        // advances [0, 600] gives two beans, ending at 09:00 and 08:50.
        int startY, startM, startD;
        boolean isLunarMonth = false;
        boolean isLunar = false;
        int[] today = CalendarUtils.getTodayDate();
        // With isNormal 1, today's Gregorian date is used and the first argument is true.
        // Otherwise today is converted with calGongliToNongli, and slot 6 of its result being 1
        // marks a leap month.
        if (bean.isNormal == 1) {
            isLunar = true;
            startY = today[0];
            startM = today[1];
            startD = today[2];
        } else {
            long[] ll = nongLiManager.calGongliToNongli(today[0], today[1], today[2]);
            startY = (int) ll[0];
            startM = (int) ll[1];
            startD = (int) ll[2];
            if (ll[6] == 1) {
                // 闰月
                isLunarMonth = true;
            }
        }

        // 计算开始时间和间隔天数
        int[] jiange;
        // Today is the reference and the bean's start date is the anchor, so jiange[1] to
        // jiange[3] give the next occurrence.
        jiange = calcIntervalDays(isLunar, startY, startM, startD, isLunarMonth, bean.startYear, bean.startMonth,
                bean.startDate, bean.cycle, bean.cycleWeek);


        boolean multiReminder = false;
        long[] advances = null;
        // Advances are read from the optional "advances" array in data. Entries that are not
        // numbers become 0 through optLong, and malformed JSON is logged and treated as if there
        // were no array.
        if (!TextUtils.isEmpty(bean.data)) {
            try {
                JSONObject jsonObject = new JSONObject(bean.data);
                JSONArray advancesArray = jsonObject.optJSONArray("advances");
                if (null != advancesArray && advancesArray.length() != 0) {
                    advances = new long[advancesArray.length()];
                    for (int i = 0; i < advances.length; i++) {
                        advances[i] = advancesArray.optLong(i);
                    }
                    // A lone -1 takes the single-bean path below, which uses bean.advance instead
                    // of the array.
                    if (advances.length == 1 && advances[0] == -1) {
                        //不提醒
                        multiReminder = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayList<CalendarEvent> data = new ArrayList<>();
        // With no usable array, or one holding only -1, the else branch runs; otherwise each
        // advance value gets its own entry.
        if (null != advances && !multiReminder) {
            for (long advanceValue : advances) {
                // A bean from copy() is filled for each advance value, and the original bean is
                // not added on this path.
                CalendarEvent beanT = bean.copy();
                int[] newdate = shiftDateBySeconds(jiange[1], jiange[2], jiange[3], bean.startHour, bean.startMinute, (int) advanceValue);
                beanT.endYear = newdate[0];
                beanT.endMonth = newdate[1];
                beanT.endDate = newdate[2];
                beanT.endHour = newdate[3];
                beanT.endMinute = newdate[4];
                data.add(beanT);
            }
        } else {
            // On this path the passed bean itself is changed and returned as the only element of
            // the list.
            int[] newdate = shiftDateBySeconds(jiange[1], jiange[2], jiange[3], bean.startHour, bean.startMinute, (int) bean.advance);
            bean.endYear = newdate[0];
            bean.endMonth = newdate[1];
            bean.endDate = newdate[2];
            bean.endHour = newdate[3];
            bean.endMinute = newdate[4];
            data.add(bean);
        }
        return data;
    }

    /**
     * 时间减去秒数
     *
     * @param y       年
     * @param m       月
     * @param d       日
     * @param h       时
     * @param min     分
     * @param seconds 需要减去的秒
     * @return 0:年 1:月 2:日 3:时 4:分
     */
    public static int[] shiftDateBySeconds(int y, int m, int d, int h, int min, int seconds) {
        // Subtracts seconds from a local date and time; a negative value moves it forward.
        // Calendar carries the change into the day, month and year, so (2024, 1, 1, 0, 5, 600)
        // gives 2023-12-31 23:55. Seconds and milliseconds are not part of the result.
        Calendar c = Calendar.getInstance();
        // Months are 1-based in the arguments and the result but 0-based in Calendar, hence the -1
        // here and the +1 below.
        c.set(y, m - 1, d, h, min, 0);
        c.add(Calendar.SECOND, -seconds);
        int[] date = new int[5];
        date[0] = c.get(Calendar.YEAR);
        date[1] = c.get(Calendar.MONTH) + 1;
        date[2] = c.get(Calendar.DAY_OF_MONTH);
        date[3] = c.get(Calendar.HOUR_OF_DAY);
        date[4] = c.get(Calendar.MINUTE);
        return date;
    }
}
