/*
 * Column names of the FailedOperation table, in the order of its create statement.
 */
package cn.ralvitor.ecalendar.manager.db;

public final class FailedOperationColumns {
	public static final String[] columns = new String[] { "id", "sid", "data_id", "owner_uid", "current_uid", "operation",
			"params", "extra_0", "extra_1", "extra_2", "date" };
}
