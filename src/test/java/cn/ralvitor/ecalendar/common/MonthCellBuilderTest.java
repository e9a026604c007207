/*
 * Checks the month data the calendar screens use for February 2024, March 2024 and April 2025
 * under a zh-rCN locale. Each test first stores its events, holidays or days off through
 * CalendarDatabase. It then reads cells back through ApplicationManager's getMonthData and
 * loadMonthData or through MonthCellBuilder's buildMonth and getDayCell, and asserts lunar labels,
 * solar terms, event counts and where repeating events fall.
 */
package cn.ralvitor.ecalendar.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEntry;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.EventCategory;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The zh-rCN locale is fixed because the lunar and solar-term labels asserted below are the
 * Chinese texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MonthCellBuilderTest {

    /** February 2024 as the month view gets it: laid out from Sunday, lunar labels, a stored event. */
    @Test
    public void buildsFebruary2024Grid() {
        ApplicationManager app = (ApplicationManager) RuntimeEnvironment.getApplication();
        // The database is opened on the application before any static insert or query.
        CalendarDatabase.getInstance(app);
        CalendarEvent event = new CalendarEvent();
        event.lineType = 2;
        event.subCatId = 1000;
        event.title = "Dentist";
        event.startYear = 2024;
        event.startMonth = 2;
        event.startDate = 20;
        event.startHour = 10;
        CalendarDatabase.insertCalendarEvent(event);

        // One cell per day of the month: February 2024 is a leap February, so 29 cells with day d
        // at index d − 1.
        ArrayList<CalendarDayBean> days = app.getMonthData(2024, 2, true);
        assertEquals(29, days.size());
        // Index 9 is 10 February, lunar New Year's Day 2024.
        CalendarDayBean newYear = days.get(9);
        assertEquals(10, newYear.day);
        assertEquals(1, newYear.lunarMonth);
        assertEquals(1, newYear.lunarDay);
        assertEquals("正", newYear.lunarMonthText);
        assertEquals("初一", newYear.defaultName);
        // Index 18 is 19 February, which carries a solar-term name but no event.
        assertEquals("雨水", days.get(18).termName);
        // Index 19 is 20 February, the day the event was stored on.
        assertEquals(1, days.get(19).count);
        assertEquals("Dentist", days.get(19).events.get(0).title);
        assertEquals(0, days.get(18).count);

        final ArrayList<ArrayList<CalendarDayBean>> grids = new ArrayList<>();
        // grids.get(0) below is read right after this call returns, so it depends on the listener
        // being called before loadMonthData returns.
        app.loadMonthData(2024, 2, new OnWeekDataListener() {
            @Override
            public void onDataLoaded(ArrayList<CalendarDayBean> grid, boolean full) {
                grids.add(grid);
            }
        }, null);
        ArrayList<CalendarDayBean> grid = grids.get(0);
        // 1 February 2024 is a Thursday: the grid opens with 28 to 31 January.
        assertEquals(1, grid.get(0).month);
        // Sunday-first layout: Thursday 1 February has 4 days before it (28–31 January), putting 1
        // February at index 4 with weekDay 4. The grid then has 4 + 29 = 33 cells, padded to 35 (5
        // weeks) with 1–2 March.
        assertEquals(28, grid.get(0).day);
        assertEquals(1, grid.get(4).day);
        assertEquals(4, grid.get(4).weekDay);
        assertEquals(35, grid.size());
    }

    /** A weekly event lands on its weekday only; a public holiday and its day off mark their day. */
    @Test
    public void weeklyEventAndHolidayDayOff() {
        ApplicationManager app = (ApplicationManager) RuntimeEnvironment.getApplication();
        CalendarDatabase.getInstance(app);
        CalendarEvent weekly = new CalendarEvent();
        weekly.lineType = 2;
        weekly.subCatId = 1000;
        weekly.title = "Swim";
        weekly.startYear = 2024;
        weekly.startMonth = 3;
        weekly.startDate = 4;
        weekly.cycle = 3;
        weekly.cycleWeek = 0x40; // Monday
        CalendarDatabase.insertCalendarEvent(weekly);
        CalendarEntry holiday = new CalendarEntry();
        holiday.key = 1;
        holiday.name = "Women's Day";
        holiday.syear = 2024;
        holiday.smonth = 3;
        holiday.sdate = 8;
        CalendarDatabase.saveHoliday(holiday);
        EventCategory dayOff = new EventCategory();
        dayOff.year = 2024;
        dayOff.month = 3;
        dayOff.date = 8;
        dayOff.flag = 0;
        CalendarDatabase.insertDayOff(dayOff, "CN");

        // Cells for March 2024 only, with day d at index d − 1.
        ArrayList<CalendarDayBean> days = new MonthCellBuilder().buildMonth(app, 2024, 3, true);
        for (CalendarDayBean day : days) {
            // Mondays (weekDay 1) have the weekly event; the 8th has the holiday. 8 March 2024 is
            // a Friday, so no day expects 2.
            int expected = (day.weekDay == 1 ? 1 : 0) + (day.day == 8 ? 1 : 0);
            assertEquals("day " + day.day, expected, day.count);
        }
        // Index 7 is 8 March; the holiday reaches the cell as an event flagged as a festival.
        CalendarEvent festival = days.get(7).events.get(0);
        assertEquals("Women's Day", festival.title);
        assertTrue(festival.isFestival);
        // The day-off record gives 8 March a notifyId of 0, while 9 March has −1.
        assertEquals(0, days.get(7).notifyId);
        assertEquals(-1, days.get(8).notifyId);
    }

    /** The day view shows a monthly event on the 31st only on its day (the 30th in April). */
    @Test
    public void monthlyEventOn31stInDayCell() {
        ApplicationManager app = (ApplicationManager) RuntimeEnvironment.getApplication();
        CalendarDatabase.getInstance(app);
        CalendarEvent monthly = new CalendarEvent();
        monthly.lineType = 2;
        monthly.subCatId = 1000;
        monthly.title = "Rent";
        monthly.startYear = monthly.endYear = 2025;
        monthly.startMonth = monthly.endMonth = 1;
        monthly.startDate = monthly.endDate = 31;
        monthly.cycle = 2;
        CalendarDatabase.insertCalendarEvent(monthly);

        MonthCellBuilder builder = new MonthCellBuilder();
        // April has 30 days, so the 31st-of-month repeat falls on the 30th; the 29th and a
        // mid-month day a year later have no events.
        assertEquals("Rent", builder.getDayCell(app, 2025, 4, 30).events.get(0).title);
        assertEquals(0, builder.getDayCell(app, 2025, 4, 29).events.size());
        assertEquals(0, builder.getDayCell(app, 2026, 4, 15).events.size());
    }
}
