package cn.ralvitor.ecalendar.nongliManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for 1900-2100 from the usual month table, and the 24 solar terms.
 * Lunar months are 1-based; a leap month is flagged apart from its number.
 */
public final class CnNongLiManager {
    /**
     * One entry per lunar year from 1900: bits 0-3 the leap month (0 = none), bits 4-15 the big
     * (30-day) months from month 1 at bit 15, bit 16 set when the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    /** Minutes from the 1900 minor cold (6 Jan 1900 02:05 UTC) to each term within a year. */
    private static final int[] TERM_MINUTES = {
            0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551, 218072, 240693,
            263343, 285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795, 462224, 483532, 504758};

    public static final String[] lunarMonth = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    public static final String[] lunarDate = {
            "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /** The 24 solar terms from the minor cold (early January), two per Gregorian month. */
    public final String[] jieqi = {
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    /** Lunar new year 1900 fell on 31 January 1900. */
    private static final long BASE_DAY = dayNumber(1900, 1, 31);

    private static long dayNumber(int year, int month, int day) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    private static int info(int year) {
        return LUNAR_INFO[year - MIN_YEAR];
    }

    /** The leap month of the lunar year, 0 when it has none. */
    public final int leapMonth(int year) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return 0;
        }
        return info(year) & 0xf;
    }

    /** Days of the leap month, 0 when the year has none. */
    public final int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (info(year) & 0x10000) != 0 ? 30 : 29;
    }

    /** Days of the ordinary lunar month (1-12). */
    public final int monthDays(int year, int month) {
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12) {
            return 30;
        }
        return (info(year) & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /** Days of the lunar year. */
    private int yearDays(int year) {
        int sum = 348;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((info(year) & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(year);
    }

    /** Days of the Gregorian month. */
    public final int getGongliOneMonthDays(int year, int month) {
        GregorianCalendar c = new GregorianCalendar(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gregorian to lunar: [0] year, [1] month, [2] day, [3] days of that lunar month, [4] the
     * year's leap month, [5] days since the lunar new year, [6] 1 in a leap month.
     */
    public final long[] calGongliToNongli(int year, int month, int day) {
        long[] result = new long[7];
        long offset = dayNumber(year, month, day) - BASE_DAY;
        int lunarYear = MIN_YEAR;
        while (lunarYear < MAX_YEAR && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear);
            lunarYear++;
        }
        result[5] = offset;
        int leap = leapMonth(lunarYear);
        boolean isLeap = false;
        int lunarMonthNo = 1;
        int days = monthDays(lunarYear, 1);
        while (lunarMonthNo <= 12) {
            days = isLeap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonthNo);
            if (offset < days) {
                break;
            }
            offset -= days;
            if (!isLeap && lunarMonthNo == leap) {
                isLeap = true;
            } else {
                isLeap = false;
                lunarMonthNo++;
            }
        }
        result[0] = lunarYear;
        result[1] = lunarMonthNo;
        result[2] = offset + 1;
        result[3] = days;
        result[4] = leap;
        result[6] = isLeap ? 1 : 0;
        return result;
    }

    /** Lunar to Gregorian: {year, month, day}. A leap date not in the table falls to the ordinary month. */
    public final long[] nongliToGongli(int year, int month, int day, boolean isLeapMonth) {
        long offset = 0;
        for (int y = MIN_YEAR; y < year && y < MAX_YEAR; y++) {
            offset += yearDays(y);
        }
        int leap = leapMonth(year);
        for (int m = 1; m < month; m++) {
            offset += monthDays(year, m);
            if (m == leap) {
                offset += leapDays(year);
            }
        }
        if (isLeapMonth && leap == month) {
            offset += monthDays(year, month);
        }
        offset += day - 1;
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis((BASE_DAY + offset) * 86400000L);
        return new long[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** The lunar dates (as calGongliToNongli) of every day of the Gregorian month. */
    public final ArrayList<long[]> calNongliByMonth(int year, int month) {
        int days = getGongliOneMonthDays(year, month);
        ArrayList<long[]> list = new ArrayList<>(days);
        for (int d = 1; d <= days; d++) {
            list.add(calGongliToNongli(year, month, d));
        }
        return list;
    }

    /** Days from the first lunar date to the second (negative when the second is earlier). */
    public final int calNongliJiangeDays(int startYear, int startMonth, int startDay, boolean startLeap,
                                         int endYear, int endMonth, int endDay, boolean endLeap) {
        long[] s = nongliToGongli(startYear, startMonth, startDay, startLeap);
        long[] e = nongliToGongli(endYear, endMonth, endDay, endLeap);
        return (int) (dayNumber((int) e[0], (int) e[1], (int) e[2]) - dayNumber((int) s[0], (int) s[1], (int) s[2]));
    }

    /** Day of the Gregorian month on which solar term n (0 = minor cold) of the year falls. */
    public final int getJieqi(int year, int n) {
        double millis = 31556925974.7 * (year - 1900) + TERM_MINUTES[n] * 60000L + MINOR_COLD_1900;
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis((long) millis);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /** 6 Jan 1900 02:05 UTC in epoch milliseconds. */
    private static final long MINOR_COLD_1900 = dayNumber(1900, 1, 6) * 86400000L + (2 * 60 + 5) * 60000L;
}
