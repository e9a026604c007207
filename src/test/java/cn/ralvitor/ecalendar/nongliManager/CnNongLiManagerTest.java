/*
 * Checks Gregorian-to-lunar conversion and back, reading the result array as year at index 0,
 * month at 1, day at 2 and a leap-month flag at 6.
 */
package cn.ralvitor.ecalendar.nongliManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CnNongLiManagerTest {
    private final CnNongLiManager manager = new CnNongLiManager();

    @Test
    public void lunarNewYear2024() {
        long[] lunar = manager.calGongliToNongli(2024, 2, 10);
        assertEquals(2024, lunar[0]);
        assertEquals(1, lunar[1]);
        assertEquals(1, lunar[2]);
        assertEquals(0, lunar[6]);
        long[] eve = manager.calGongliToNongli(2024, 2, 9);
        assertArrayEquals(new long[] {2023, 12, 30}, new long[] {eve[0], eve[1], eve[2]});
    }

    @Test
    public void leapSecondMonth2023() {
        assertEquals(2, manager.leapMonth(2023));
        long[] lunar = manager.calGongliToNongli(2023, 3, 22);
        assertEquals(2, lunar[1]);
        assertEquals(1, lunar[2]);
        assertEquals(1, lunar[6]);
        // 2023 repeats its second lunar month: the leap month's first day falls on 22 March and
        // the ordinary one's on 20 February, 30 days apart (8 days left of February plus 22 in
        // March), which the interval check below confirms.
        assertArrayEquals(new long[] {2023, 3, 22}, manager.nongliToGongli(2023, 2, 1, true));
        assertArrayEquals(new long[] {2023, 2, 20}, manager.nongliToGongli(2023, 2, 1, false));
        assertEquals(30, manager.calNongliJiangeDays(2023, 2, 1, false, 2023, 2, 1, true));
    }
}
