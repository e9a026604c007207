package cn.ralvitor.ecalendar.manager;

import java.util.Calendar;

import cn.ralvitor.ecalendar.ApplicationManager;

import im.ecloud.ecalendar.pro.R;

/**
 * Day-of-week text of a time stamp, for the message list's date header.
 */
public final class DateTextUtils {

    /** The short week-day name (R.array.zhouX, Sunday first) of the day that millis falls on. */
    public static String getWeekText(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return ApplicationManager.appContext.getResources().getStringArray(R.array.zhouX)[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
