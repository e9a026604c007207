/*
 * Holds an alarm's settings on top of CalendarEvent. The constructor sets the event-type defaults
 * and loads two string arrays from app resources. parseAlarmData and toJson move interval,
 * sleepTimes and skipHoliday between the fields and a small JSON string keyed interval, sleepTimes
 * and skip_holiday.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import im.ecloud.ecalendar.pro.R;

import org.json.JSONObject;

public final class AlarmSetting extends CalendarEvent {
    public int sleepType;
    public int timeChoice;
    public int interval;//闹钟循环间隔
    public int sleepTimes;//闹钟循环次数
    public int skipHoliday;//是否跳过节假日
    public String timeStamp;
    public long lastFired;
    public boolean isEnabled;
    public boolean vibrate;
    String[] sleepTypeNames;
    String[] intervalNames;

    public AlarmSetting() {
        interval = 0;
        sleepTimes = 0;
        timeStamp = "";
        lastFired = 0L;
        isEnabled = false;
        vibrate = false;
        skipHoliday = 0;
        lineType = 5;
        catId = -1;
        isRing = 2;
        isNormal = 1;
        advance = 0L;
        subCatId = 5001;
        // Reads ApplicationManager.context, so that context must be set before any AlarmSetting is
        // built.
        sleepTypeNames = ApplicationManager.context.getResources().getStringArray(R.array.alarmsetting_sleeptype_chose);
        intervalNames = ApplicationManager.context.getResources().getStringArray(R.array.alarmsetting_time_chioce);
    }

    @Override
    public final String getFormattedStartTime() {
        return CalendarUtils.formatTwoDigits(startHour) + ":" + CalendarUtils.formatTwoDigits(startMinute);
    }

    /**
     * Null or empty input changes nothing. A missing key resets its field to 0. If the text isn't
     * JSON or a value can't be read as an int, the exception is printed and fields already
     * assigned keep their new values.
     */
    public final void parseAlarmData(String s) {
        if (!TextUtils.isEmpty(s))
            try {
                JSONObject jsonobject = new JSONObject(s);
                int i = jsonobject.has("interval") ? jsonobject.getInt("interval") : 0;
                interval = i;
                i = jsonobject.has("sleepTimes") ? jsonobject.getInt("sleepTimes") : 0;
                sleepTimes = i;
                // optInt falls back to 0 instead of throwing when skip_holiday is absent or not
                // numeric, so this key never aborts the parse.
                i = jsonobject.optInt("skip_holiday", 0);
                skipHoliday = i;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }

    /**
     * ai[0] is written as the interval and ai[1] as "sleepTimes", the keys parseAlarmData reads.
     * A short ai is caught: length 1 gives {"interval":x} alone, and null gives {}.
     */
    public final String toJson(int[] ai) {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("interval", ai[0]);
            jsonobject.put("sleepTimes", ai[1]);
            // skip_holiday comes from the field, not from ai, so toJson writes back whatever
            // parseAlarmData last read.
            jsonobject.put("skip_holiday", skipHoliday);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return jsonobject.toString();
    }




}
