/*
 * Creates history_cache.db at version 3 with the single historyCache table. An upgrade only reruns
 * the IF NOT EXISTS create, so existing rows and columns stay unchanged.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class HistoryCacheDbHelper extends SQLiteOpenHelper {

	HistoryCacheDbHelper(AlarmManagerHelper alarmManagerHelper, Context context) {
		super(context, "history_cache.db", null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS historyCache("
				+ "id INTEGER PRIMARY KEY AUTOINCREMENT, IdKey TEXT NOT NULL, "
				+ "content TEXT NOT NULL,date LONG NOT NULL );");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
