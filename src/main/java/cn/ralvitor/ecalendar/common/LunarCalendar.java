/*
 * Computes, for each day of a Gregorian month, a value from 0 to 5 taken from that day's lunar
 * month and lunar day. For every day it gets an integer day number from JD, then iterates
 * sunLongitude to find when the sun last reached a multiple of 90 degrees and the three following
 * multiples of 30. It finds five consecutive new moons with calcNewMoon, numbers the lunar months
 * between them with at most one leap month, and locates the day among them. The instance arrays
 * and counters are scratch space, rewritten for every day of every call.
 */
package cn.ralvitor.ecalendar.common;

public final class LunarCalendar {

	/**
	 * Result for one day: [0] year, [1] leap flag, [2] lunar month, [3] lunar day. Only [2] and
	 * [3] feed the returned value.
	 */
	private int[] dateResult;
	private double julian;
	private int year, month, day;
	private double[][] sunTerms = new double[4][2];
	private double[] moonTimes = new double[5];
	private double[][] monthTerms = new double[4][2];	
	private int step;

	public LunarCalendar() {
		dateResult = new int[4];
	}

	/**
	 * Returns one entry per day, with index i for day i + 1. February follows the Gregorian leap
	 * rule (1900 gives 28 days, 2000 gives 29); every month not in the 31-day list, including
	 * out-of-range values, gets 30.
	 */
	public final int[] getRokuyo(int year, int month) {
		int days = 30;
		if (month == 2)
			days = ((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0) ? 29 : 28;
		else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12)
			days = 31;

		int[] rokuyo = new int[days];

		for (int i = 0; i < days; i++) {
			this.year = year;
			this.month = month;
			this.day = i + 1;

			julian = JD(this.year, this.month, this.day);
			double dayJd = julian;

			dateResult[0] = this.year;
			dateResult[2] = this.month;
			dateResult[3] = this.day;

			// st0 is the whole day number and tt0 its fraction shifted by 9/24 day. jyt is the sun
			// longitude at that moment rounded down to a multiple of 90; for example, 100.3
			// becomes 90.
			double st0 = (int) dayJd;
			double tt0 = dayJd - st0 - (9 / 24d);
			double jyt = 90 * (int) (sunLongitude((0.5 + tt0) / 36525 + (st0 - 2451545) / 36525) / 90);

			double k = 0;
			double deltat = 1;

			// 迭代求太阳黄经为 jyt 的时刻
			while (abs(deltat + k) > 1.1574074074074073e-05) {
				// Each pass converts the remaining longitude gap into days at 365.2 days per 360
				// degrees, splits that into whole days k and a fraction deltat, and moves the time
				// back by both. The loop ends once k + deltat is below the threshold.
				double delta = sunLongitude((0.5 + tt0) / 36525 + (st0 - 2451545) / 36525) - jyt;

				// Wrapping the gap into -180..180 approaches a target across 0/360 the short way;
				// for example, 359.5 - 0 becomes -0.5.
				if (delta > 180)
					delta = delta - 360;
				else if (delta < -180)
					delta = delta + 360;

				k = (int) (365.2 * delta / 360);
				deltat = delta * 365.2 / 360 - k;

				st0 = st0 - k;
				tt0 = tt0 - deltat;

				if (tt0 < 0) {
					tt0 = tt0 + 1;
					st0 = st0 - 1;
				}
			}

			monthTerms[0][0] = (9 / 24d) + tt0;
			monthTerms[0][0] += st0;
			monthTerms[0][1] = jyt;

			sunTerms[0][0] = monthTerms[0][0];
			sunTerms[0][1] = monthTerms[0][1];

			// Each further point is searched from 32 days after the previous one, aiming at that
			// moment's longitude rounded down to a multiple of 30, with the same iteration as
			// above.
			for (step = 1; step < 4; step++) {
				double st = sunTerms[(step - 1)][0] + 32;
				double stDay = (int) st;
				double tt = st - stDay - (9 / 24d);
				double term = 30 * (int) (sunLongitude((0.5 + tt) / 36525 + (stDay - 2451545) / 36525) / 30);

				double termK = 0;
				double termDelta = 1;

				while (abs(termDelta + termK) > 1.1574074074074073e-05) {
					double delta = sunLongitude((0.5 + tt) / 36525 + (stDay - 2451545) / 36525) - term;

					if (delta > 180)
						delta = delta - 360;
					else if (delta < -180)
						delta = delta + 360;

					termK = (int) (365.2 * delta / 360);
					termDelta = delta * 365.2 / 360 - termK;

					stDay = stDay - termK;
					tt = tt - termDelta;

					if (tt < 0) {
						tt = tt + 1;
						stDay = stDay - 1;
					}
				}

				sunTerms[step][0] = (9 / 24d) + tt;
				sunTerms[step][0] += stDay;
				sunTerms[step][1] = term;
			}

			// Each next new moon is searched 30 days after the previous one. When the two land
			// within 26 whole days, the same moon was found again and the search restarts 35 days
			// on.
			moonTimes[0] = calcNewMoon(sunTerms[0][0]);

			for (step = 1; step < 5; step++) {
				julian = moonTimes[(step - 1)] + 30;
				moonTimes[step] = calcNewMoon(julian);

				if (abs((int) moonTimes[(step - 1)] - (int) moonTimes[step]) <= 26)
					moonTimes[step] = calcNewMoon(moonTimes[(step - 1)] + 35);
			}
			// Realigns by one place. If the second new moon is on or before the first point's day,
			// the times shift left and one more is added; if the first is after that day, they
			// shift right and a new first is searched from 27 days earlier.
			if ((int) moonTimes[1] <= (int) sunTerms[0][0]) {
				for (step = 0; step < 4; step++) {
					moonTimes[step] = moonTimes[step + 1];
				}
				moonTimes[4] = calcNewMoon(moonTimes[3] + 35);
			} else if ((int) moonTimes[0] > (int) sunTerms[0][0]) {
				for (step = 4; step > 0; step--) {
					moonTimes[step] = moonTimes[step - 1];
				}
				moonTimes[0] = calcNewMoon(moonTimes[0] - 27);
			}
			// True when the fifth new moon's day is on or before the fourth point's day; only then
			// is a leap month assigned below.
			boolean leapMonth = (int) moonTimes[4] <= (int) sunTerms[3][0];
			boolean sameDay = false;

			int[][] moonDates = new int[5][3];
			// Rows are {month number, leap flag, new-moon day}. The first month number is the
			// first point's longitude / 30 + 2; for example, 270 gives 11.
			moonDates[0][0] = (int) (sunTerms[0][1] / 30) + 2;

			if (moonDates[0][1] > 12)
				moonDates[0][0] = moonDates[0][0] - 12;
			moonDates[0][2] = (int) moonTimes[0];
			moonDates[0][1] = 0;
			int moonIndex;
			for (moonIndex = 1; moonIndex < 5; moonIndex++) {

				// The first later month whose bounding new-moon days do not strictly enclose its
				// point's day becomes the leap month. It repeats the previous number and gets flag
				// 1, and clearing leapMonth limits this to one per day.
				if (leapMonth && moonIndex != 1) {
					if ((int) sunTerms[(moonIndex - 1)][0] <= (int) moonTimes[(moonIndex - 1)] || (int) sunTerms[(moonIndex - 1)][0] >= (int) moonTimes[moonIndex]) {
						moonDates[(moonIndex - 1)][0] = moonDates[(moonIndex - 2)][0];
						moonDates[(moonIndex - 1)][1] = 1;
						moonDates[(moonIndex - 1)][2] = (int) moonTimes[(moonIndex - 1)];
						leapMonth = false;
					}
				}
				moonDates[moonIndex][0] = moonDates[(moonIndex - 1)][0] + 1;
				if (moonDates[moonIndex][0] > 12)
					moonDates[moonIndex][0] = moonDates[moonIndex][0] - 12;
				moonDates[moonIndex][2] = (int) moonTimes[moonIndex];
				moonDates[moonIndex][1] = 0;

			}

			// Stops at the first new moon after the day, or at one falling on it. For example, day
			// 100 with new moons on 90 and 120 breaks at index 1, steps back to 0, and gives lunar
			// day 100 - 90 + 1 = 11.
			for (moonIndex = 0; moonIndex < 5; moonIndex++) {
				if ((int) dayJd < moonDates[moonIndex][2]) {
					break;
				}
				if ((int) dayJd == moonDates[moonIndex][2]) {
					sameDay = true;
					break;
				}
			}

			if (!sameDay)
				moonIndex = moonIndex - 1;
			dateResult[1] = moonDates[moonIndex][1];
			dateResult[2] = moonDates[moonIndex][0];
			dateResult[3] = (int) dayJd - moonDates[moonIndex][2] + 1;
			// A lunar month above 9 that is later than the Gregorian month belongs to the previous
			// year.
			if (dateResult[2] > 9 && dateResult[2] > this.month)
				dateResult[0] = dateResult[0] - 1;

			// For example, lunar month 1 day 1 gives 0, and month 2 day 10 gives 10 % 6 = 4.
			rokuyo[i] = (dateResult[2] + dateResult[3] - 2) % 6;
		}
		return rokuyo;
	}

	private static double abs(double x) {
		return x < 0 ? -x : x;
	}

	/**
	 * January and February count as months 13 and 14 of the previous year. 2000-01-01 traces to
	 * 336 + 730134 + 4 - 19 + 1721088 + 1 = 2451544.
	 */
	private static double JD(int year, int month, int day) {
		if (month < 3) {
			year = year - 1;
			month = month + 12;
		}

		return (int) (30.59 * (month - 2)) + ((int) (365.25 * year) + (int) (year / 400.0) - (int) (year / 100.0)) + 1721088 + day;
	}

	/**
	 * Iterates like the sun searches, but on moon longitude minus sun longitude at 29.530589 days
	 * per 360 degrees. The moon longitude is a mean longitude plus a sum of periodic cosine terms.
	 */
	private static double calcNewMoon(double julianDate) {
		int i = 1;

		double st0 = (int) julianDate;
		double tt0 = julianDate - st0 - (9 / 24d);
		double k = 0;
		double deltat = 1;

		while (true) {
			if (!(abs(deltat + k) > 1.1574074074074073e-05)) {
				// On convergence julianDate becomes the whole day st0, so the method returns st0 +
				// tt0 + 9/24.
				julianDate = st0;
				break;
			}

			double t = (0.5 + tt0) / 36525 + (st0 - 2451545) / 36525;
			double sunLong = sunLongitude(t);
			double moonCorrection = 0.0003d * cosDeg(normalizeAngle(2322131 * t + 191))
					+ 0.0003d * cosDeg(normalizeAngle(4067 * t + 70))
					+ 0.0003d * cosDeg(normalizeAngle(549197 * t + 220))
					+ 0.0003d * cosDeg(normalizeAngle(1808933 * t + 58))
					+ 0.0003d * cosDeg(normalizeAngle(349472 * t + 337))
					+ 0.0003d * cosDeg(normalizeAngle(381404 * t + 354))
					+ 0.0003d * cosDeg(normalizeAngle(958465 * t + 340))
					+ 0.0004d * cosDeg(normalizeAngle(12006 * t + 187))
					+ 0.0004d * cosDeg(normalizeAngle(39871 * t + 223))
					+ 0.0005d * cosDeg(normalizeAngle(509131 * t + 242))
					+ 0.0005d * cosDeg(normalizeAngle(1745069 * t + 24))
					+ 0.0005d * cosDeg(normalizeAngle(1908795 * t + 90))
					+ 0.0006d * cosDeg(normalizeAngle(2258267 * t + 156))
					+ 0.0006d * cosDeg(normalizeAngle(111869 * t + 38))
					+ 0.0007d * cosDeg(normalizeAngle(27864 * t + 127))
					+ 0.0007d * cosDeg(normalizeAngle(485333 * t + 186))
					+ 0.0007d * cosDeg(normalizeAngle(405201 * t + 50))
					+ 0.0007d * cosDeg(normalizeAngle(790672 * t + 114))
					+ 0.0008d * cosDeg(normalizeAngle(1403732 * t + 98))
					+ 0.0009d * cosDeg(normalizeAngle(858602 * t + 129))
					+ 0.0011d * cosDeg(normalizeAngle(1920802 * t + 186))
					+ 0.0012d * cosDeg(normalizeAngle(1267871 * t + 249))
					+ 0.0016d * cosDeg(normalizeAngle(1856938 * t + 152))
					+ 0.0018d * cosDeg(normalizeAngle(401329 * t + 274))
					+ 0.0021d * cosDeg(normalizeAngle(341337 * t + 16))
					+ 0.0021d * cosDeg(normalizeAngle(71998 * t + 85))
					+ 0.0021d * cosDeg(normalizeAngle(990397 * t + 357))
					+ 0.0022d * cosDeg(normalizeAngle(818536 * t + 151))
					+ 0.0023d * cosDeg(normalizeAngle(922466 * t + 163))
					+ 0.0024d * cosDeg(normalizeAngle(99863 * t + 122))
					+ 0.0026d * cosDeg(normalizeAngle(1379739 * t + 17))
					+ 0.0027d * cosDeg(normalizeAngle(918399 * t + 182))
					+ 0.0028d * cosDeg(normalizeAngle(1934 * t + 145))
					+ 0.0037d * cosDeg(normalizeAngle(541062 * t + 259))
					+ 0.0038d * cosDeg(normalizeAngle(1781068 * t + 21))
					+ 0.004d * cosDeg(normalizeAngle(133 * t + 29))
					+ 0.004d * cosDeg(normalizeAngle(1844932 * t + 56))
					+ 0.004d * cosDeg(normalizeAngle(1331734 * t + 283))
					+ 0.005d * cosDeg(normalizeAngle(481266 * t + 205))
					+ 0.0052d * cosDeg(normalizeAngle(31932 * t + 107))
					+ 0.0068d * cosDeg(normalizeAngle(926533 * t + 323))
					+ 0.0079d * cosDeg(normalizeAngle(449334 * t + 188))
					+ 0.0085d * cosDeg(normalizeAngle(826671 * t + 111))
					+ 0.01d * cosDeg(normalizeAngle(1431597 * t + 315))
					+ 0.0107d * cosDeg(normalizeAngle(1303870 * t + 246))
					+ 0.011d * cosDeg(normalizeAngle(489205 * t + 142))
					+ 0.0125d * cosDeg(normalizeAngle(1443603 * t + 52))
					+ 0.0154d * cosDeg(normalizeAngle(75870 * t + 41))
					+ 0.0304d * cosDeg(normalizeAngle(513197.9d * t + 222.5d))
					+ 0.0347d * cosDeg(normalizeAngle(445267.1d * t + 27.9d))
					+ 0.0409d * cosDeg(normalizeAngle(441199.8d * t + 47.4d))
					+ 0.0458d * cosDeg(normalizeAngle(854535.2d * t + 148.2d))
					+ 0.0533d * cosDeg(normalizeAngle(1367733.1d * t + 280.7d))
					+ 0.0571d * cosDeg(normalizeAngle(377336.3d * t + 13.2d))
					+ 0.0588d * cosDeg(normalizeAngle(63863.5d * t + 124.2d))
					+ 0.1144d * cosDeg(normalizeAngle(966404 * t + 276.5d))
					+ 0.1851d * cosDeg(normalizeAngle(35999.05d * t + 87.53d))
					+ 0.2136d * cosDeg(normalizeAngle(954397.74d * t + 179.93d))
					+ 0.6583d * cosDeg(normalizeAngle(890534.22d * t + 145.7d))
					+ 1.274d * cosDeg(normalizeAngle(413335.35d * t + 10.74d))
					+ 6.2888d * cosDeg(normalizeAngle(477198.868d * t + 44.963d));
			double moonLong = normalizeAngle(normalizeAngle(normalizeAngle(t * 481267.8809d) + 218.3162d) + moonCorrection);

			double diff = moonLong - sunLong;
			// On the first pass a negative gap is wrapped to 0..360, so the step goes backwards.
			// With the sun at 0..20 degrees and the moon at 300 or more, for example 10 and 350,
			// the gap 340 becomes 360 - 340 = 20. Other gaps beyond ±40 are wrapped.
			if (i == 1 && diff < 0)
				diff = normalizeAngle(diff);
			else if (sunLong >= 0 && sunLong <= 20 && moonLong >= 300)
				diff = 360 - normalizeAngle(diff);
			else if (abs(diff) > 40)
				diff = normalizeAngle(diff);

			k = (int) (29.530589d * diff / 360);
			deltat = diff * 29.530589d / 360 - k;

			st0 = st0 - k;
			tt0 = tt0 - deltat;

			if (tt0 < 0) {
				tt0 = tt0 + 1;
				st0 = st0 - 1;
			}

			// Without convergence by pass 15, the search restarts from 26 days before the input
			// day with zero fraction. Past pass 30 it gives up and returns the input value plus
			// 9/24.
			if (i == 15 && abs(k + deltat) > 1.1574074074074073e-05) {
				st0 = (int) (julianDate - 26);
				tt0 = 0;
			} else if (i > 30 && abs(k + deltat) > 1.1574074074074073e-05) {
				tt0 = 0;
				break;
			}
			i = i + 1;
		}

		return tt0 + julianDate + (9 / 24d);
	}

	/**
	 * Removes whole turns from an angle; for example, -30 gives 330 and 725 gives 5.
	 */
	private static double normalizeAngle(double x) {
		if (x < 0) {
			double y = -x;
			return 360d - (y - (int) (y / 360d) * 360d);
		}
		return x - (int) (x / 360d) * 360d;
	}

	/**
	 * k is the time argument the callers build from the day number and fraction. The result adds a
	 * term in m and small periodic cosine terms to a linear mean longitude, then wraps it with
	 * normalizeAngle.
	 */
	private static double sunLongitude(double k) {

		double x = 0.0004d * cosDeg(normalizeAngle(31557 * k + 161));
		x = x + 0.0004d * cosDeg(normalizeAngle(29930 * k + 48));
		x = x + 0.0005d * cosDeg(normalizeAngle(2281 * k + 221));
		x = x + 0.0005d * cosDeg(normalizeAngle(155 * k + 118));
		x = x + 0.0006d * cosDeg(normalizeAngle(33718 * k + 316));
		x = x + 0.0007d * cosDeg(normalizeAngle(9038 * k + 64));
		x = x + 0.0007d * cosDeg(normalizeAngle(3035 * k + 110));
		x = x + 0.0007d * cosDeg(normalizeAngle(65929 * k + 45));
		x = x + 0.0013d * cosDeg(normalizeAngle(22519 * k + 352));
		x = x + 0.0015d * cosDeg(normalizeAngle(45038 * k + 254));
		x = x + 0.0018d * cosDeg(normalizeAngle(445267 * k + 208));
		x = x + 0.0018d * cosDeg(normalizeAngle(19 * k + 159));
		x = x + 0.0020d * cosDeg(normalizeAngle(32964 * k + 158));
		x = x + 0.0200d * cosDeg(normalizeAngle(71998.1d * k + 265.1d));
		double m = normalizeAngle(35999.05d * k + 267.52d);
		return normalizeAngle(x - 0.0048d * k * cosDeg(m) + cosDeg(m) * 1.9147d
				+ normalizeAngle(normalizeAngle(36000.7695d * k) + 280.4659d));

	}

	private static double cosDeg(double x) {
		return Math.cos(Math.PI * x / 180);
	}
}
