/*
 * Column names of MessageRecord in table order, leaving out the final belongUid column.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class MessageRecordColumns {
	public static final String[] columns = new String[] { "id",
			"contentId", "type", "title", "content", "createTime",
			"creatorUid", "uid", "name", "phone", "avatar" };
}
