/*
 * Column names of historyCache. queryCacheContent relies on content being at index 2.
 */
package cn.ralvitor.ecalendar.manager.db;

final class HistoryCacheColumns {
	public static final String[] columns = new String[] { "id", "IdKey", "content", "date" };
}
