/*
 * Projections for ecalendarTableData. columns lists every column in create-statement order, so
 * positions match the table. summaryColumns is a shorter subset that leaves out the sync, ring,
 * advance and timestamp fields.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class EventColumns {
	public static String[] summaryColumns = new String[] { "id", "sid", "title", "note", "catId",
			"isRing", "isNormal", "syear", "smonth", "sdate", "shour", "sminute", "nyear", "nmonth",
			"ndate", "nhour", "nminute", "cycle", "cycleweek", "data", "sub_catid", "format_versioncode" };
	public static String[] columns = new String[] { "id", "sid", "flag", "isSyn", "tx", "lineType", "title",
			"note", "catId", "isRing", "ring", "isNormal", "syear", "smonth", "sdate", "shour", "sminute",
			"nyear", "nmonth", "ndate", "nhour", "nminute", "advance", "cycle", "cycleweek", "data", "otherData",
			"time", "sub_catid", "format_versioncode", "remark_count", "uid", "coFlag", "createTime" };

}
