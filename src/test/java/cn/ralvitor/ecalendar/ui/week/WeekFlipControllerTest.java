package cn.ralvitor.ecalendar.ui.week;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The week strip: a day picked in the shown week keeps its own year. */
@RunWith(RobolectricTestRunner.class)
public class WeekFlipControllerTest {

    @Test
    public void dayAcrossNewYearInShownWeekTakesItsYear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeekFlipController controller = new WeekFlipController(activity, null, 0, 0, 0);
        // The shown week runs from Mon 29 Dec 2025 to Sun 4 Jan 2026; the 30th is selected.
        ArrayList<CalendarDayBean> week = ((MyMonthView4Week) controller.flowView.getChildAt(1)).getDayList();
        for (int i = 0; i < 7; i++) {
            CalendarDayBean bean = new CalendarDayBean();
            bean.year = i < 3 ? 2025 : 2026;
            bean.month = i < 3 ? 12 : 1;
            bean.day = i < 3 ? 29 + i : i - 2;
            week.add(bean);
        }
        controller.selectedYear = 2025;
        controller.selectedMonth = 12;
        controller.selectedDay = 30;

        controller.selectDate(2026, 1, 2, false);

        assertEquals(2026, controller.selectedYear);
        assertEquals(1, controller.selectedMonth);
        assertEquals(2, controller.selectedDay);
    }
}
