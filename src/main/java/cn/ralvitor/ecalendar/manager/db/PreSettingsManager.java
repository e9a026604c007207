/*
 * Stores numbered settings as rows of the PreSettings database, keyed by integer. Values saved
 * with the encrypt flag pass through EcalendarLib on write and again on read. The constructor
 * opens the database. Only when the file was just created, it copies values from the eCalendarSync
 * and eCalendar preference files into numbered keys and deletes those files. saveSetting is the
 * single write path and getSetting reads one key back. A value must be read with the same flag it
 * was saved with. Otherwise the stored form comes back unchanged, or plain text is passed to
 * doTheSecrypt.
 */
package cn.ralvitor.ecalendar.manager.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;

import java.io.File;

public final class PreSettingsManager {
	private static PreSettingsManager instance;
	private PreSettingsDbHelper helper;
	private SQLiteDatabase database;
	private Context context;
	private EcalendarLib ecalendarLib;

	private PreSettingsManager(Context context) {
		helper = null;
		database = null;
		ecalendarLib = null;
		helper = new PreSettingsDbHelper(this, context);
		// getWritableDatabase is what runs onCreate and sets helper.created, so the helper must
		// exist before this call and the flag can only be checked after it.
		database = helper.getWritableDatabase();
		this.context = context;
		// On first creation, move the legacy shared preference files into the settings table
		if (helper.created) {
			helper.created = false;
			String packageName = this.context.getPackageName();

			// Each preference is copied only when it differs from its default, so an empty string,
			// 0, or 1 for the widget positions leaves its key unwritten. synClientValue is the
			// exception: it is always saved, with its default when absent.
			File file = new File(this.context.getApplicationInfo().dataDir + "/shared_prefs/eCalendarSync.xml");
			try {
				// One transaction covers both files. Because setTransactionSuccessful runs in
				// finally, every setting written before an exception is still committed.
				database.beginTransaction();
				if (file.exists()) {
					SharedPreferences perferences = this.context.getSharedPreferences("eCalendarSync", Context.MODE_PRIVATE);
					String userUID = perferences.getString("userUID", "");
					if (!userUID.equals("")) {
						// userUID, userAcctk, userName and userPwd are saved with encrypt set, so
						// they must be read back with getSetting(key, true).
						saveSetting(1, userUID, true);
					}

					String userAcctk = perferences.getString("userAcctk", "");
					if (!userAcctk.equals("")) {
						saveSetting(2, userAcctk, true);
					}

					long lastSynTX = perferences.getLong("LastSynTX", 0L);
					if (lastSynTX != 0L) {
						saveSetting(3, String.valueOf(lastSynTX), false);
					}

					long lastSynTime = perferences.getLong("LastSynTime", 0L);
					if (lastSynTime != 0L) {
						saveSetting(4, String.valueOf(lastSynTime), false);
					}

					String userName = perferences.getString("userName", "");
					if (!userName.equals("")) {
						saveSetting(5, userName, true);
					}

					String userPwd = perferences.getString("userPwd", "");
					if (!userPwd.equals("")) {
						saveSetting(6, userPwd, true);
					}

					String loginDeviceNumber = perferences.getString("loginDeviceNumber", "");
					if (!loginDeviceNumber.equals("")) {
						saveSetting(7, loginDeviceNumber, false);
					}

					String synClientValue = perferences.getString("synClientValue", "and;1.0.0;appchina");
					saveSetting(10, synClientValue, false);

					// The file is deleted only when every step above ran without an exception;
					// after an exception it is left in place.
					file.delete();
				}
				file = new File(this.context.getApplicationInfo().dataDir + "/shared_prefs/eCalendar.xml");
				if (file.exists()) {
					SharedPreferences perferences = this.context.getSharedPreferences("eCalendar", Context.MODE_PRIVATE);
					String BgPicPath = perferences.getString("BgPicPath", "");
					if (!BgPicPath.equals("")) {
						saveSetting(89, BgPicPath, false);
					}

					String CityWeatherName = perferences.getString("CityWeatherName", "");
					if (!CityWeatherName.equals("")) {
						saveSetting(18, CityWeatherName, false);
					}

					String CityWeatherKey = perferences.getString("CityWeatherKey", "");
					if (!CityWeatherKey.equals("")) {
						saveSetting(19, CityWeatherKey, false);
					}

					int NeedzhidingFestivalId = perferences.getInt("NeedzhidingFestivalId", 0);
					if (NeedzhidingFestivalId != 0) {
						saveSetting(21, String.valueOf(NeedzhidingFestivalId), false);
					}

					String WeatherThemeDir = perferences.getString("WeatherThemeDir", "");
					if (!WeatherThemeDir.equals("")) {
						saveSetting(22, WeatherThemeDir, false);
					}

					String NoteBookPsw = perferences.getString("NoteBookPsw", "");
					if (!NoteBookPsw.equals("")) {
						saveSetting(23, NoteBookPsw, false);
					}

					String GetNoteBookPswEmail = perferences.getString("GetNoteBookPswEmail", "");
					if (!GetNoteBookPswEmail.equals("")) {
						saveSetting(24, GetNoteBookPswEmail, false);
					}

					int WidgetBgPosition_1 = perferences.getInt("WidgetBgPosition_1", 1);
					if (WidgetBgPosition_1 != 1) {
						saveSetting(28, String.valueOf(WidgetBgPosition_1), false);
					}

					int WidgetBgPosition_2 = perferences.getInt("WidgetBgPosition_2", 1);
					if (WidgetBgPosition_2 != 1) {
						saveSetting(29, String.valueOf(WidgetBgPosition_2), false);
					}

					int WidgetBgPosition_3 = perferences.getInt("WidgetBgPosition_3", 1);
					if (WidgetBgPosition_3 != 1) {
						saveSetting(30, String.valueOf(WidgetBgPosition_3), false);
					}

					int WidgetBgPosition_4 = perferences.getInt("WidgetBgPosition_4", 1);
					if (WidgetBgPosition_4 != 1) {
						saveSetting(31, String.valueOf(WidgetBgPosition_4), false);
					}

					int WeekFirstDay = perferences.getInt("WeekFirstDay", 0);
					if (WeekFirstDay != 0) {
						saveSetting(34, String.valueOf(WeekFirstDay), false);
					}

					String UserSecretInfo = perferences.getString("UserSecretInfo", "");
					if (!UserSecretInfo.equals("")) {
						saveSetting(63, UserSecretInfo, false);
					}

					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Not synchronized. The first call builds the instance from the application context, and later
	 * calls return it whatever context they pass.
	 */
	public static PreSettingsManager getInstance(Context context) {
		if (instance == null) {
            instance = new PreSettingsManager(context.getApplicationContext());
		}

		return instance;
	}

	// Stores the given value and clears the stored account and sync state
	public final void resetSync(String AreaCode) {
		// Runs in one transaction marked successful in finally, so writes made before an exception
		// are kept. Keys 1, 2, 5 and 6 get empty values through the encrypt path, keys 3 and 4 get
		// 0, and the rest get empty strings.
		try {
			database.beginTransaction();
			saveSetting(74, AreaCode, true);
			saveSetting(1, "", true);
			saveSetting(2, "", true);
			saveSetting(5, "", true);
			saveSetting(6, "", true);
			saveSetting(3, "0", false);
			saveSetting(4, "0", false);
			saveSetting(11, "", false);
			saveSetting(78, "", false);
			saveSetting(80, "", false);
			saveSetting(85, "", false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				database.setTransactionSuccessful();
				database.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works as an upsert on key: it updates the row for the key and inserts only when no row
	 * changed, so each key keeps a single row. EcalendarLib is fetched on the first encrypted
	 * write.
	 */
	public final synchronized void saveSetting(int key, String value, boolean encrypt) {
		ContentValues values = new ContentValues();
		values.put("key", Integer.valueOf(key));
		if (encrypt) {
			if (ecalendarLib == null) {
				ecalendarLib = EcalendarLib.getInstance();
			}

			values.put("value", ecalendarLib.doTheEncrypt(context, value, 1));
		} else {
			values.put("value", value);
		}

		int count = database.update("SharedPreferences", values, "key=?", new String[] { String.valueOf(key) });
		if (count <= 0) {
			database.insert("SharedPreferences", null, values);
		}
	}

	/**
	 * Returns null when no row has the key, because stringForQuery throws when the query yields no
	 * row and the exception is caught. A null value is returned without calling doTheSecrypt.
	 */
	public final String getSetting(int key, boolean encrypt) {
		String value = null;
		try {
			value = DatabaseUtils.stringForQuery(database, "SELECT value FROM SharedPreferences" +
					" WHERE key=?", new String[] { String.valueOf(key) });
		} catch (Exception e) {
			value = null;
		}
		if (encrypt && value != null) {
			if (ecalendarLib == null) {
				ecalendarLib = EcalendarLib.getInstance();
			}

			value = ecalendarLib.doTheSecrypt(context, value, 1);
		}
		return value;
	}

}
