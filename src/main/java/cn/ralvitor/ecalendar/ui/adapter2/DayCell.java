/*
 * Holds one day's data for the adapters in this package: a date, a free tag that the view holders
 * cast to WeatherEvent or WeatherInfo, display texts and flags. refresh derives subtitle,
 * lunarIndex, displayText and dateKey from year, month, day and label, so it must run again after
 * any of them change.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Calendar;

public final class DayCell {

    public int position = -1;

    public Object tag = null;

    public String label = "";

    public int state = Calendar.SUNDAY;

    public int year;

    public int month;

    public int day;

    public String subtitle = "";

    public String displayText = "";

    public int lunarIndex;

    public int dayType;

    public boolean selected = false;

    public WeatherInfo event = null;

    public long dateKey = 0L;

    public final void refresh() {
        // always true, so the date texts are always rebuilt
        if (TextUtils.isEmpty(null)) {
            subtitle = CalendarUtils.formatDate(ApplicationManager.appContext, false, false, true, year, month, day);
            lunarIndex = CalendarUtils.getDayIndex(year, month, day);
            String text = CalendarUtils.getDayIndexText(lunarIndex);
            // With an empty label the day-index text is shown alone; otherwise label "A" and text
            // "T" give "A · T".
            if (TextUtils.isEmpty(label)) {
                displayText = text;
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(label).append(" \u00b7 ").append(text);
                displayText = builder.toString();
            }
        } else {
            subtitle = null;
            displayText = null;
        }
        // Packs the date as decimal digits, two each for month and day: month 11 and day 9 add
        // 1109 to year times 10000. The L suffixes keep the sum in long.
        dateKey = year * 10000L + month * 100L + day;
    }
}
