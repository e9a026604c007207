package cn.ralvitor.ecalendar.bean;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarEvent implements Cloneable {
    public int id = -1;
    public String serverId = "";
    public int flag = 5;
    public int isSync = 0;
    public long txTime = 0;
    /**
     * lineType picks the kind of entry: isMemo tests 2, isTodo tests 3, and upgradeLegacyTodo and
     * isSingleDayEvent treat 4 specially. A new object starts at 1, but fromJson uses 2 when the
     * key is missing.
     */
    public int lineType = 1;
    public int subCatId;
    public int repeatMode = 1;
    public int repeatFlag = 1;
    public String title = "";

    /** Title as read from the row, before display formatting. */
    public String rawTitle = "";
    public String note = "";
    public String extraNote = "";

    public int catId = -1;
    public int isRing = 2;
    public String ring = "";
    public int isNormal = 1;
    public int startYear;
    public int startMonth;
    public int startDate;
    public int startHour;
    public int startMinute;
    public int endYear;
    public int endMonth;
    public int endDate;
    public int endHour;
    public int endMinute;
    public long advance = 0L;

    /**
     * Any non-zero cycle makes isSingleDayEvent return false.
     */
    public int cycle = 0;

    public int cycleWeek = 0;
    /**
     * A JSON object string read by canEdit, getCreatorUidOrDefault, getEndDateParts and
     * isSingleDayEvent through the keys createrUid, end_date and peoples; upgradeLegacyTodo
     * rewrites it.
     */
    public String data = "";

    /**
     * A JSON object string of extras: putJsonExtra builds merged versions of such a string, and
     * parseSnoozeAtTime reads snoozeAtTime from it.
     */
    public String otherData = "";

    public long time = 0;
    public String extraData = "";
    public boolean selected = false;
    public boolean expanded = false;
    public String snoozeAtTime = "";
    public long lastModified;
    /**
     * A value below 25 on a lineType 4 entry triggers upgradeLegacyTodo; 40 is also the fromJson
     * default.
     */
    public int formatVersionCode = 40;
    public int itemType = 1;

    public boolean isSysCalendar = false;
    /**
     * Returned by isAlarmFlag for every event that is not a ScheduleEvent.
     */
    @Deprecated
    public boolean legacyFlag = false;
    public boolean localOnly = false;

    public boolean hidden = false;
    public int position = -1;
    public boolean highlighted = false;

    public boolean pinned = false;
    public int groupIndex = -1;

    /**
     * Replaced by isSingleDayEvent with the "peoples" array from data, or with an empty array when
     * that key is absent.
     */
    public JSONArray peoples = new JSONArray();

    public ArrayList<ContactBean> contacts = new ArrayList<>();
    public String label = "";
    public String tag = "";
    public String source = "";
    public boolean remote = false;
    public String extra = "";
    public int sortOrder = 0;
    public int groupId = 0;
    public int styleType = 0;
    public int state = 0;
    public String creatorUid = "";
    public long startMillis = 0L;
    public long endMillis = 0L;
    /**
     * When false, canEdit returns true whoever the creator is; fromJson accepts a boolean or 1/0
     * here and defaults to true.
     */
    public boolean coFlag = true;
    public int cycleType;
    public int cycleDay;
    public int cycleMonthDay;
    /**
     * Object.clone copies only the reference, so a copy shares this array with the original, and
     * the same holds for peoples and contacts.
     */
    public int[] reminderDays;
    public int reminderOffset;
    public int reminderUnit;
    public int repeatCount;
    public int repeatInterval;
    public int colorIndex;
    public String color = "";
    public String address = "";
    public String mapPicPath = "";
    public int priority;
    public int accomplish;
    /** The createTime column. */
    public long createTime = 0L;
    public boolean isCrossDay = false;
    public boolean isFestival = false;
    /** Set on a day's events whose start time has gone by. */
    public boolean passed = false;
    /** Filled by EventManager: the next reminder instant and its date parts. */
    public long remindTime = 0L;
    public int fireYear;
    public int fireMonth;
    public int fireDate;
    public int fireHour;
    public int fireMinute;
    /** Days until the next occurrence (from DateRepeatUtils.calcIntervalDays); expired when gone by. */
    public int daysLeft;
    public boolean expired = false;
    public long nextTimeMillis;
    /** The remark_count column. */
    public int remarkCount;
    public boolean isToday = false;
    public boolean clickDisabled = false;

    /**
     * These arrays are loaded through ApplicationManager.context on every construction, so that
     * context must be set before any CalendarEvent is created. Copies made by clone share the
     * arrays and do not reload them.
     */
    private String[] festivalCycles =
            ApplicationManager.context.getResources().getStringArray(R.array.festivalCycles);
    private String[] noticeNames =
            ApplicationManager.context.getResources().getStringArray(R.array.notice_name_arr);
    private String[] weekNames =
            ApplicationManager.context.getResources().getStringArray(R.array.zhouX);

    /**
     * Goes through copy, so a subclass that overrides copy also changes what clone returns.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    public String getFormattedStartTime() {
        return CalendarUtils.formatTime(startHour, startMinute);
    }

    /**
     * Keeps the low 7 bits as a 0/1 string padded with zeros on the left. For 5, "101" is padded
     * to "0000000101" and cut to the last 7 characters, "0000101". A negative value keeps only the
     * lowest 7 bits of its 32-character binary string.
     */
    public static String toPaddedBinary(int value) {
        String binary = "0000000" + Integer.toBinaryString(value);
        return binary.substring(binary.length() - 7, binary.length());
    }

    /**
     * Picks one entry of the alarm_repeat_type array from a day mask in which indexes 0 to 4 count
     * as weekdays and 5 and 6 as the other two days. repeatAllDay returns entry 3 at once. No day
     * set gives entry 0, all seven gives 1, exactly the five weekday slots gives 2, and anything
     * else gives 4. Example: with only index 5 set, allDay is 1 and weekDay is 0, so entry 4 is
     * returned.
     */
    public static String getRepeatTypeText(boolean[] byDay, Context context, boolean repeatAllDay){
        String text = "";

        String[] weekNames = context.getResources().getStringArray(R.array.alarm_repeat_type);
        if(repeatAllDay) return weekNames[3];
        int weekDay = 0;
        int allDay = 0;
        for (int i = 0; i < byDay.length; i++) {
            if(i >= 0 && i <=4 ){
                if(byDay[i]){
                    weekDay++;
                    allDay++;
                }
            }else if(i == 5 || i == 6){
                if(byDay[i]){
                    allDay++;
                }
            }
        }

        if(allDay == 0){
            text = weekNames[0];
        }else if(allDay == 7){
            text = weekNames[1];
        }else if(allDay == 5 && weekDay== 5){
            text = weekNames[2];
        }else{
            text = weekNames[4];
        }
        return text;
    }

    /**
     * Key names are the wire format and must match fromJson, including "isSyn", "createrUid", and
     * "nminute" for endMinute. Fields not listed here are not serialized. If a put fails, the keys
     * written so far are still returned.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("sid", serverId);
            json.put("flag", flag);
            json.put("isSyn", isSync);
            json.put("tx", txTime);
            json.put("lineType", lineType);

            json.put("title", title);
            json.put("note", note);
            json.put("catId", catId);
            json.put("isRing", isRing);
            json.put("ring", ring);
            json.put("isNormal", isNormal);

            json.put("syear", startYear);
            json.put("smonth", startMonth);
            json.put("sdate", startDate);
            json.put("shour", startHour);
            json.put("sminute", startMinute);
            json.put("nyear", endYear);
            json.put("nmonth", endMonth);
            json.put("ndate", endDate);
            json.put("nhour", endHour);
            json.put("nminute", endMinute);
            json.put("advance", advance);

            json.put("cycle", cycle);
            json.put("cycleWeek", cycleWeek);
            json.put("data", data);
            json.put("otherData", otherData);
            json.put("time", time);
            json.put("sub_catId", subCatId);
            json.put("formatVersionCode", formatVersionCode);
            json.put("createrUid", creatorUid);
            json.put("coFlag", coFlag);
            json.put("isSysCalendar", isSysCalendar);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Overwrites each field in toJson's key set and uses a default when a key is missing; null or
     * empty input leaves the object unchanged. Several defaults differ from the field
     * initializers: lineType becomes 2, catId 0, isRing 0 and isNormal 0. An exception partway
     * through keeps the fields already assigned before it.
     */
    public final void fromJson(String jsonStr) {
        if (jsonStr == null || jsonStr.equals("")) {
            return;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            id = json.has("id") ? json.getInt("id") : -1;
            serverId = json.has("sid") ? json.getString("sid") : "";
            flag = json.has("flag") ? json.getInt("flag") : 5;
            isSync = json.has("isSyn") ? json.getInt("isSyn") : 0;
            txTime = json.has("tx") ? json.getLong("tx") : 0L;
            lineType = json.has("lineType") ? json.getInt("lineType") : 2;

            title = json.has("title") ? json.getString("title") : "";
            note = json.has("note") ? json.getString("note") : "";
            catId = json.has("catId") ? json.getInt("catId") : 0;
            isRing = json.has("isRing") ? json.getInt("isRing") : 0;
            ring = json.has("ring") ? json.getString("ring") : "";
            isNormal = json.has("isNormal") ? json.getInt("isNormal") : 0;

            startYear = json.has("syear") ? json.getInt("syear") : 0;
            startMonth = json.has("smonth") ? json.getInt("smonth") : 0;
            startDate = json.has("sdate") ? json.getInt("sdate") : 0;
            startHour = json.has("shour") ? json.getInt("shour") : 0;
            startMinute = json.has("sminute") ? json.getInt("sminute") : 0;
            endYear = json.has("nyear") ? json.getInt("nyear") : 0;
            endMonth = json.has("nmonth") ? json.getInt("nmonth") : 0;
            endDate = json.has("ndate") ? json.getInt("ndate") : 0;
            endHour = json.has("nhour") ? json.getInt("nhour") : 0;
            endMinute = json.has("nminute") ? json.getInt("nminute") : 0;
            advance = json.has("advance") ? json.getLong("advance") : 0;

            cycle = json.has("cycle") ? json.getInt("cycle") : 0;
            cycleWeek = json.has("cycleWeek") ? json.getInt("cycleWeek") : 0;
            data = json.has("data") ? json.getString("data") : "";
            otherData = json.has("otherData") ? json.getString("otherData") : "";

            time = json.has("time") ? json.getLong("time") : 0;
            subCatId = json.has("sub_catId") ? json.getInt("sub_catId") : 0;
            formatVersionCode = json.has("formatVersionCode") ? json.getInt("formatVersionCode") : 40;

            // creatorUid is read from the JSON only when the object has none yet, so a value set
            // before the call wins.
            if (TextUtils.isEmpty(creatorUid)) {
                creatorUid = json.optString("createrUid", "");
            }
            // toJson writes coFlag as a boolean, other sources as 1/0
            Object coFlagValue = json.opt("coFlag");
            coFlag = coFlagValue instanceof Boolean ? (Boolean) coFlagValue : json.optInt("coFlag", 1) == 1;
            isSysCalendar = json.optBoolean("isSysCalendar", false);
            // Logs the parsed coFlag at error level on every call.
            MLog.e("co" + coFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts data under a key chosen by type (0 gives snoozeAtTime, 1 gives shareUrl) and returns
     * the resulting JSON string; the otherData argument itself is not changed. A blank or
     * whitespace-only otherData starts a fresh object. Otherwise the existing keys are kept and
     * the chosen key is overwritten. If otherData is not valid JSON, the initial empty result is
     * returned. Example: type 0, data "900" and otherData {"a":1} give
     * {"a":1,"snoozeAtTime":"900"}.
     */
    public static String putJsonExtra(String data, String otherData, int type) {
        String extra = "";
        String key = "";
        switch (type) {
            case 0:
                key = "snoozeAtTime";
                break;
            case 1:
                key = "shareUrl";
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(otherData.trim())) {
            JSONObject json = new JSONObject();
            try {
                json.put(key, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            extra = json.toString();
        } else {
            try {
                JSONObject json = new JSONObject(otherData);
                json.put(key, data);
                extra = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return extra;
    }

    /**
     * snoozeAtTime ends up "0" when otherData is empty, lacks the key or fails to parse. "0" is
     * set before parsing, so a failure cannot leave an older value in place.
     */
    public final void parseSnoozeAtTime() {
        if (TextUtils.isEmpty(otherData)) {
            snoozeAtTime = "0";
        } else {
            snoozeAtTime = "0";
            try {
                JSONObject json = new JSONObject(otherData);
                snoozeAtTime = json.has("snoozeAtTime") ? json.getString("snoozeAtTime") : "0";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void upgradeLegacyTodo() {
        if (lineType == 4 && formatVersionCode < 25 && !TextUtils.isEmpty(data)) {
            //todo格式 变化处理
            MLog.d("HHJ", "开始1.0版本todo数据兼容处理。。。。");
            try {
                JSONObject newData = new JSONObject();
                JSONArray todoList = new JSONArray();
                newData.put("star", 0);
                JSONObject oldData = new JSONObject(data);
                if (oldData.has("isDone")) {
                    if (oldData.optBoolean("isDone")) {
                        newData.put("isDone", 1);
                    } else {
                        newData.put("isDone", 0);
                    }
                } else {
                    newData.put("isDone", 0);
                }

                if (!TextUtils.isEmpty(note)) {
                    JSONObject oldNote = new JSONObject(note);
                    if (oldNote.has("todolist")) {
                        JSONArray oldTodolist = oldNote.getJSONArray("todolist");
                        JSONObject tempTodo;
                        JSONObject tempNote;
                        for (int i = 0; i < oldTodolist.length(); i++) {
                            tempTodo = oldTodolist.getJSONObject(i);
                            tempNote = new JSONObject();
                            tempNote.put("text", tempTodo.getString("content"));
                            tempNote.put("done", tempTodo.getBoolean("isDone") ? 1 : 0);
                            todoList.put(tempNote);
                        }
                    }
                }
                newData.put("list", todoList);
                data = newData.toString();
                note = "";
                subCatId = 4001;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shallow copy through Object.clone: primitives and string references are copied, while lists,
     * JSON arrays and int arrays are shared with the original. Returns null if clone throws.
     */
    public CalendarEvent copy() {
        CalendarEvent newEvent = null;
        try {
            newEvent = (CalendarEvent) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newEvent;
    }

    /**
     * Returns the int in column 7 of the first row from queryNoteGroupById(calType). It returns 0
     * when calType is -1, when the cursor is null or when the cursor has no rows. getInstance runs
     * first and its result is dropped. A non-null cursor is closed on every path.
     */
    public static int queryFieldById(Context mContext, int calType) {
        int grpState = 0;

        CalendarDatabase.getInstance(mContext);
        if (calType != -1) {
            Cursor cursor = CalendarDatabase.queryNoteGroupById(calType);

            if (cursor != null && cursor.moveToFirst()) {
                grpState = cursor.getInt(7);
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return grpState;
    }

    public final boolean isTodo() {
        return lineType == 3 || subCatId == 8001;
    }

    public final boolean isMemo() {
        return lineType == 2;
    }

    /**
     * An empty creatorUid is filled from data's createrUid and kept in the field; a parse failure,
     * such as with empty data, just leaves it empty. The event is editable when there is still no
     * creator, when the creator equals the user id from SyncPreferences, or when coFlag is false.
     */
    public final boolean canEdit(Context context) {
        if (TextUtils.isEmpty(creatorUid)){
            try {
                JSONObject jsonObject = new JSONObject(data);
                creatorUid = jsonObject.optString("createrUid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return TextUtils.isEmpty(creatorUid)
                || creatorUid.equals(SyncPreferences.getInstance(context).getUserId())
                || !coFlag;
    }

    /**
     * Does the same lookup as canEdit, then falls back to the SyncPreferences user id. Whichever
     * value is found is stored in creatorUid, so later calls skip the lookup.
     */
    public final String getCreatorUidOrDefault(Context context) {
        if (TextUtils.isEmpty(creatorUid)){
            try {
                JSONObject jsonObject = new JSONObject(data);
                creatorUid = jsonObject.optString("createrUid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(creatorUid)) {
            creatorUid = SyncPreferences.getInstance(context).getUserId();
        }
        return creatorUid;
    }

    /**
     * @return year, month, day
     */
    public final int[] getEndDateParts(long endTime) {
        if (endTime == 0 && !TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                String temp = json.optString("end_date");
                if (!TextUtils.isEmpty(temp)) {
                    endTime = Long.valueOf(temp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        int[] date = null;
        if (endTime != 0) {
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(endTime);
            date = new int[] {endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH) + 1, endCal.get(Calendar.DAY_OF_MONTH)};
        }
        return date;
    }

    /**
     * 是否是单天的日常
     */
    public final boolean isSingleDayEvent() {
        if (isSysCalendar || isNormal == 0 || cycle != 0 || lineType == 4 || lineType == 2)
            return false;

        try {
            JSONObject json = new JSONObject(data);
            peoples = json.has("peoples") ? json.getJSONArray("peoples") : new JSONArray();
            if (peoples.length() > 1) {
                return false;
            }

            String end_date = json.optString("end_date");
            if (!TextUtils.isEmpty(end_date)) {
                long endTime = Long.valueOf(end_date);
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(endTime);
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(time);
                // This is the timeline package's CalendarUtils, not the manager one imported at
                // the top.
                return cn.ralvitor.ecalendar.ui.timeline.CalendarUtils.isSameDay(startCal, endCal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * ScheduleEvent instances answer through that class's isAlarmFlag; any other event returns
     * legacyFlag.
     */
    public boolean isAlarmFlag() {
        if (this instanceof ScheduleEvent) {
            return ((ScheduleEvent) this).isAlarmFlag();
        } else {
            return legacyFlag;
        }
    }
}
