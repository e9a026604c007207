/*
 * Reads and writes holiday data through CalendarDatabase's static methods, each preceded by
 * getInstance(context). The query methods return one day's day-off flag or a month's flags as a
 * SparseIntArray. refreshFestivals copies legacy event rows into holiday rows tagged with each
 * country's stored version, and importFestivalData downloads one country's festival file and
 * stores it if that country key is not yet in the database. Both writers call
 * setTransactionSuccessful only after every write.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEntry;
import cn.ralvitor.ecalendar.bean.EventCategory;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.settings.importcountry.CountryDetail;
import cn.ralvitor.ecalendar.settings.importcountry.CountryDetailLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FestivalDataLoader {

    public static int queryDayValue(Context mContext, int year, int month, int day) {
        CalendarDatabase.getInstance(mContext);
        int returnValue = CalendarDatabase.getDayOffFlag(year, month, day);
        return returnValue;
    }

    public static SparseIntArray queryHolidayMap(Context mContext, int year, int month) {
        CalendarDatabase.getInstance(mContext);
        SparseIntArray returnArray = CalendarDatabase.getDayOffFlagsForMonth(year, month);
        return returnArray;
    }

    public static boolean refreshFestivals(Context context) {
        CalendarDatabase.getInstance(context);

        Cursor cursor;
        cursor = CalendarDatabase.queryLegacyEvents();
        boolean result = false;
        try {
            CalendarDatabase.beginTransaction();
            // A null or empty cursor skips the copy, yet the transaction is still marked
            // successful and true is returned.
            if (cursor != null && cursor.moveToFirst()) {
                int formerKey = 0;
                int count = cursor.getCount();
                ArrayList<CalendarEntry> entries = new ArrayList<CalendarEntry>(count);
                int version = 0;
                boolean versionFound = false;
                do {
                    CalendarEntry entry = new CalendarEntry();
                    entry.title = cursor.getString(6);

                    entry.year = cursor.getInt(12);
                    entry.month = cursor.getInt(13);
                    entry.day = cursor.getInt(14);
                    entry.hour = cursor.getInt(15);
                    entry.minute = cursor.getInt(16);

                    entry.countryKey = cursor.getInt(28);

                    // Look the version up again whenever the country key changes
                    if (formerKey != entry.countryKey) {
                        formerKey = entry.countryKey;
                        versionFound = false;
                    }

                    if (!versionFound) {
                        version = getCountryVersion(entry.countryKey);
                        versionFound = true;
                    }
                    entry.version = version;

                    entries.add(entry);
                } while (cursor.moveToNext());

                // All rows are read before any is saved, and legacy rows are deleted only after
                // every save.
                for (int i = 0; i < count; i++) {
                    CalendarDatabase.saveHoliday(entries.get(i));
                }
                CalendarDatabase.deleteLegacyEvents();
            }
            if (cursor != null) cursor.close();
            CalendarDatabase.setTransactionSuccessful();

            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            CalendarDatabase.endTransaction();
        }
        return result;
    }

    /**
     * Parses the getUserId() string as a JSON object mapping country key to version text: with
     * {"3":"7"}, key 3 gives 7 and key 4 gives 0. Empty input, a missing or empty value, or
     * malformed JSON give 0; a non-numeric value throws NumberFormatException to the caller.
     */
    private static int getCountryVersion(int countryKey) {
        int version = 0;
        MLog.d("Festival", "获取国家版本号：" + countryKey);
        String versionString = SettingsManager.getInstance(ApplicationManager.appContext)
            .getUserId();
        boolean isEmpty = TextUtils.isEmpty(versionString);
        try {
            if (!isEmpty) {
                JSONObject json = new JSONObject(versionString);
                String v = "";
                if (json.has(String.valueOf(countryKey))) {
                    v = json.getString(String.valueOf(countryKey));
                }
                if (!TextUtils.isEmpty(v)) {
                    version = Integer.parseInt(v);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return version;
    }

    public static void importFestivalData(Context mContext, ImportListener listener) {
        CalendarDatabase.getInstance(mContext);

        String countryCode = CalendarUtils.getCountryCode(mContext);
        // The country code plus ".xml" is appended to a fixed base path; the same string is saved
        // to prefs afterwards.
        StringBuffer holidayUrl = new StringBuffer(
            "http://utilsvc.calendar.example/horoscope/cq_festival/");
        holidayUrl.append(countryCode + ".xml");

        boolean result = true;
        boolean inTransaction = false;
        final SparseIntArray holidayVersion = CalendarDatabase.getHolidayKeyVersions();

        // The stored key/version pairs serve only the has(json.key) membership test below;
        // versions are not compared.
        JSONObject versionObj = new JSONObject();
        for (int i = 0; i < holidayVersion.size(); i++) {
            try {
                int key = holidayVersion.keyAt(i);
                int version = holidayVersion.valueAt(i);
                versionObj.put(String.valueOf(key), version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CountryDetailLoader caDetailLoader;
        CountryDetail json = null;
        try {
            caDetailLoader = new CountryDetailLoader(mContext, holidayUrl.toString());
            json = caDetailLoader.load();

            CalendarDatabase.beginTransaction();
            inTransaction = true;
            // A country already stored is skipped whole, even at a newer version: stored key 1 and
            // loaded key "1" save nothing yet report success, while key "2" inserts every item and
            // day-off.
            if (!versionObj.has(json.key)) {
                for (CalendarEntry calendarHoliday : json.items) {
                    // json.key and json.version must parse as integers; otherwise the transaction
                    // ends unsuccessful and onFailure is called.
                    calendarHoliday.countryKey = Integer.valueOf(json.key);
                    calendarHoliday.version = Integer.valueOf(json.version);
                    calendarHoliday.group = json.group;
                    CalendarDatabase.saveHoliday(calendarHoliday);
                }
                for (EventCategory eventCategory : json.dayOffs) {
                    CalendarDatabase.insertDayOff(eventCategory, json.key);
                }
            }
            CalendarDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // If load() throws, json stays null and inTransaction false, so neither endTransaction
            // nor the prefs update runs.
            result = false;
            listener.onFailure();
            e.printStackTrace();
        } finally {
            // Only end a transaction that was actually begun
            if (inTransaction) {
                CalendarDatabase.endTransaction();
            }
        }
        if (result) {
            listener.onSuccess();
        }
        // The URL and version are saved whenever the file loaded, even when a later write failed.
        if (json != null) {
            CalendarPrefs prefs = CalendarPrefs.getInstance(mContext);
            prefs.setHolidayUrl(holidayUrl.toString());
            prefs.setHolidayVersion(json.version);
        }
    }
}
