/*
 * Column names of the holidays table, in the order of its create statement.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class HolidayColumns {
	public static final String[] columns = new String[] { "id", "key", "name", "syear", "smonth", "sdate", "shour", "smin",
			"version", "flag", "extra", "isRing", "holidaysGroup" };
}
