/*
 * Column names of ecalendarBackupDataTable, in the order its create statement declares them.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class BackupColumns {
	public static final String[] columns = new String[] { "id", "uid", "is_group", "data", "time" };
}
