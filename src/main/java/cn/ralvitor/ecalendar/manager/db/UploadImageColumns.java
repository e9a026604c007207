/*
 * Column names of the UploadImage table, in the order of its create statement.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class UploadImageColumns {
	public static String[] columns = new String[] { "id", "imagepath", "flag", "neturl", "size", "media_id" };
}
