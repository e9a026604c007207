package cn.ralvitor.ecalendar.tools.lunar;

import static org.junit.Assert.assertTrue;

import cn.ralvitor.ecalendar.bean.CalendarDay;

import java.util.TimeZone;

import org.junit.Test;

public class MoonPhaseCalculatorTest {

	/** The full moon of 25 January 2024 (17:54 UTC) is reported on the 25th. */
	@Test
	public void findsKnownFullMoon() {
		boolean found = false;
		for (CalendarDay day : MoonPhaseCalculator.getInstance().getMonthPhases(2024, 1, TimeZone.getTimeZone("UTC"))) {
			found |= day.year == 2024 && day.month == 1 && day.day == 25 && day.phase == 2;
		}
		assertTrue(found);
	}
}
