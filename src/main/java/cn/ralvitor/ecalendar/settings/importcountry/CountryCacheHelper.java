/*
 * Writes a country list into a keyed cache table on a background thread. getInstance must run
 * first, because its constructor stores the application context and an AlarmManagerHelper in
 * static fields that the static save path falls back on. startCacheSave sets the shared list field
 * and starts a CacheSaveThread. That thread reads the field and calls saveToCache, which updates
 * or inserts the row for the list's key and stamps it with the current time.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper;

import java.util.Date;

import org.json.JSONArray;

public final class CountryCacheHelper {
    /**
     * Empty array used only as the monitor around setting list and starting the thread.
     */
    private static final byte[] lock = new byte[0];
    private static AlarmManagerHelper alarmHelper;
    private static CountryCacheHelper instance = null;
    private static Context appContext;
    CountryList list;

    private CountryCacheHelper(Context context) {
        super();
        appContext = context.getApplicationContext();
        alarmHelper = AlarmManagerHelper.getInstance(appContext);
    }

    public static final CountryCacheHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CountryCacheHelper(context);
        }

        return instance;
    }

    /**
     * Returns true as soon as the thread is started, so the outcome of saveToCache never reaches
     * the caller.
     */
    public final boolean startCacheSave(CountryList savedList) {
        synchronized (lock) {
            this.list = savedList;
            CacheSaveThread saveThread = new CacheSaveThread(this);
            saveThread.start();
        }

        return true;
    }

    static boolean saveToCache(CountryList countryList) {
        boolean result = true;
        try {
            // A null, empty or whitespace-only key is stored under "-1".
            String cacheKey = countryList.getCacheKey();
            if (isBlank(cacheKey)) {
                cacheKey = "-1";
            }

            JSONArray array = new JSONArray();
            for (CountryItem item : countryList.items) {
                array.put(item.toJson());

            }

            String json = array.toString();
            if (isBlank(json)) {
                json = "-1";
            }

            if (alarmHelper == null) {
                alarmHelper = AlarmManagerHelper.getInstance(appContext);
            }
            // Column 2 of the cached row decides the path: a non-blank value is updated in place,
            // while a blank value or no row at all leads to a fresh saveCache. The cursor is
            // closed before writing in both branches.
            Cursor c = alarmHelper.queryCache(cacheKey);
            if (c != null && c.moveToFirst()) {
                String existingCache = c.getString(2);
                c.close();

                if (isBlank(existingCache)) {
                    writeCache(cacheKey, json);
                } else {
                    if (alarmHelper == null) {
                        alarmHelper = AlarmManagerHelper.getInstance(appContext);
                    }
                    AlarmManagerHelper.updateCache(cacheKey, json, new Date().getTime());
                }
            } else {
                if (c != null) {
                    c.close();
                }
                writeCache(cacheKey, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return result;
    }

    private static void writeCache(String cacheKey, String json) {
        if (alarmHelper == null) {
            alarmHelper = AlarmManagerHelper.getInstance(appContext);
        }
        AlarmManagerHelper.saveCache(cacheKey, json, new Date().getTime());
    }

    private static final boolean isBlank(String value) {
        if (value == null || "".equals(value.trim()) || value.trim().length() == 0) {
            return true;
        }

        return false;
    }
}
