/*
 * Creates the PreSettings database with one SharedPreferences table of integer keys and text
 * values. The public created flag turns true when onCreate runs; PreSettingsManager reads and
 * clears it to learn that the file is new.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PreSettingsDbHelper extends SQLiteOpenHelper {
	public boolean created = false;

	PreSettingsDbHelper(PreSettingsManager preSettingsManager, Context context) {
		super(context, "PreSettings", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists SharedPreferences (id "
				+ "integer primary key autoincrement, key integer,value text);");
		created = true;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
