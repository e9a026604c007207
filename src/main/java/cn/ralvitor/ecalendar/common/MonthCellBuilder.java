/*
 * Builds the day cells for a month grid or a single-day view, then fills them with cross-day
 * events, repeating reminders and holidays read from the calendar database. buildMonth makes one
 * CalendarDayBean per solar day with weekday, lunar, solar-term, almanac and festival fields, and
 * can pass the list to applyEvents. resetMonth clears the event fields of an existing list and
 * runs applyEvents again. applyEvents and getDayCell apply the same row filters, read rows through
 * cursorToEvent and place repeating rows by their cycle code, while the static getDayEvents
 * expands rows for one date on its own path. The preferences object p is fetched once and then
 * reused.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.HuangLiItemBean;
import cn.ralvitor.ecalendar.bean.PeopleReminder;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.FestivalDataLoader;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.huangli.HuangLiManager;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建月视图及单日的日单元格数据，并填充跨天事件、提醒与节假日
 */
public final class MonthCellBuilder {

    /**
     * Preferences shared by buildMonth, applyEvents and getDayCell. It starts null, and each of
     * those methods fetches it from the passed Context on first use; after that it is reused and
     * not fetched again.
     */
    private CalendarPrefs p;

    /**
     * 构建一个月的日单元格数据
     */
    public final ArrayList<CalendarDayBean> buildMonth(Context c, int year, int month, boolean attachEvent) {
        // The month argument is 1-based. The result holds one cell per element of the lunar list
        // built below. With attachEvent false the cells carry only date, lunar, term, festival and
        // almanac data, and count stays at whatever CalendarDayBean starts with.
        if (p == null) {
            p = CalendarPrefs.getInstance(c);
        }
        ArrayList<CalendarDayBean> arrayList = new ArrayList<>();
        Calendar gc = Calendar.getInstance();
        // Calendar months are zero-based, so March (3) is set as 2. gc starts on day 1 and moves
        // forward one day per cell, which makes it the source of each cell's day, weekday and week
        // number.
        gc.set(year, month - 1, 1);

        // The first day of the week must be set before the loop, because WEEK_OF_YEAR, which is
        // read into startIndex, depends on it. Version code 1 starts weeks on Monday; any other
        // value starts them on Sunday.
        if (SettingsManager.getInstance(c).getVersionCode() == 1) {
            gc.setFirstDayOfWeek(Calendar.MONDAY);
        } else {
            gc.setFirstDayOfWeek(Calendar.SUNDAY);
        }

        // zhouX is indexed by weekDay (0 to 6), so the array must hold at least seven names.
        String[] zhouX = c.getResources().getStringArray(R.array.zhouX);
        int language = ApplicationManager.getLanguageType();
        CnNongLiManager nongLiManager = new CnNongLiManager();
        // Each month has two solar-term slots, at indexes 2*(month-1) and 2*(month-1)+1; for month
        // 3 these are 4 and 5. getJieqi returns a value that is compared with the day of month
        // below, and the same indexes pick the names from jieqi.
        int jieQi1 = nongLiManager.getJieqi(year, 2 * (month - 1));
        int jieQi2 = nongLiManager.getJieqi(year, 2 * (month - 1) + 1);
        // The loop makes one cell per entry and advances gc one day per entry, so entry k pairs
        // with solar day k+1. In each entry, [0], [1] and [2] are the lunar year, month and day,
        // and [6] equal to 1 marks a leap month.
        ArrayList<long[]> nongli = nongLiManager.calNongliByMonth(year, month);

        String[] rokuyo = null;
        int[] rokuyoArr = null;
        // For language 2 the lunar-day text is replaced by one of the six fixed labels. rokuyoArr
        // gives, for each day of the month, an index into that label array, and it is read with
        // the same counter i that counts cells.
        if (language == 2) {
            String[] strings = new String[]{"先勝", "友引", "先負", "仏滅", "大安", "赤口"};
            rokuyo = strings;
            rokuyoArr = new LunarCalendar().getRokuyo(year, month);
        }

        // i advances once per cell, so rokuyoArr[i] stays aligned with the current day.
        int i = 0;

        for (long[] lunar : nongli) {
            CalendarDayBean calendarDay = new CalendarDayBean();
            calendarDay.year = year;
            calendarDay.month = month;
            calendarDay.day = gc.get(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so weekDay runs from 0 to 6 with 0
            // for Sunday. The same numbering indexes zhouX and is what isWeekdayFlagSet expects.
            calendarDay.weekDay = gc.get(Calendar.DAY_OF_WEEK) - 1;
            calendarDay.weekName = zhouX[calendarDay.weekDay];
            calendarDay.lunarYear = (int) lunar[0];
            calendarDay.lunarMonth = (int) lunar[1];
            calendarDay.lunarDay = (int) lunar[2];

            // The leap flag is kept on the cell because applyEvents reads it from the first cell
            // and one later cell to size lunar months.
            calendarDay.isLeapMonth = lunar[6] == 1;

            // Language values up to 1, and values above 2, fill the same lunar text. lunarMonth
            // and lunarDate are read with the 1-based lunar values minus one, so lunar month 1
            // reads index 0. A leap month gets the prefix shown in the code before its name.
            if (language <= 1) {
                calendarDay.lunarYearText = String.valueOf(calendarDay.lunarYear);

                StringBuilder sb = new StringBuilder();
                sb.append(lunar[6] == 1 ? "闰" : "");
                sb.append(CnNongLiManager.lunarMonth[calendarDay.lunarMonth - 1]);
                calendarDay.lunarMonthText = sb.toString();

                calendarDay.defaultName = CnNongLiManager.lunarDate[calendarDay.lunarDay - 1];
            } else if (language == 2) {
                // Only defaultName is set for language 2; lunarYearText and lunarMonthText are
                // left as CalendarDayBean starts them.
                calendarDay.defaultName = rokuyo[rokuyoArr[i]];
            } else {
                calendarDay.lunarYearText = String.valueOf(calendarDay.lunarYear);

                StringBuilder sb2 = new StringBuilder();
                sb2.append(lunar[6] == 1 ? "闰" : "");
                sb2.append(CnNongLiManager.lunarMonth[calendarDay.lunarMonth - 1]);
                calendarDay.lunarMonthText = sb2.toString();

                calendarDay.defaultName = CnNongLiManager.lunarDate[calendarDay.lunarDay - 1];
            }

            // Term names are set only for language values up to 2. The first term day is checked
            // first, so if both term values matched the same day, only the first name would be
            // used.
            if (language <= 2) {
                if (calendarDay.day == jieQi1) {
                    calendarDay.termName = nongLiManager.jieqi[2 * (month - 1)];
                } else if (calendarDay.day == jieQi2) {
                    calendarDay.termName = nongLiManager.jieqi[2 * (month - 1) + 1];
                }
            }

            // startIndex holds the week-of-year number, which depends on the first day of week
            // chosen above. Around the new year this can be a small number in late December.
            calendarDay.startIndex = gc.get(Calendar.WEEK_OF_YEAR);
            // notifyId takes the festival value for this exact date, with one lookup per cell.
            calendarDay.notifyId = FestivalDataLoader.queryDayValue(c, calendarDay.year, calendarDay.month, calendarDay.day);

            arrayList.add(calendarDay);

            // After the last entry gc has moved into the next month, but the loop has ended by
            // then, so no cell is made for that day.
            gc.add(Calendar.DATE, 1);
            i++;
        }

        // The lunar list is emptied once used; nothing reads it after this point.
        nongli.clear();

        // Almanac items carry a day of month, and day d writes into cell d-1. This relies on the
        // rule that cell index equals day minus one, as built above. The month items are computed
        // in the device's default time zone.
        for (HuangLiItemBean huangLiItemBean : HuangLiManager.getInstance().getMonthItems(year, month,
                TimeZone.getDefault())) {
            arrayList.get(huangLiItemBean.getDay() - 1).huangLi = huangLiItemBean.getValue();
        }

        // Event filling is optional, so callers can get the bare grid first; resetMonth later runs
        // the same applyEvents on a list it has cleared.
        if (attachEvent) {
            applyEvents(c, arrayList);
        }

        return arrayList;
    }

    /**
     * 清空已填充的事件数据后重新填充
     */
    public final void resetMonth(Context c, ArrayList<CalendarDayBean> arrayList) {
        int nums;
        CalendarDayBean tempData;

        // A null list is ignored. Each cell's count, extraCount, jsonItems and events are cleared
        // before applyEvents runs again; without this, the new fill would add on top of the old
        // one and double the counts. jsonItems can be null because applyEvents creates it only
        // when it first writes to a cell. events is cleared with no null check, so every cell must
        // already have one.
        if (arrayList != null) {
            nums = arrayList.size();
            for (int i = 0; i < nums; i++) {
                tempData = arrayList.get(i);
                tempData.count = 0;
                if (null != tempData.jsonItems) {
                    tempData.jsonItems.clear();
                }
                tempData.extraCount = 0;
                tempData.events.clear();
            }

            applyEvents(c, arrayList);
        }
    }

    /** 查询并填充事件到日单元格 */
    private void applyEvents(Context context, ArrayList<CalendarDayBean> arrayList) {
        // Fills cells in three passes: cross-day rows (lineType 8), then reminder rows placed by
        // repeat cycle, then holidays. Each item is added through addEvent, and count grows only
        // when addEvent returns true. The list must hold one solar month's days in order from day
        // 1, with at least two cells, because index 0 and size-2 are read and day d maps to index
        // d-1.
        int i;

        Calendar gCalendar=Calendar.getInstance();
        // The lunar date of solar day 1 anchors the first lunar month overlapping the view. day is
        // its lunar day number, which is subtracted when lunar dates are converted to cell
        // indexes.
        int year = arrayList.get(0).year;
        int month = arrayList.get(0).month;
        int yunYear = arrayList.get(0).lunarYear;
        int yunMonth = arrayList.get(0).lunarMonth;
        int day = arrayList.get(0).lunarDay;
        boolean isLeapM = arrayList.get(0).isLeapMonth;
        // Chooses the cell whose lunar month is treated as the view's second lunar month. The last
        // cell is used when its lunar month equals the second-to-last cell's, or when the first
        // cell's lunar month equals the second-to-last cell's; otherwise the second-to-last cell
        // is used. yunYear2, yunMonth2 and isLeapM2 come from the chosen cell.
        int end = arrayList.size() - 1;
        if (arrayList.get(arrayList.size() - 1).lunarMonth == arrayList.get(arrayList.size() - 2).lunarMonth || yunMonth == arrayList.get(arrayList.size() - 2).lunarMonth) {
            end = arrayList.size() - 1;
        } else {
            end = arrayList.size() - 2;
        }
        int yunYear2 = arrayList.get(end).lunarYear;
        int yunMonth2 = arrayList.get(end).lunarMonth;
        boolean isLeapM2 = arrayList.get(end).isLeapMonth;
        // Holds the list size, which is the last solar day number. It serves as the upper bound
        // for cell indexes and as the clamp target for solar repeats.
        int curMonthYunLastDay = arrayList.size();
        // dayMax1 and dayMax2 are the lengths of the two lunar months, with their leap flags
        // passed in. dayMax1 is also the offset from the first lunar month into the second when
        // lunar days are mapped to cells.
        int dayMax1 = CalendarUtils.getMonthDays(false, yunYear, yunMonth, isLeapM ? 1 : 0);
        int dayMax2 = CalendarUtils.getMonthDays(false, yunYear2, yunMonth2, isLeapM2 ? 1 : 0);
        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(context);
        // Rows in hidden categories are dropped from the reminder pass, and rows in muted
        // categories are kept with isRing cleared. The quit map holds server ids whose rows are
        // skipped.
        SparseIntArray hiddenCategories = CalendarDatabase.getHiddenNoteGroupIds();
        SparseIntArray mutedCategories = CalendarDatabase.getNotifyOffNoteGroupIds();
        HashMap<String, Boolean> hashMapD = CalendarDatabase.getQuitSidMap();

        // Keyed by the id of each cross-day row, so the reminder pass skips rows already handled
        // as cross-day events.
        SparseArray<CalendarEvent> eventMap = new SparseArray<>();

        Cursor Lines = CalendarDatabase.queryEventsCrossingMonth(year, month);
        // Both lunar year/month pairs are passed, so lunar repeats that fall in either lunar month
        // of the view can be returned along with solar rows.
        Cursor remindLines = CalendarDatabase.queryRecurringEventsInMonth(year, month, yunYear, yunMonth, yunYear2, yunMonth2);

        if (p == null) {
            p = CalendarPrefs.getInstance(context);
        }
        boolean isFacebookShow1 = p.isFacebookDataShow(1);
        boolean isFacebookShow2 = p.isFacebookDataShow(2);

        boolean ringAlarm = p.isAlarmRing();
        boolean ringCommon = p.isGeneralRing();
        boolean ringEvent = p.isEventRing();

        // When true, each cross-day event goes into a single cell instead of every day of its
        // span.
        boolean ORDER = p.isOverdayEventShownInOneDay();

        /* 跨天类型 事件填充 */
        if (Lines != null) {
            if (Lines.moveToFirst()) {

                // Today's date is read from gCalendar while it still holds the current time,
                // before gCalendar is reused below to build startMillis.
                int yearC = gCalendar.get(Calendar.YEAR);
                int monthC = gCalendar.get(Calendar.MONTH) + 1;
                int dayC = gCalendar.get(Calendar.DAY_OF_MONTH);

                CnNongLiManager cnNongLiManager = new CnNongLiManager();
                MLog.d(year+"-"+month+"跨天数据行数="+Lines.getCount());
                do {

                    // lineType is read by column name and the other fields by fixed positions, the
                    // same positions cursorToEvent uses. Only lineType 8 rows are handled in this
                    // pass; other rows are passed over.
                    int lineType = Lines.getInt(Lines.getColumnIndex("lineType"));

                    int categoryId = Lines.getInt(8);
                    if (lineType == 8) {

                        CalendarEvent item = cursorToEvent(Lines);
                        item.isCrossDay = true;
                        if (mutedCategories.indexOfKey(categoryId) >= 0) {
                            item.isRing = 0;
                        }

                        // fillBeanDetail receives the whole cell list together with the item
                        // before the item is placed.
                        DateRepeatUtils.fillBeanDetail(context, arrayList, item);

                        // The id is recorded before the end-date check, so a row later skipped for
                        // a bad end date is still kept out of the reminder pass.
                        eventMap.put(item.id, item);

                        int[] bS = {item.startYear, item.startMonth, item.startDate};
                        int[] bE = item.getEndDateParts(0L);

                        // Inside this do-while, continue goes on to moveToNext, so it skips only
                        // this row.
                        if(bE == null || bE.length != 3) continue;

                        // Lunar starts (isNormal 0) are converted to solar so they can be compared
                        // with solar cell dates. The end parts are used as returned.
                        if (item.isNormal == 0) {
                            long[] solarStart = cnNongLiManager.nongliToGongli(item.startYear, item.startMonth, item.startDate, false);
                            bS = new int[]{(int) solarStart[0], (int) solarStart[1], (int) solarStart[2]};
                        }


                        // Dates are packed as yyyymmdd so integer comparison follows calendar
                        // order. For example, 2024-03-05 becomes 20240305, which is less than
                        // 20240310 for 2024-03-10; e is built the same way.
                        int s = bS[0]*10000+bS[1]*100+bS[2];
                        int e = bE[0]*10000+bE[1]*100;
                        e+=bE[2];
                        int curDate = yearC*10000+monthC*100+dayC;

                        if(ORDER){

                            // A span that covers today goes only into today's cell, and only when
                            // the viewed month is the current month. Otherwise the event goes into
                            // its start cell if the start lies in the viewed month. For example,
                            // with a span from 2024-03-01 to 03-10, today 03-05 and March viewed,
                            // only index 4 is filled. Viewing February places it nowhere, since it
                            // starts in March.
                            if(s<=curDate&&curDate<=e&&year == yearC && month == monthC){
                                if (year == yearC && month == monthC) {
                                    int idx = dayC - 1;
                                    if (arrayList.get(idx).addEvent(item)) {
                                        arrayList.get(idx).count++;
                                    }
                                }

                            }else{
                                if (year == bS[0] && month == bS[1]) {
                                    int idx = bS[2] - 1;
                                    if (arrayList.get(idx).addEvent(item)) {
                                        arrayList.get(idx).count++;
                                    }
                                }
                            }

                        }else {


                            // Each cell whose packed date lies in [s, e], with both ends included,
                            // gets the event, so a span of three days fills three cells of the
                            // view.
                            for(CalendarDayBean bean:arrayList){

                                int ebD = bean.year*10000+bean.month*100+bean.day;
                                if(!(s<=ebD&&ebD<=e))
                                    continue;
                                if (bean.addEvent(item)) {
                                    bean.count++;
                                }
                            }

                        }

                    }
                } while (Lines.moveToNext());
            }
            Lines.close();
        }


        // Filters run in a fixed order: already placed as cross-day, sub-category range, type 4,
        // sub-category 8003, source preference, hidden category, type 2 below 999, then quit
        // server id. Only rows that pass all of them are converted.
        if (remindLines != null) {
            if (remindLines.moveToFirst()) {
                MLog.d(year+"-"+month+"月提醒数据行数="+remindLines.getCount());
                do {
                    boolean fromFacebook1 = false, fromFacebook2 = false;
                    int ID = remindLines.getInt(0);
                    String SID = remindLines.getString(1);
                    int type = remindLines.getInt(5);
                    int categoryId = remindLines.getInt(8);
                    int sub_categoryId = remindLines.getInt(28);
                    //类型为提醒
                    if (eventMap.indexOfKey(ID) >= 0) continue;
                    if (sub_categoryId > 1003 && sub_categoryId <= 5019)
                        continue;
                    if (type == 4) continue;
                    if (sub_categoryId == 8003) continue;
                    // Column 25 holds JSON data, which is parsed only for sub-category 1003 or
                    // type 3 to read "from". Malformed JSON is logged and both source flags stay
                    // false, so the row is not dropped by the source preferences.
                    String inJson = remindLines.getString(25);
                    try {
                        if (!TextUtils.isEmpty(inJson)) {
                            if (sub_categoryId == 1003) {
                                JSONObject jsonObject = new JSONObject(inJson);
                                String f1 = jsonObject.optString("from");
                                fromFacebook1 = f1.equals("FACEBOOK");
                            }

                            if (type == 3) {
                                JSONObject jsonObject = new JSONObject(inJson);
                                String f2 = jsonObject.optString("from");
                                fromFacebook2 = f2.equals("FACEBOOK");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Two display preferences gate rows whose "from" equals the fixed source
                    // string: preference 1 for sub-category 1003 and preference 2 for type 3.
                    if (!isFacebookShow1 && fromFacebook1) continue;
                    if (!isFacebookShow2 && fromFacebook2) continue;

                    // Rows in hidden categories are dropped, except rows with category -1 and raw
                    // sub-category 998 or 999, which stay even when -1 is hidden.
                    if ((hiddenCategories.indexOfKey(categoryId) >= 0) &&
                            !(categoryId == -1 && (sub_categoryId == 998 || sub_categoryId == 999))) {
                        continue;
                    }

                    // Type 2 rows pass only with a raw sub-category above 998.
                    if (type == 2 && sub_categoryId <= 998)
                        continue;
                    if (hashMapD.containsKey(SID)) continue;
                    // cursorToEvent can remap subCatId (raw 0 with lineType other than 1 becomes
                    // catId), so the ring checks below use the remapped value while the filters
                    // above used raw column 28.
                    CalendarEvent item = cursorToEvent(remindLines);

                    // Muting is applied first. Then at most one ring preference applies, chosen by
                    // sub-category: 1000 uses the event preference, values above 1000 other than
                    // 5001 use the general preference, and 5001 uses the alarm preference. Each
                    // check only ever clears isRing.
                    if ((mutedCategories.indexOfKey(categoryId) >= 0)) {
                        item.isRing = 0;
                    }
                    if (!ringEvent && item.subCatId == 1000) {
                        item.isRing = 0;
                    } else if (!ringCommon && (item.subCatId > 1000) && item.subCatId != 5001) {
                        item.isRing = 0;
                    } else if (!ringAlarm && item.subCatId == 5001) {
                        item.isRing = 0;
                    }

                    DateRepeatUtils.fillBeanDetail(context, arrayList, item);

                    //新历
                    if (item.isNormal == 1) {
                        //按重复类型
                        switch (item.cycle) {

                            case 0:

                                // A one-time row is placed only when its day number fits the
                                // month, so day 31 in a 30-day month is dropped instead of
                                // clamped. The year and month are not compared here.
                                if (item.startDate <= curMonthYunLastDay) {
                                    // lineType 2 items are also recorded in jsonItems as
                                    // {title, sub_catId}. JSON errors there are ignored so the
                                    // event is still added.
                                    if (item.lineType == 2) {
                                        try {
                                            if (arrayList.get(item.startDate - 1).jsonItems == null) {
                                                arrayList.get(item.startDate - 1).jsonItems = new ArrayList<>();
                                            }
                                            JSONObject calendarJsonObject = new JSONObject();
                                            calendarJsonObject.put("title", item.title);
                                            calendarJsonObject.put("sub_catId", item.subCatId);
                                            arrayList.get(item.startDate - 1).jsonItems.add(calendarJsonObject);
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (arrayList.get(item.startDate - 1).addEvent(item)) {
                                        // Sub-category 5001 is placed in the cell but is not
                                        // counted in count.
                                        if (item.subCatId != 5001) {
                                            arrayList.get(item.startDate - 1).count++;
                                        }
                                    }
                                }

                                break;

                            case 1:
                                // A date past this month's end is moved to the last day, so day 31
                                // shows on day 30 of a 30-day month. The move changes item.startDate
                                // itself.
                                if (item.startDate > curMonthYunLastDay) {
                                    item.startDate = curMonthYunLastDay;
                                }
                                // Only the year is compared, with no month check, so every yearly
                                // row reaching this case is placed by its (possibly clamped) day
                                // number. The clamp above runs even when the year test fails.
                                if (year >= item.startYear) {
                                    if (item.lineType == 2) {
                                        try {
                                            if (arrayList.get(item.startDate - 1).jsonItems == null) {
                                                arrayList.get(item.startDate - 1).jsonItems = new ArrayList<>();
                                            }


                                            JSONObject calendarJsonObject2 = new JSONObject();
                                            calendarJsonObject2.put("title", item.title);
                                            calendarJsonObject2.put("sub_catId", item.subCatId);
                                            arrayList.get(item.startDate - 1).jsonItems.add(calendarJsonObject2);

                                            // The displayed title gets the year count (year -
                                            // item.startYear) when a start year is stored, and rawTitle
                                            // keeps the original. The JSON entry above has already
                                            // taken the plain title. The cast expects createBean
                                            // to have built a PeopleReminder for 1003; any
                                            // exception here is swallowed.
                                            if (item.subCatId == 1003) {
                                                PeopleReminder pr = (PeopleReminder) item;
                                                item.rawTitle = item.title;
                                                item.title = item.title + (item.startYear > 0 ? "[" + CalendarUtils.getYearsText(year - item.startYear, 1003) + "]" : "") + "  " + pr.company;
                                            } else if (item.subCatId == 1004) {
                                                item.rawTitle = item.title;
                                                item.title = item.title + (item.startYear > 0 ? "[" + CalendarUtils.getYearsText(year - item.startYear, 1004) + "]" : "");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (arrayList.get(item.startDate - 1).addEvent(item)) {
                                        arrayList.get(item.startDate - 1).count++;
                                    }
                                }
                                break;

                            case 2:
                                // Monthly rows show from their start month onward. Unlike yearly
                                // rows, the clamp to the month's last day runs only after the
                                // start test passes.
                                if (year > item.startYear || (year == item.startYear && month >= item.startMonth)) {
                                    if (item.startDate > curMonthYunLastDay) {
                                        item.startDate = curMonthYunLastDay;
                                    }
                                    if (item.lineType == 2) {
                                        try {
                                            if (arrayList.get(item.startDate - 1).jsonItems == null) {
                                                arrayList.get(item.startDate - 1).jsonItems = new ArrayList<>();
                                            }

                                            JSONObject calendarJsonObject3 = new JSONObject();
                                            calendarJsonObject3.put("title", item.title);
                                            calendarJsonObject3.put("sub_catId", item.subCatId);
                                            arrayList.get(item.startDate - 1).jsonItems.add(calendarJsonObject3);
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (arrayList.get(item.startDate - 1).addEvent(item)) {
                                        arrayList.get(item.startDate - 1).count++;
                                    }
                                }
                                break;

                            case 3:
                                if ((year > item.startYear) || (year == item.startYear && month >= item.startMonth)) {
                                    // Every cell whose weekday bit is set in cycleWeek gets the
                                    // row. In the start month, only cells on or after startDate
                                    // qualify. For example, cycleWeek 0x41 selects Sundays and
                                    // Mondays. Only lineType 2 rows are recorded in jsonItems, and
                                    // 5001 rows are placed without being counted.
                                    for (CalendarDayBean d : arrayList) {

                                        int j = d.day - 1;

                                        //当天的星期是否在重复星期中
                                        boolean hit = isWeekdayFlagSet(d.weekDay, item.cycleWeek);
                                        if (hit) {
                                            if (year == item.startYear && month == item.startMonth) {
                                                if (d.day >= item.startDate) {
                                                    if (item.lineType == 2) {
                                                        try {
                                                            if (arrayList.get(j).jsonItems == null) {
                                                                arrayList.get(j).jsonItems = new ArrayList<>();
                                                            }

                                                            JSONObject calendarJsonObject4 = new JSONObject();
                                                            calendarJsonObject4.put("title", item.title);
                                                            calendarJsonObject4.put("sub_catId", item.subCatId);
                                                            arrayList.get(j).jsonItems.add(calendarJsonObject4);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                    if (arrayList.get(j).addEvent(item)) {
                                                        if (item.subCatId != 5001) {
                                                            arrayList.get(j).count++;
                                                        }
                                                    }
                                                }
                                            } else {
                                                if (item.lineType == 2) {
                                                    try {
                                                        if (arrayList.get(j).jsonItems == null) {
                                                            arrayList.get(j).jsonItems = new ArrayList<>();
                                                        }
                                                        JSONObject calendarJsonObject5 = new JSONObject();
                                                        calendarJsonObject5.put("title", item.title);
                                                        calendarJsonObject5.put("sub_catId", item.subCatId);
                                                        arrayList.get(j).jsonItems.add(calendarJsonObject5);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (arrayList.get(j).addEvent(item)) {
                                                    if (item.subCatId != 5001) {
                                                        arrayList.get(j).count++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case 4:
                                if (year > item.startYear || (year == item.startYear && month >= item.startMonth)) {

                                    //与起始月相差的月数
                                    int monthDiff = (year - item.startYear) * 12 + month - item.startMonth;

                                    // An interval of 0 becomes 1, which avoids a modulo by zero
                                    // that would throw ArithmeticException. The change is stored
                                    // in the item itself.
                                    if (item.cycleWeek == 0) item.cycleWeek = 1;
                                    //相差月数为间隔的整数倍时显示
                                    if (monthDiff % item.cycleWeek == 0) {
                                        // The clamp is applied only after the interval matches,
                                        // and it changes item.startDate.
                                        if (item.startDate > curMonthYunLastDay) {
                                            item.startDate = curMonthYunLastDay;
                                        }

                                        if (arrayList.get(item.startDate - 1).addEvent(item)) {
                                            arrayList.get(item.startDate - 1).count++;
                                        }
                                    }
                                }
                                break;

                            case 5:
                                // Every-N-days rows: calcIntervalDays(...)[0] gives the day gap
                                // from the start to each cell's date, and the row shows where the
                                // gap is a multiple of cycleWeek. With interval 3 and a start on
                                // the 1st, this gives the 1st, 4th, 7th and so on. Cases 5 and 6
                                // apply the same test.
                                if (year > item.startYear || (year == item.startYear && month >= item.startMonth)) {
                                    for (CalendarDayBean d : arrayList) {
                                        int j = d.day - 1;
                                        int days = DateRepeatUtils.calcIntervalDays(true, item.startYear, item.startMonth, item.startDate, false, d.year, d.month, d.day, 0, 0)[0];
                                        if (item.cycleWeek == 0) item.cycleWeek = 1;
                                        if (days % item.cycleWeek == 0) {
                                            if (year == item.startYear && month == item.startMonth) {
                                                if (d.day >= item.startDate) {
                                                    if (arrayList.get(j).addEvent(item)) {
                                                        arrayList.get(j).count++;
                                                    }
                                                }
                                            } else {
                                                if (arrayList.get(j).addEvent(item)) {
                                                    arrayList.get(j).count++;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case 6:
                                if (year > item.startYear || (year == item.startYear && month >= item.startMonth)) {

                                    for (CalendarDayBean d : arrayList) {
                                        int j = d.day - 1;
                                        int days = DateRepeatUtils.calcIntervalDays(true, item.startYear, item.startMonth, item.startDate, false, d.year, d.month, d.day, 0, 0)[0];

                                        if (item.cycleWeek == 0) item.cycleWeek = 1;
                                        if (days % item.cycleWeek == 0) {
                                            if (year == item.startYear && month == item.startMonth) {
                                                if (d.day >= item.startDate) {
                                                    if (arrayList.get(j).addEvent(item)) {
                                                        arrayList.get(j).count++;
                                                    }
                                                }
                                            } else {
                                                if (arrayList.get(j).addEvent(item)) {
                                                    arrayList.get(j).count++;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            case 7:
                                // Same as the day-interval cases, but the gap must be a multiple
                                // of 7*cycleWeek; an interval of 2 means every 14 days from the
                                // start.
                                if (year > item.startYear || (year == item.startYear && month >= item.startMonth)) {

                                    for (CalendarDayBean d : arrayList) {
                                        int j = d.day - 1;
                                        int days = DateRepeatUtils.calcIntervalDays(true, item.startYear, item.startMonth, item.startDate, false, d.year, d.month, d.day, 0, 0)[0];
                                        if (item.cycleWeek == 0) item.cycleWeek = 1;
                                        if (days % (7 * item.cycleWeek) == 0) {
                                            if (year == item.startYear && month == item.startMonth) {
                                                if (d.day >= item.startDate) {
                                                    if (arrayList.get(j).addEvent(item)) {
                                                        arrayList.get(j).count++;
                                                    }
                                                }
                                            } else {
                                                if (arrayList.get(j).addEvent(item)) {
                                                    arrayList.get(j).count++;
                                                }
                                            }
                                        }
                                    }
                                }
                                break;

                            default:
                                break;
                        }//end 周期

                        //农历
                    } else if (item.isNormal == 0) {

                        // Each lunar case tries both lunar months of the view. A lunar day in the
                        // first month maps to index startDate - day, and one in the second month
                        // maps to startDate + dayMax1 - day. The result is kept only when 0 <= i <
                        // size, so lunar days outside the solar month are dropped.
                        switch (item.cycle) {

                            case 0:
                                if (item.startYear == yunYear && item.startMonth == yunMonth) {
                                    if (item.startDate > dayMax1) {
                                        item.startDate = dayMax1;
                                    }
                                    // Example: solar day 1 is lunar day 12, so lunar day 15 gives
                                    // i = 15 - 12 = 3, which is solar day 4.
                                    i = item.startDate - day;
                                    if (i >= 0 && i < curMonthYunLastDay) {
                                        if (item.lineType == 2) {
                                            try {
                                                if (arrayList.get(i).jsonItems == null) {
                                                    arrayList.get(i).jsonItems = new ArrayList<>();
                                                }
                                                JSONObject calendarJsonObject = new JSONObject();
                                                calendarJsonObject.put("title", item.title);
                                                calendarJsonObject.put("sub_catId", item.subCatId);
                                                arrayList.get(i).jsonItems.add(calendarJsonObject);
                                            } catch (Exception e) {
                                            }
                                        }

                                        if (arrayList.get(i).addEvent(item)) {
                                            arrayList.get(i).count++;
                                        }
                                    }
                                }

                                if (item.startYear == yunYear2 && item.startMonth == yunMonth2) {
                                    if (item.startDate > dayMax2) {
                                        item.startDate = dayMax2;
                                    }
                                    // Example: the first lunar month has 30 days and solar day 1
                                    // is lunar day 12. Lunar day 2 of the next month gives i = 2 +
                                    // 30 - 12 = 20, which is solar day 21.
                                    i = item.startDate + dayMax1 - day;
                                    if (i >= 0 && i < curMonthYunLastDay) {
                                        if (item.lineType == 2) {
                                            try {
                                                if (arrayList.get(i).jsonItems == null) {
                                                    arrayList.get(i).jsonItems = new ArrayList<>();
                                                }
                                                JSONObject calendarJsonObject = new JSONObject();
                                                calendarJsonObject.put("title", item.title);
                                                calendarJsonObject.put("sub_catId", item.subCatId);
                                                arrayList.get(i).jsonItems.add(calendarJsonObject);
                                            } catch (Exception e) {
                                            }
                                        }

                                        if (arrayList.get(i).addEvent(item)) {
                                            arrayList.get(i).count++;
                                        }
                                    }
                                }
                                break;

                            case 1:
                                // Yearly lunar rows match by lunar month and a year not before the
                                // start. Here item.title gains the year count and company text
                                // directly, without saving rawTitle first as the solar yearly case
                                // does; the JSON entry takes the title as it was before the
                                // change.
                                if (item.startMonth == yunMonth && yunYear >= item.startYear) {
                                    if (item.startDate > dayMax1) {
                                        item.startDate = dayMax1;
                                    }
                                    i = item.startDate - day;
                                    if (i >= 0 && i < curMonthYunLastDay) {
                                        if (item.lineType == 2) {
                                            try {
                                                if (arrayList.get(i).jsonItems == null) {
                                                    arrayList.get(i).jsonItems = new ArrayList<>();
                                                }
                                                JSONObject calendarJsonObject = new JSONObject();
                                                calendarJsonObject.put("title", item.title);
                                                calendarJsonObject.put("sub_catId", item.subCatId);
                                                arrayList.get(i).jsonItems.add(calendarJsonObject);

                                                if (item.subCatId == 1003) {
                                                    PeopleReminder pr = (PeopleReminder) item;
                                                    item.title = item.title + (item.startYear > 0 ? "[" + CalendarUtils.getYearsText(yunYear - item.startYear, 1003) + "]" : "") + "  " + pr.company;
                                                } else if (item.subCatId == 1004) {
                                                    item.title = item.title + (item.startYear > 0 ? "[" + CalendarUtils.getYearsText(yunYear - item.startYear, 1004) + "]" : "");
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (arrayList.get(i).addEvent(item)) {
                                            arrayList.get(i).count++;
                                        }
                                    }
                                }

                                // item.startDate may already have been clamped to dayMax1 by the block
                                // above, since both blocks change the same item.
                                if (item.startMonth == yunMonth2 && yunYear2 >= item.startYear) {
                                    if (item.startDate > dayMax2) {
                                        item.startDate = dayMax2;
                                    }
                                    i = item.startDate + dayMax1 - day;
                                    if (i >= 0 && i < curMonthYunLastDay) {
                                        if (item.lineType == 2) {
                                            try {
                                                if (arrayList.get(i).jsonItems == null) {
                                                    arrayList.get(i).jsonItems = new ArrayList<>();
                                                }
                                                JSONObject calendarJsonObject2 = new JSONObject();
                                                calendarJsonObject2.put("title", item.title);
                                                calendarJsonObject2.put("sub_catId", item.subCatId);
                                                arrayList.get(i).jsonItems.add(calendarJsonObject2);

                                                if (item.subCatId == 1003) {
                                                    PeopleReminder pr = (PeopleReminder) item;
                                                    item.title = item.title + (item.startYear > 0 ? "[" + CalendarUtils.getYearsText(yunYear2 - item.startYear, 1003) + "]" : "") + "  " + pr.company;
                                                } else if (item.subCatId == 1004) {
                                                    item.title = item.title + (item.startYear > 0 ? "[" + CalendarUtils.getYearsText(yunYear2 - item.startYear, 1004) + "]" : "");
                                                }


                                            } catch (Exception e) {
                                            }
                                        }
                                        if (arrayList.get(i).addEvent(item)) {
                                            arrayList.get(i).count++;
                                        }
                                    }
                                }
                                break;

                            case 2:
                                // Monthly lunar rows are tested against each lunar month of the
                                // view from the start month onward. A clamp to dayMax1 in the
                                // first block carries into the second block, since both change the
                                // same item.
                                if ((yunYear > item.startYear) || (yunYear == item.startYear && yunMonth >= item.startMonth)) {
                                    if (item.startDate > dayMax1) {
                                        item.startDate = dayMax1;
                                    }
                                    i = item.startDate - day;
                                    if (i >= 0 && i < curMonthYunLastDay) {
                                        if (item.lineType == 2) {
                                            try {
                                                if (arrayList.get(i).jsonItems == null) {
                                                    arrayList.get(i).jsonItems = new ArrayList<>();
                                                }
                                                JSONObject calendarJsonObject3 = new JSONObject();
                                                calendarJsonObject3.put("title", item.title);
                                                calendarJsonObject3.put("sub_catId", item.subCatId);
                                                arrayList.get(i).jsonItems.add(calendarJsonObject3);
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (arrayList.get(i).addEvent(item)) {
                                            arrayList.get(i).count++;
                                        }
                                    }
                                }

                                if ((yunYear2 > item.startYear) || (yunYear2 == item.startYear && yunMonth2 >= item.startMonth)) {
                                    if (item.startDate > dayMax2) {
                                        item.startDate = dayMax2;
                                    }
                                    i = item.startDate + dayMax1 - day;
                                    if (i >= 0 && i < curMonthYunLastDay) {
                                        if (item.lineType == 2) {
                                            try {
                                                if (arrayList.get(i).jsonItems == null) {
                                                    arrayList.get(i).jsonItems = new ArrayList<>();
                                                }
                                                JSONObject calendarJsonObject3 = new JSONObject();
                                                calendarJsonObject3.put("title", item.title);
                                                calendarJsonObject3.put("sub_catId", item.subCatId);
                                                arrayList.get(i).jsonItems.add(calendarJsonObject3);
                                            } catch (Exception e) {
                                            }
                                        }
                                        if (arrayList.get(i).addEvent(item)) {
                                            arrayList.get(i).count++;
                                        }
                                    }
                                }
                                break;

                            default:
                                break;
                        }

                        // clear() resets every field, including milliseconds, so the set below
                        // leaves no leftovers from today's time. startMillis is built for every
                        // lunar row from its stored, possibly clamped, start fields, whether or
                        // not the row was placed. The Calendar reads those fields as Gregorian
                        // values.
                        gCalendar.clear();
                        gCalendar.set(item.startYear, item.startMonth - 1, item.startDate, item.startHour, item.startMinute, 0);
                        item.startMillis = gCalendar.getTimeInMillis();
                    }
                } while (remindLines.moveToNext());
            }
        }


        // The reminder cursor is closed after the pass; the cross-day cursor was closed inside its
        // own null check.
        if (remindLines != null) {
            remindLines.close();
        }


        // Holiday rows are read by position, with column 11 as isRing, and each becomes a new
        // CalendarEvent rather than going through cursorToEvent.
        Cursor hCursor = CalendarDatabase.queryHolidaysByYearMonth(year, month);
        if (hCursor != null) {
            if (hCursor.moveToFirst()) {
                do {
                    CalendarEvent item = new CalendarEvent();

                    item.lineType = 2;
                    // The holiday row id is stored negated, so holiday items carry the opposite
                    // sign from the row ids read into events.
                    item.id = 0 - hCursor.getInt(0);
                    item.subCatId = hCursor.getInt(1);
                    item.title = hCursor.getString(2);
                    item.startYear = hCursor.getInt(3);
                    item.startMonth = hCursor.getInt(4);
                    item.startDate = hCursor.getInt(5);
                    item.startHour = hCursor.getInt(6);
                    item.startMinute = hCursor.getInt(7);
                    item.isRing = hCursor.getInt(11);

                    // Holidays are marked as yearly solar items with flag 5 and isSync 1, and
                    // isFestival lets callers tell them apart from user rows.
                    item.cycle = 1;
                    item.flag = 5;
                    item.isSync = 1;
                    item.isNormal = 1;//阳历
                    item.isFestival = true;

                    // Every holiday is recorded in jsonItems as {title, sub_catId}. Any failure
                    // while building that entry is ignored, so the holiday is still added.
                    try {

                        if (arrayList.get(item.startDate - 1).jsonItems == null) {
                            arrayList.get(item.startDate - 1).jsonItems = new ArrayList<>();
                        }

                        JSONObject calendarJsonObject4 = new JSONObject();
                        calendarJsonObject4.put("title", item.title);
                        calendarJsonObject4.put("sub_catId", item.subCatId);
                        arrayList.get(item.startDate - 1).jsonItems.add(calendarJsonObject4);
                    } catch (Exception e) {
                    }

                    // Putting the literal first gives false when countryCode is null. Only
                    // sub-category 81 under country code JP marks the cell red.
                    if (("JP").equals(CalendarUtils.countryCode) && item.subCatId == 81) {
                        //标记日本节假日
                        arrayList.get(item.startDate - 1).markedRed = true;
                    }
                    if (arrayList.get(item.startDate - 1).addEvent(item)) {
                        arrayList.get(item.startDate - 1).count++;
                    }
                } while (hCursor.moveToNext());
            }
            hCursor.close();
        }
    }
    /**
     * 由Cursor转换成CalendarEvent对象（简略版本，只包括月视图中需要的内容）
     *
     * @param cursor TimeLine表的光标
     * @return CalendarEvent
     */
    private static CalendarEvent cursorToEvent(Cursor cursor) {
        // createBean picks the object type from the type and the raw sub-category; the
        // PeopleReminder cast in applyEvents depends on that choice. Only the fields the month
        // view uses are read, so end dates, ring, advance and otherData stay unset, unlike
        // getDayEvents.
        String SID = cursor.getString(1);
        int type = cursor.getInt(5);
        int categoryId = cursor.getInt(8);
        int sub_categoryId = cursor.getInt(28);
        CalendarEvent e = DateRepeatUtils.createBean(type, sub_categoryId);
        e.id = cursor.getInt(0);
        e.serverId = SID;
        e.flag = cursor.getInt(2);
        e.isSync = cursor.getInt(3);
        e.lineType = type;
        e.title = cursor.getString(6);
        e.rawTitle = cursor.getString(6);
        e.note = cursor.getString(7);
        e.catId = categoryId;
        e.subCatId = sub_categoryId;
        // A zero sub-category on any lineType other than 1 takes the category value, and the
        // category becomes -1. For example, catId 12 with subCatId 0 and lineType 3 becomes
        // subCatId 12 and catId -1.
        if (e.subCatId == 0 && e.lineType != 1) {
            e.subCatId = e.catId;
            e.catId = -1;
        }
        // For sub-category 8001 with an empty title, the note becomes the title and is then
        // cleared, so the text is not shown twice. With no note either, a default title is used.
        // rawTitle keeps the original column value.
        if (TextUtils.isEmpty(e.title) && e.subCatId == 8001) {
            //标题为空时用备注或默认标题
            if (!TextUtils.isEmpty(e.note)) {
                e.title = e.note;
                e.note = "";
            } else {
                e.title = CalendarUtils.getDefaultTitle(e.subCatId);
            }
        }
        e.isRing = cursor.getInt(9);
        e.isNormal = cursor.getInt(11);
        e.startYear = cursor.getInt(12);
        e.startMonth = cursor.getInt(13);
        e.startDate = cursor.getInt(14);
        e.startHour = cursor.getInt(15);
        e.startMinute = cursor.getInt(16);
        e.cycle = cursor.getInt(23);
        e.cycleWeek = cursor.getInt(24);
        e.data = cursor.getString(25);
        e.time = cursor.getLong(27);

        e.remarkCount = cursor.getInt(30);
        e.creatorUid = cursor.getString(31);
        e.coFlag = (cursor.getInt(32) == 1);

        return e;
    }

    /**
     * 判断星期几（0为周日）在重复星期标志位中是否被选中
     *
     * @param flag   星期几，0为周日
     * @param weekdayFlag 存储标志位的变量
     * @return boolean
     */
    private static boolean isWeekdayFlagSet(int flag, int weekdayFlag) {
        // Sunday maps to bit 0x01, and Monday through Saturday map to 0x40 down to 0x02. A weekday
        // outside 0 to 6 returns false. For example, weekdayFlag 0x41 matches days 0 and 1.
        switch (flag) {
            case 0:
                if ((weekdayFlag & 0x01) == 0x01) {
                    return true;
                }
                break;
            case 1:
                if ((weekdayFlag & 0x40) == 0x40) {
                    return true;
                }
                break;
            case 2:
                if ((weekdayFlag & 0x20) == 0x20) {
                    return true;
                }
                break;
            case 3:
                if ((weekdayFlag & 0x10) == 0x10) {
                    return true;
                }
                break;
            case 4:
                if ((weekdayFlag & 0x08) == 0x08) {
                    return true;
                }
                break;
            case 5:
                if ((weekdayFlag & 0x04) == 0x04) {
                    return true;
                }
                break;
            case 6:
                if ((weekdayFlag & 0x02) == 0x02) {
                    return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * 获取指定日期的日历事件与假日数据集合
     *
     * @param c 上下文
     * @return 一天的数据集合
     */
    public static ArrayList<CalendarEvent> getDayEvents(Context c, int year, int month, int day) {
        // A static path that does not use p. Rows in muted categories are dropped outright here,
        // whereas applyEvents only clears their isRing, and no hidden-category, quit-map or source
        // filters are applied. Any exception is logged and the events collected so far are
        // returned.
        ArrayList<CalendarEvent> arrayList = new ArrayList<>();

        Calendar gCalendar = Calendar.getInstance();
        gCalendar.set(year, month - 1, day);
        int dayOfWeek2 = gCalendar.get(Calendar.DAY_OF_WEEK);
        int tmp_cur_month_last_day = CalendarUtils.getMonthDays(true, year, month, 0);
        CnNongLiManager cnL = new CnNongLiManager();
        long[] nongli = cnL.calGongliToNongli(year, month, day);
        int yunYear = (int) nongli[0];
        int yunMonth = (int) nongli[1];
        int yunDay = (int) nongli[2];
        int tmp_nong_month_last_day = CalendarUtils.getMonthDays(false, yunYear, yunMonth, (int) nongli[6]);
        try {
            CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(c);
            SparseIntArray mutedCategories = CalendarDatabase.getNotifyOffNoteGroupIds();
            CalendarEvent item;
            ArrayList<CalendarEvent> eventList;
            //日历
            Cursor eventLines = CalendarDatabase.queryEventsOnDate(year, month, day, yunYear, yunMonth, yunDay, true);
            if (eventLines != null && eventLines.moveToFirst()) {
                do {
                    int categoryId = eventLines.getInt(8);
                    int ID = eventLines.getInt(0);
                    if (mutedCategories.indexOfKey(categoryId) >= 0) {
                        continue;
                    }
                    // Rows are read field by field rather than through cursorToEvent. That adds
                    // the end fields, ring, advance, txTime and otherData, but skips the
                    // createBean type choice and the empty-title fallback; the same zero
                    // sub-category remap is applied.
                    item = new CalendarEvent();
                    item.id = eventLines.getInt(0);
                    item.serverId = eventLines.getString(1);
                    item.flag = eventLines.getInt(2);
                    item.isSync = eventLines.getInt(3);
                    item.txTime = eventLines.getLong(4);
                    item.lineType = eventLines.getInt(5);
                    item.title = eventLines.getString(6);
                    item.note = eventLines.getString(7);
                    item.catId = eventLines.getInt(8);
                    item.subCatId = eventLines.getInt(28);
                    item.isRing = eventLines.getInt(9);
                    if (item.subCatId == 0 && item.lineType != 1) {
                        item.subCatId = item.catId;
                        item.catId = -1;
                    }
                    item.ring = eventLines.getString(10);
                    item.isNormal = eventLines.getInt(11);
                    item.startYear = eventLines.getInt(12);
                    item.startMonth = eventLines.getInt(13);
                    item.startDate = eventLines.getInt(14);
                    item.startHour = eventLines.getInt(15);
                    item.startMinute = eventLines.getInt(16);
                    item.endYear = eventLines.getInt(17);
                    item.endMonth = eventLines.getInt(18);
                    item.endDate = eventLines.getInt(19);
                    item.endHour = eventLines.getInt(20);
                    item.endMinute = eventLines.getInt(21);
                    item.advance = eventLines.getLong(22);
                    item.cycle = eventLines.getInt(23);
                    item.cycleWeek = eventLines.getInt(24);
                    item.data = eventLines.getString(25);
                    item.otherData = eventLines.getString(26);
                    item.time = eventLines.getLong(27);
                    // expandRepeatItems can return several items for one row, and all of them are
                    // appended.
                    eventList = DateRepeatUtils.expandRepeatItems(cnL, item);
                    arrayList.addAll(eventList);
                } while (eventLines.moveToNext());
            }
            if (eventLines != null) {
                eventLines.close();
            }
            //假日
            eventLines = CalendarDatabase.queryHolidaysByDate(year, month, day);
            if (eventLines != null) {
                if (eventLines.moveToFirst()) {
                    do {
                        item = new CalendarEvent();
                        item.lineType = 2;
                        item.id = 0 - eventLines.getInt(0);
                        item.subCatId = eventLines.getInt(1);
                        item.title = eventLines.getString(2);
                        item.startYear = eventLines.getInt(3);
                        item.startMonth = eventLines.getInt(4);
                        item.startDate = eventLines.getInt(5);
                        item.startHour = eventLines.getInt(6);
                        item.startMinute = eventLines.getInt(7);
                        item.isRing = eventLines.getInt(eventLines.getColumnIndex("isRing"));
                        item.endYear = item.startYear;
                        item.endMonth = item.startMonth;
                        item.endDate = item.startDate;
                        item.endHour = item.startHour;
                        item.endMinute = item.startMinute;
                        item.flag = 5;
                        item.isSync = 1;
                        item.isNormal = 1;
                        item.isFestival = true;
                        arrayList.add(item);
                    } while (eventLines.moveToNext());
                }
                eventLines.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Builds one cell for the given date and fills it with the reminder rows that fall on it,
     * using the same filters and ring rules as applyEvents. Cross-day rows are only recorded so
     * the reminder pass skips them; they are not added to the cell. No holidays, almanac value,
     * text fields or fillBeanDetail call are applied, and gc is used only to build startMillis for
     * lunar rows.
     */
    public final CalendarDayBean getDayCell(Context c, int year, int month, int day) {
        Calendar gc = Calendar.getInstance();

        CnNongLiManager cn = new CnNongLiManager();
        long[] nongli = cn.calGongliToNongli(year, month, day);
        int yunYear = (int) nongli[0];
        int yunMonth = (int) nongli[1];
        int yunDay = (int) nongli[2];


        // These two lengths are the clamp targets for solar and lunar repeats: a start day past
        // the end of the month is moved to its last day.
        int tmp_cur_month_last_day = CalendarUtils.getMonthDays(true, year, month, 0);
        int tmp_nong_month_last_day = CalendarUtils.getMonthDays(false, yunYear, yunMonth, (int) nongli[6]);

        CalendarDayBean data = new CalendarDayBean();
        data.year = year;
        data.month = month;
        data.day=day;

        Calendar calendar =Calendar.getInstance();
        calendar.set(year, month-1, day);

        // Same 0-to-6 weekday numbering as buildMonth, with 0 for Sunday, so isWeekdayFlagSet can
        // read it.
        data.weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        data.lunarYear = (int) nongli[0];
        data.lunarMonth = (int) nongli[1];
        data.lunarDay = (int) nongli[2];

        data.isLeapMonth = nongli[6] == 1;



        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(c);
        SparseIntArray hiddenCategories = CalendarDatabase.getHiddenNoteGroupIds();
        SparseIntArray mutedCategories = CalendarDatabase.getNotifyOffNoteGroupIds();

        HashMap<String, Boolean> hashMapD = CalendarDatabase.getQuitSidMap();
        SparseArray<CalendarEvent> map = new SparseArray<>();

        Cursor Lines = CalendarDatabase.queryEventsCrossingMonth(year, month);
        // Unlike getDayEvents, the final flag is false here; the cross-day query still covers the
        // whole month.
        Cursor remindLines = CalendarDatabase.queryEventsOnDate(year, month, day, yunYear, yunMonth, yunDay, false);

        if (p == null) {
            p = CalendarPrefs.getInstance(c);
        }
        boolean isFacebookShow1 = p.isFacebookDataShow(1);
        boolean isFacebookShow2 = p.isFacebookDataShow(2);

        boolean ringAlarm = p.isAlarmRing();
        boolean ringCommon = p.isGeneralRing();
        boolean ringEvent = p.isEventRing();


        p.isOverdayEventShownInOneDay();

        /* 跨天类型 事件 */
        if (Lines != null) {
            if (Lines.moveToFirst()) {
                CalendarEvent eventItem;

                do {

                    int lineType = Lines.getInt(Lines.getColumnIndex("lineType"));

                    int categoryId = Lines.getInt(8);
                    if (lineType == 8) {

                        // Cross-day rows are only recorded in map; none of them is placed in the
                        // cell.
                        eventItem = cursorToEvent(Lines);
                        eventItem.isCrossDay = true;
                        if (mutedCategories.indexOfKey(categoryId) >= 0) {
                            eventItem.isRing = 0;
                        }

                        map.put(eventItem.id, eventItem);

                        int[] bS = {eventItem.startYear, eventItem.startMonth, eventItem.startDate};
                        eventItem.getEndDateParts(0L);
                    }
                } while (Lines.moveToNext());
            }
            Lines.close();
        }


        if (remindLines != null) {
            if (remindLines.moveToFirst()) {
                CalendarEvent eventItem;
                MLog.d(year+"-"+month+"月提醒数据行数="+remindLines.getCount());
                do {
                    boolean fromFacebook1 = false, fromFacebook2 = false;
                    int ID = remindLines.getInt(0);
                    String SID = remindLines.getString(1);
                    int type = remindLines.getInt(5);
                    int categoryId = remindLines.getInt(8);
                    int sub_categoryId = remindLines.getInt(28);
                    //类型为提醒
                    if (map.indexOfKey(ID) >= 0) continue;
                    if (sub_categoryId > 1003 && sub_categoryId <= 5019) continue;
                    if (type == 4) continue;
                    if (sub_categoryId == 8003) continue;
                    String inJson = remindLines.getString(25);
                    try {
                        if (!TextUtils.isEmpty(inJson)) {
                            if (sub_categoryId == 1003) {
                                JSONObject jsonObject = new JSONObject(inJson);
                                String f1 = jsonObject.optString("from");
                                fromFacebook1 = f1.equals("FACEBOOK");
                            }

                            if (type == 3) {
                                JSONObject jsonObject = new JSONObject(inJson);
                                String f2 = jsonObject.optString("from");
                                fromFacebook2 = f2.equals("FACEBOOK");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!isFacebookShow1 && fromFacebook1) continue;
                    if (!isFacebookShow2 && fromFacebook2) continue;

                    if ((hiddenCategories.indexOfKey(categoryId) >= 0) &&
                            !(categoryId == -1 && (sub_categoryId == 998 || sub_categoryId == 999))) {
                        continue;
                    }

                    if (type == 2 && sub_categoryId <= 998)
                        continue;
                    if (hashMapD.containsKey(SID)) continue;
                    eventItem = cursorToEvent(remindLines);


                    if ((mutedCategories.indexOfKey(categoryId) >= 0)) {
                        eventItem.isRing = 0;
                    }
                    if (!ringEvent && eventItem.subCatId == 1000) {
                        eventItem.isRing = 0;
                    } else if (!ringCommon && (eventItem.subCatId > 1000) && eventItem.subCatId != 5001) {
                        eventItem.isRing = 0;
                    } else if (!ringAlarm && eventItem.subCatId == 5001) {
                        eventItem.isRing = 0;
                    }

                    //新历
                    if (eventItem.isNormal == 1) {
                        //按重复类型
                        switch (eventItem.cycle) {

                            case 0:

                                // A one-time solar row shows only when its day number equals the
                                // requested day. Its year and month are not compared here.
                                if (eventItem.startDate == day) {
                                    if (data.addEvent(eventItem)) {
                                        if (eventItem.subCatId != 5001) {
                                            data.count++;
                                        }
                                    }
                                }

                                break;


                            case 1:
                                // Clamping comes before the comparison, so a yearly row stored on
                                // day 31 matches day 30 in a 30-day month.
                                if (eventItem.startDate > tmp_cur_month_last_day) {
                                    eventItem.startDate = tmp_cur_month_last_day;
                                }
                                if (year >= eventItem.startYear) {
                                    if (eventItem.startDate == day) {
                                        if (data.addEvent(eventItem)) {
                                            data.count++;
                                        }
                                    }
                                }
                                break;

                            case 2:
                                if (year > eventItem.startYear || (year == eventItem.startYear && month >= eventItem.startMonth)) {
                                    if (eventItem.startDate > tmp_cur_month_last_day) {
                                        eventItem.startDate = tmp_cur_month_last_day;
                                    }

                                    if (eventItem.startDate == day && data.addEvent(eventItem)) {
                                        data.count++;
                                    }

                                }
                                break;

                            case 3:
                                if ((year > eventItem.startYear) || (year == eventItem.startYear && month >= eventItem.startMonth)) {

                                    //当天的星期是否在重复星期中
                                    boolean hit = isWeekdayFlagSet(data.weekDay, eventItem.cycleWeek);
                                    if (hit) {
                                        if (year == eventItem.startYear && month == eventItem.startMonth) {
                                            if (data.day >= eventItem.startDate) {
                                                eventItem.startYear = data.year;
                                                eventItem.startMonth = data.month;
                                                eventItem.startDate = data.day;

                                                if (data.addEvent(eventItem)) {
                                                    if (eventItem.subCatId != 5001) {
                                                        data.count++;
                                                    }
                                                }

                                            }
                                        } else {
                                            eventItem.startYear = data.year;
                                            eventItem.startMonth = data.month;
                                            eventItem.startDate = data.day;

                                            if (data.addEvent(eventItem)) {
                                                if (eventItem.subCatId != 5001) {
                                                    data.count++;
                                                }
                                            }

                                        }
                                    }
                                }
                                break;

                            case 4:
                                if (year > eventItem.startYear || (year == eventItem.startYear && month >= eventItem.startMonth)) {

                                    //与起始月相差的月数
                                    int monthDiff = (year - eventItem.startYear) * 12 + month - eventItem.startMonth;

                                    if (eventItem.cycleWeek == 0) eventItem.cycleWeek = 1;
                                    //相差月数为间隔的整数倍时显示
                                    if (monthDiff % eventItem.cycleWeek == 0) {
                                        if (eventItem.startDate > tmp_cur_month_last_day) {
                                            eventItem.startDate = tmp_cur_month_last_day;
                                        }
                                        if (eventItem.startDate == day) {
                                            if (data.addEvent(eventItem)) {
                                                data.count++;
                                            }
                                        }

                                    }
                                }
                                break;

                            case 5:
                                if (year > eventItem.startYear || (year == eventItem.startYear && month >= eventItem.startMonth)) {

                                    // The gap is computed from the original start before the start
                                    // fields are overwritten below; swapping the order would
                                    // always give a gap of 0.
                                    int days = DateRepeatUtils.calcIntervalDays(true, eventItem.startYear, eventItem.startMonth, eventItem.startDate, false, data.year, data.month, data.day, 0, 0)[0];

                                    if (eventItem.cycleWeek == 0) eventItem.cycleWeek = 1;
                                    if (days % eventItem.cycleWeek == 0) {
                                        if (year == eventItem.startYear && month == eventItem.startMonth) {
                                            if (data.day >= eventItem.startDate) {
                                                eventItem.startYear = data.year;
                                                eventItem.startMonth = data.month;
                                                eventItem.startDate = data.day;
                                                if (data.addEvent(eventItem)) {
                                                    data.count++;
                                                }
                                            }
                                        } else {
                                            eventItem.startYear = data.year;
                                            eventItem.startMonth = data.month;
                                            eventItem.startDate = data.day;
                                            if (data.addEvent(eventItem)) {
                                                data.count++;
                                            }
                                        }
                                    }
                                }
                                break;

                            case 6:
                                if (year > eventItem.startYear || (year == eventItem.startYear && month >= eventItem.startMonth)) {
                                    int days = DateRepeatUtils.calcIntervalDays(true, eventItem.startYear, eventItem.startMonth, eventItem.startDate, false, data.year, data.month, data.day, 0, 0)[0];

                                    if (eventItem.cycleWeek == 0) eventItem.cycleWeek = 1;
                                    if (days % eventItem.cycleWeek == 0) {
                                        if (year == eventItem.startYear && month == eventItem.startMonth) {
                                            if (data.day >= eventItem.startDate) {
                                                eventItem.startYear = data.year;
                                                eventItem.startMonth = data.month;
                                                eventItem.startDate = data.day;
                                                if (data.addEvent(eventItem)) {
                                                    data.count++;
                                                }
                                            }
                                        } else {
                                            eventItem.startYear = data.year;
                                            eventItem.startMonth = data.month;
                                            eventItem.startDate = data.day;
                                            if (data.addEvent(eventItem)) {
                                                data.count++;
                                            }
                                        }
                                    }
                                }
                                break;

                            case 7:
                                if (year > eventItem.startYear || (year == eventItem.startYear && month >= eventItem.startMonth)) {
                                    int days = DateRepeatUtils.calcIntervalDays(true, eventItem.startYear, eventItem.startMonth, eventItem.startDate, false, data.year, data.month, data.day, 0, 0)[0];

                                    if (eventItem.cycleWeek == 0) eventItem.cycleWeek = 1;
                                    // Every-N-weeks rows need the gap to be a multiple of
                                    // 7*cycleWeek; with interval 2, a start on the 1st matches the
                                    // 15th.
                                    if (days % (7 * eventItem.cycleWeek) == 0) {
                                        if (year == eventItem.startYear && month == eventItem.startMonth) {
                                            if (data.day >= eventItem.startDate) {
                                                eventItem.startYear = data.year;
                                                eventItem.startMonth = data.month;
                                                eventItem.startDate = data.day;
                                                if (data.addEvent(eventItem)) {
                                                    data.count++;
                                                }
                                            }
                                        } else {
                                            eventItem.startYear = data.year;
                                            eventItem.startMonth = data.month;
                                            eventItem.startDate = data.day;
                                            if (data.addEvent(eventItem)) {
                                                data.count++;
                                            }
                                        }
                                    }
                                }
                                break;

                            default:
                                break;
                        }//end 周期

                        //农历
                    } else if (eventItem.isNormal == 0) {

                        switch (eventItem.cycle) {

                            case 0:
                                // Lunar rows are matched against this day's lunar date. One-time
                                // rows need year, month and day all equal; yearly rows need month
                                // and day, with a year not before the start.
                                if (eventItem.startYear == yunYear && eventItem.startMonth == yunMonth && eventItem.startDate == yunDay) {
                                    if (eventItem.startDate > tmp_nong_month_last_day) {
                                        eventItem.startDate = tmp_nong_month_last_day;
                                    }

                                    if (data.addEvent(eventItem)) {
                                        data.count++;
                                    }
                                }
                                break;

                            case 1:

                                if (eventItem.startDate == yunDay && eventItem.startMonth == yunMonth && yunYear >= eventItem.startYear) {
                                    if (eventItem.startDate > tmp_nong_month_last_day) {
                                        eventItem.startDate = tmp_nong_month_last_day;
                                    }

                                    if (data.addEvent(eventItem)) {
                                        data.count++;
                                    }

                                }

                                break;

                            case 2:
                                // Monthly lunar rows clamp to this lunar month's length first,
                                // then match the lunar day; a row on day 30 therefore shows on day
                                // 29 of a 29-day month.
                                if (yunYear > eventItem.startYear || (yunYear == eventItem.startYear && yunMonth >= eventItem.startMonth)) {
                                    if (eventItem.startDate > tmp_nong_month_last_day) {
                                        eventItem.startDate = tmp_nong_month_last_day;
                                    }

                                    if (eventItem.startDate == yunDay && data.addEvent(eventItem)) {
                                        data.count++;
                                    }

                                }
                                break;

                            default:
                                break;
                        }

                        // clear() resets leftover time fields before startMillis is built from the
                        // item's current start fields.
                        gc.clear();
                        gc.set(eventItem.startYear, eventItem.startMonth - 1, eventItem.startDate, eventItem.startHour, eventItem.startMinute, 0);
                        eventItem.startMillis = gc.getTimeInMillis();
                    }
                } while (remindLines.moveToNext());
            }
        }

        if (remindLines != null) {
            remindLines.close();
        }

        // The cell's count covers only reminder rows that addEvent accepted for this date; 5001
        // rows on the one-time and weekly paths are added without being counted.
        return data;
    }


}
