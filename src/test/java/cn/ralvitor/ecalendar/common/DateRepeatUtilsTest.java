package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertArrayEquals;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateRepeatUtilsTest {

    private static int[] next(boolean solar, int y, int m, int d, int ay, int am, int ad, int type, int interval) {
        return Arrays.copyOf(DateRepeatUtils.calcIntervalDays(solar, y, m, d, false, ay, am, ad, type, interval), 4);
    }

    /** A yearly repeat whose day has passed this year moves to next year. */
    @Test
    public void yearlyRepeatRollsToNextYear() {
        assertArrayEquals(new int[] {269, 2024, 3, 5}, next(true, 2023, 6, 10, 2020, 3, 5, 1, 0));
    }

    /** A monthly repeat on the 31st lands on the last day of a shorter month. */
    @Test
    public void monthlyRepeatClampsToMonthEnd() {
        assertArrayEquals(new int[] {18, 2023, 2, 28}, next(true, 2023, 2, 10, 2022, 12, 31, 2, 0));
    }

    /** A weekly repeat on Mondays (bit 64) from Wednesday 7 Feb 2024 gives Monday the 12th. */
    @Test
    public void weeklyRepeatFindsNextMarkedWeekday() {
        assertArrayEquals(new int[] {5, 2024, 2, 12}, next(true, 2024, 2, 7, 2024, 1, 1, 3, 64));
    }

    /** A lunar yearly repeat (8th month, 15th) counted from lunar New Year 2024 is Mid-Autumn 2024. */
    @Test
    public void lunarYearlyRepeatFindsThisYearsDate() {
        int[] r = next(false, 2024, 1, 1, 1990, 8, 15, 1, 0);
        assertArrayEquals(new int[] {220, 2024, 8, 15}, r);
        long[] solar = new CnNongLiManager().nongliToGongli(r[1], r[2], r[3], false);
        assertArrayEquals(new long[] {2024, 9, 17}, Arrays.copyOf(solar, 3));
    }
}
