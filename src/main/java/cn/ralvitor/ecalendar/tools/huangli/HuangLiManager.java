/*
 * Builds, for one month, a list of each day number with its sexagenary day name. getInstance
 * lazily creates one shared manager under a lock. getMonthItems walks the month's days in the
 * given time zone, turns each local date into a count of days since 1970-01-01, and maps that
 * count to a place in the 60-day cycle.
 */
package cn.ralvitor.ecalendar.tools.huangli;

import cn.ralvitor.ecalendar.bean.HuangLiItemBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 黄历：给出一个月每天的干支日
 */
public final class HuangLiManager {
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    /** 1970-01-01 是辛巳日，六十甲子中的第 17 个（从 0 起） */
    private static final int EPOCH_GANZHI = 17;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static HuangLiManager instance;

    public static synchronized HuangLiManager getInstance() {
        if (instance == null) {
            instance = new HuangLiManager();
        }
        return instance;
    }

    /** 某月每一天（从 1 日起）的干支日，日期按 timeZone 的日界计算 */
    public ArrayList<HuangLiItemBean> getMonthItems(int year, int month, TimeZone timeZone) {
        ArrayList<HuangLiItemBean> items = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.clear();
        // month is 1-based here, while Calendar months start at 0.
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            long millis = calendar.getTimeInMillis();
            long epochDay = Math.floorDiv(millis + timeZone.getOffset(millis), DAY_MILLIS);
            // floorMod keeps dates before 1970 in range: epochDay -1 gives index 16, which is 庚辰.
            int index = (int) Math.floorMod(epochDay + EPOCH_GANZHI, 60L);
            // Because 60 is a multiple of both 10 and 12, index % 10 and index % 12 always form a
            // valid stem and branch pair.
            items.add(new HuangLiItemBean(day, GAN[index % 10] + ZHI[index % 12] + "日"));
        }
        return items;
    }
}
