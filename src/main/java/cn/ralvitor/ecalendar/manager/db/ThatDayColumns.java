/*
 * Column names of the ThatDay table, in the order of its create statement.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class ThatDayColumns {
	public static final String[] columns = new String[] { "id", "remote_id", "title", "year", "month",
			"day" };
}
