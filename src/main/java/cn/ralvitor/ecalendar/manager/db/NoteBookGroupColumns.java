/*
 * Full projection of ecalendarNoteBookGroup in table order, plus a projection that reads only
 * labelName.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class NoteBookGroupColumns {
	public static String[] columns = new String[] { "id", "sid", "flag", "isSyn", "labelName", "image", "time", "type", "peoples",
			"is_show", "is_notice", "data", "isMyCalendar" };
	public static String[] labelColumns = new String[] { "labelName" };
}
