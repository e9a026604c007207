/*
 * Computes the days in one month on which the four main moon phases fall. getMonthPhases turns the
 * month's first day into a Julian Day and advances the lunation number K past it. It then uses
 * correctedPhaseTime to get the Julian Days of new moon, first quarter, full moon, last quarter
 * and the next new moon. Each phase is converted to a date after adding the time zone's raw
 * offset, and only dates in the requested month are kept. This runs for three passes, each
 * starting from the next new moon found by the pass before, and monthDays grows with each call on
 * the same instance.
 */
package cn.ralvitor.ecalendar.tools.lunar;

import cn.ralvitor.ecalendar.bean.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 月相变化计算器
 */
public final class MoonPhaseCalculator {
	/**
	 * The different phases of the moon.
	 * The phase of each returned day is an index into this array.
	 */
	public final static String[] phaseNames = {"New Moon", "First Quarter", "Full Moon", "Last Quarter"};
	/**
	 * Five slots: the four phases in phaseNames order, then the next new moon; the field is
	 * static, so every instance shares it.
	 */
	private static double[] phaseTimes = {0.0, 0.0, 0.0, 0.0, 0.0};
	
	private ArrayList<CalendarDay> allDays = new ArrayList<CalendarDay>();
	private ArrayList<CalendarDay> monthDays = new ArrayList<CalendarDay>();
	
	public static MoonPhaseCalculator getInstance(){
		return new MoonPhaseCalculator();
	}
	
	/**
	 * 获取指定年、月的月相变化的日子
	 * @param year  年
	 * @param month  月
	 * @param tz 时区
	 */
	public final ArrayList<CalendarDay> getMonthPhases(int year, int month, TimeZone tz) {
		// Three passes, each covering one lunation.
		int num_months = 3;
		int y = year;
		int m = month - 1;
		
		// Raw offset in days: an 8-hour offset gives 28800000 ms, then 28800 s, then about 0.3333
		// day.
		double offset = tz.getRawOffset() / 1000 / 86400.0;
		
		int d = 1;
		for (int i = 0; i <= num_months - 1; i++) {
			int Y;
			int M;
			// January and February count as months 13 and 14 of the year before, as the Julian Day
			// formula requires.
			if (m > 2) {
				Y = y;
				M = m + 1;
			} else {
				Y = y - 1;
				M = m + 12 + 1;
			}
			int D = d;
			
			int B = -2;
			// Gregorian dates from the 1582 reform onward take the century correction Y/400 -
			// Y/100; earlier dates use -2.
			if (y > 1582 || (y == 1582 && (m > 10 || (m == 10 && d >= 15)))) {
				B = Y / 400 - Y / 100;
			}
			
			double CT = Math.floor(365.25 * (Y + 4716));
			double MT = Math.floor(30.6001 * (M));
			
			double JD = B + (CT + MT) + D - 1524.5;
			
			m = m - 1;
			
			// 推算朔望月序号
			double K = Math.floor((m * 0.08333333333333333 + y - 1900.0) * 12.3685);
			// Estimates the mean new moon for lunation K, using a time 45 days before the month
			// start for the century term.
			double TJD0 = trueIlluminationJd(0.5 + JD - 45, K);
			
			double K0 = TJD0;
			// Advances K one lunation at a time until the estimate held in TJD0 falls after JD; if
			// the first estimate is already after JD, K stays as it is.
			while (true) {
				K0 = K0 + 29.53058868;// 1朔望月
				double TJD = trueIlluminationJd(K0, K + 1);
				if (TJD0 > JD) {
					break;
				}
				TJD0 = TJD;
				K = K + 1;
			}
			
			phaseTimes[0] = correctedPhaseTime(K, 0.00);// 朔月发生时间
			
			phaseTimes[1] = correctedPhaseTime(K, 0.25);// 上弦月发生时间
			
			phaseTimes[2] = correctedPhaseTime(K, 0.50);// 望月发生时间
			
			phaseTimes[3] = correctedPhaseTime(K, 0.75);// 下弦月发生时间
			
			phaseTimes[4] = correctedPhaseTime(K + 1, 0);// 下个朔月发生时间
			
			// Stops before the last slot, so only the four phases are turned into days.
			for (int phase = 0; phase < phaseTimes.length - 1; phase++) {
				Calendar cd = julianToCalendar(phaseTimes[phase] + offset);
				// The last argument is the phase index, which points into phaseNames.
				CalendarDay calendarDay = new CalendarDay(cd.get(Calendar.YEAR), cd.get(Calendar.MONTH) + 1, cd.get(Calendar.DAY_OF_MONTH), phase);
				// Phases that land in a neighbouring month are dropped.
				if (month == cd.get(Calendar.MONTH) + 1) {
					monthDays.add(calendarDay);
				}
			}
			
			// The next new moon's date seeds the next pass.
			Calendar new_moon = julianToCalendar(phaseTimes[phaseTimes.length - 1] + offset);
			
			y = new_moon.get(Calendar.YEAR);
			m = new_moon.get(Calendar.MONTH) + 1;
			d = new_moon.get(Calendar.DAY_OF_MONTH);
		}
		
		return monthDays;
	}
	
	/**
	 * Mean new-moon Julian Day for lunation K: a linear term of 29.53058868 days per lunation plus
	 * small quadratic, cubic and periodic corrections. The century count T comes from the first
	 * argument, measured from Julian Day 2415020.0.
	 */
	private static double trueIlluminationJd(double TJD, double K) {
		double T = (TJD - 2415020.0) / 36525;//计算时间原点之后的世纪数
		//2415020.0为起点
		double T2 = T * T;
		
		return sinDeg(132.87 * T + 166.56 - 0.009173 * T2) * 0.00033
			+ (2415020.75933 + 29.53058868 * K + 0.0001178 * T2 - T2 * T * 0.000000155);
	}
	
	/**
	 * Adds the phase fraction to K, so K=1236 with phase 0.5 gives 1236.5. It computes the mean
	 * phase time J0 and the angles M1, M2 and F, then adds a periodic correction sum. New and full
	 * moons use one set of coefficients and the quarters use another.
	 */
	private static double correctedPhaseTime(double K, double phase) {
		K = K + phase;
		double T = K / 1236.85; // Time in Julian centuries from
		// 1900 January 0.5
		double T2 = T * T;
		double T3 = T2 * T;
		/** 平朔望时刻 **/
		double J0 = 2415020.75933 + 29.53058868 * K + 0.0001178 * T2
			- 0.000000155 * T3 + 0.00033 * sinDeg(166.56 + 132.87 * T - 0.00917300 * T2);
		
		/** 太阳的平近点角 **/
		double M1 = 359.2242 + 29.10535608 * K - 0.0000333 * T2 - 0.00000347 * T3;
		
		/** 月亮的平近点角 **/
		double M2 = 306.0253 + 385.81691806 * K + 0.0107306 * T2 + 0.00001236 * T3;
		/** 月亮的纬度参数 **/
		double F = 21.2964 + 390.67050646 * K - 0.0016528 * T2 - 0.00000239 * T3;
		
		double c1;
		// Compares within 0.01 instead of testing equality, since the phase is a double; 0.00
		// selects new moon and 0.50 full moon.
		if ((phase < 0.01) || (Math.abs(phase - 0.5) < 0.01)) {
			/** 新月或者满月时的时间具体修正数据 **/
			c1 = (0.1734 - 0.000393 * T) * sinDeg(M1) + 0.0021 * sinDeg(M1 + M1) - 0.4068
				* sinDeg(M2) + 0.0161 * sinDeg(M2 + M2) - 0.0004
				* sinDeg(M2 + M2 + M2) + 0.0104 * sinDeg(F + F) - 0.0051
				* sinDeg(M1 + M2) - 0.0074 * sinDeg(M1 - M2) + 0.0004
				* sinDeg(F + F + M1) - 0.0004 * sinDeg(F + F - M1) - 0.0006
				* sinDeg(F + F + M2);
			c1 = sinDeg(F + F - M2) * 0.0010 + c1 + 0.0005 * sinDeg(M1 + M2 + M2) + J0;
		} else {
			/** 上弦月或者下弦月时的时间具体修正数据 **/
			c1 = (0.1721 - 0.0004 * T) * sinDeg(M1) + 0.0021 * sinDeg(M1 + M1) - 0.6280
				* sinDeg(M2) + 0.0089 * sinDeg(M2 + M2) - 0.0004
				* sinDeg(M2 + M2 + M2) + 0.0079 * sinDeg(F + F) - 0.0119
				* sinDeg(M1 + M2) - 0.0047 * sinDeg(M1 - M2) + 0.0003
				* sinDeg(F + F + M1) - 0.0004 * sinDeg(F + F - M1) - 0.0006
				* sinDeg(F + F + M2);
			c1 = sinDeg(F + F - M2) * 0.0021 + c1 + 0.0003 * sinDeg(M1 + M2 + M2) + 0.0004
				* sinDeg(M1 - M2 + M2) - 0.0003 * sinDeg(M1 + M1 + M2);
			double W = 0.0028 - 0.0004 * cosDeg(M1) + 0.0003 * cosDeg(M2);
			// W is subtracted for the last quarter (0.75) and added for the first quarter (0.25).
			c1 = Math.abs(phase - 0.75) < 0.01 ? c1 - W + J0 : c1 + W + J0;
		}
		return c1;
	}
	
	private static double cosDeg(double x) {
		// Converts degrees to radians (pi/180) before calling Math.cos.
		return Math.cos(0.017453292519943 * x);
	}
	
	/**
	 * Converts degrees to radians (pi/180) before calling Math.sin.
	 */
	private static double sinDeg(double x) {
		return Math.sin(0.017453292519943 * x);
	}
	
	/**
	 * Turns a Julian Day into a calendar date using the Gregorian conversion, which is applied to
	 * every input.
	 */
	private static Calendar julianToCalendar(double jd) {
		Calendar calendar = Calendar.getInstance();

		// Adds 0.5 because Julian Days begin at noon, so floor gives the civil day.
		double intg = Math.floor(jd + 0.5);
	    double E = Math.floor((intg - 1867216.25) / 36524.25);
	    double G = intg + 1 + E - Math.floor(E / 4);
	    double H = G + 1524;
	    double I = Math.floor((H - 122.09) / 365.25);
	    double J = Math.floor(365.25 * I);
	    double K = Math.floor((H - J) / 30.6001);

	    double day = H - J - Math.floor(30.6001 * K);
	    
		double month;
		// K from 14 to 25 gives January or February (K - 13), and any other K gives K - 1.
		if (K - 13 <= 12 && K - 13 > 0) {
			month = K - 13;
		} else {
			month = K - 1;
		}
		// January and February take 4715 off instead of 4716, since the formula counts them in the
		// previous year.
		if (month == 1 || month == 2) {
			I -= 4715;
		} else {
			I -= 4716;
		}
		
		int y = (int) I;
		int m = (int) (month - 1);
		int d = (int) day;
		// Calendar months are zero-based, hence month - 1, and the time-of-day fields keep the
		// values from getInstance.
		calendar.set(y, m, d);
		return calendar;
	}
	
}
