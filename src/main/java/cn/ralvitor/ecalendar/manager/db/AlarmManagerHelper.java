/*
 * Keeps one shared handle to history_cache.db and reads and writes rows of its historyCache table,
 * each row keyed by an IdKey string and holding a content string and a timestamp. getInstance
 * builds the instance and opens the database into a static field. The static write methods use
 * that field directly, so getInstance must have run once before any of them.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class AlarmManagerHelper {
	private static HistoryCacheDbHelper historyCacheHelper;
	private static SQLiteDatabase database;
	private static AlarmManagerHelper instance;
	private Context context;

	private AlarmManagerHelper(Context context) {
		this.context = context;
		historyCacheHelper = new HistoryCacheDbHelper(this, this.context);
	}

	/**
	 * The first call creates the instance from the application context. Later calls only reopen
	 * the database when the static handle is still null.
	 */
	public static AlarmManagerHelper getInstance(Context context) {
		if (instance != null) {
			if (database == null) {
				database = historyCacheHelper.getWritableDatabase();
			}
		} else {
			instance = new AlarmManagerHelper(context.getApplicationContext());
			database = historyCacheHelper.getWritableDatabase();
		}
		return instance;
	}

	/**
	 * Works as an upsert: it updates rows whose IdKey matches and inserts only when no row
	 * changed. Saving key k twice therefore leaves a single row holding the second content.
	 */
	public static void saveCache(String id_key, String content, long cacheTime) {
		ContentValues values = new ContentValues();
		values.put("IdKey", id_key);
		values.put("content", content);
		values.put("date", cacheTime);
		int count = database.update("historyCache", values, "IdKey LIKE ? ", new String[] { id_key });
		if (count <= 0) {
			database.insert("historyCache", null, values);
		}
	}

	/**
	 * Returns the number of rows changed. A result of 0 means no row had this key, and nothing is
	 * inserted.
	 */
	public static int updateCache(String id_key, String content, long cacheTime) {
		ContentValues values = new ContentValues();
		values.put("IdKey", id_key);
		values.put("content", content);
		values.put("date", cacheTime);
		return database.update("historyCache", values, "IdKey LIKE ? ", new String[] { id_key });
	}

	public synchronized Cursor queryCache(String id_key) {
		return database.query("historyCache", HistoryCacheColumns.columns, "IdKey LIKE ? ",
				new String[] { id_key }, null, null, null);
	}

	/**
	 * Returns the content column, index 2 in HistoryCacheColumns, of the first matching row, or an
	 * empty string when nothing matches. The cursor is closed here.
	 */
	public synchronized String queryCacheContent(String id_key) {
		String result = "";
		Cursor cursor = database.query("historyCache", HistoryCacheColumns.columns, "IdKey LIKE ? ",
				new String[] { id_key }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(2);
			}
			cursor.close();
		}
		return result;
	}

	public static void deleteCache(String id_key) {
		database.delete("historyCache", "IdKey LIKE ? ", new String[] { id_key });
	}
}
