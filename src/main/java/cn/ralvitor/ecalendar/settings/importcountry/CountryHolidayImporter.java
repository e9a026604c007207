/*
 * Keeps the per-country holiday and day-off rows in CalendarDatabase in step with downloaded data.
 * The constructor snapshots the locally stored country keys and versions into holidayVersions.
 * checkForUpdates fetches the country list, flags each item whose key is stored locally with a
 * different version, and reports through ImportCallback. saveSelectedHolidays acts only on flagged
 * items: it downloads each detail and replaces that country's rows inside one database
 * transaction. importCountryHolidays replaces one country from a URL when its version differs from
 * the one in CalendarPrefs, and importJapaneseHolidays saves a fixed feed under key 81 without
 * deleting old rows.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import android.content.Context;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.bean.CalendarEntry;
import cn.ralvitor.ecalendar.bean.EventCategory;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountryHolidayImporter {

    /**
     * 同步的国家列表信息
     */
    private ArrayList<CountryItem> countryItems;

    /**
     * Used to build the loaders and to read CalendarPrefs.
     */
    private Context context;

    private CalendarDatabase database;

    /**
     * 本地已有的节假日国家版本信息
     */
    private JSONObject holidayVersions;

    /**
     * 同步国家列表工具
     */
    public CountryHolidayImporter(Context mcontext) {
        this.context = mcontext;
        loadLocalVersions();
    }

    /**
     * Stores keys as strings so they match CountryItem.key; a local key 81 at version 3 becomes
     * {"81":3}.
     */
    private void loadLocalVersions() {
        database = CalendarDatabase.getInstance(context);
        holidayVersions = new JSONObject();

        final SparseIntArray countries = CalendarDatabase.getHolidayKeyVersions();
        holidayVersions = new JSONObject();
        for (int i = 0; i < countries.size(); i++) {
            int key = countries.keyAt(i);
            int version = countries.valueAt(i);

            try {
                holidayVersions.put(String.valueOf(key), version);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 触发同步节假日国家列表信息
     * 并且异步通知更新统计
     */
    public final void checkForUpdates(ImportCallback callback) {
        // On a failure the callback gets false and null at once, and result turns false so the
        // final report below is skipped.
        boolean result = true;
        boolean hasUpdates = false;
        try {
            // 从服务器获取列表信息
            CountryListLoader countryListLoader = new CountryListLoader(context.getApplicationContext());
            CountryList list = countryListLoader.fetch(null);

            if (list != null) {
                countryItems = list.items;

                if (countryItems != null && countryItems.size() > 0) {
                    // 检查是否有更新
                    for (CountryItem item : countryItems) {
                        // Only countries already stored locally can be flagged, so new ones never
                        // are. getString turns a stored 3 into "3", so an item version "3" is left
                        // alone and "4" is flagged.
                        if (holidayVersions.has(item.key) && !item.version.equals(holidayVersions.getString(item.key))) {
                            hasUpdates = true;
                            // This flag is the only thing saveSelectedHolidays checks to decide
                            // what to download.
                            item.unused = true;
                        }
                    }
                } else {
                    result = false;
                    callback.onImportResult(false, null);
                }
            } else {
                result = false;
                callback.onImportResult(false, null);
            }
        } catch (Exception e) {
            result = false;
            callback.onImportResult(false, null);
            e.printStackTrace();
        }

        if (result) {
            callback.onImportResult(hasUpdates, countryItems);
        }
    }

    /**
     * 导入日本节假日数据
     */
    public final boolean importJapaneseHolidays() {
        CountryDetailLoader countryListLoader = new CountryDetailLoader(context,
                "http://utilsvc.example/horoscope/festival/japanese_holiday.xml");
        try {
            CountryDetail localHoliday = countryListLoader.load();

            // A null load result returns false. The key is forced to 81 whatever the feed holds,
            // and a non-numeric version makes Integer.valueOf throw, which also returns false.
            if (localHoliday != null) {
                localHoliday.key = "81";

                for (CalendarEntry entry : localHoliday.items) {
                    entry.key = Integer.valueOf(localHoliday.key);
                    entry.version = Integer.valueOf(localHoliday.version);

                    CalendarDatabase.saveHoliday(entry);
                }

                // 保存成功
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 保存用户选择的节假日数据
     */
    public final boolean saveSelectedHolidays(ArrayList<CountryItem> selected) {
        // The transaction opens before the downloads, so every network load below runs inside it.
        CalendarDatabase.beginTransaction();
        // All deletions happen in the first loop and all inserts in the second, using only the
        // details that loaded.
        ArrayList<CountryDetail> details = new ArrayList<CountryDetail>();
        boolean result = true;

        try {
            for (CountryItem item : selected) {
                // Only items flagged in checkForUpdates are touched. Old rows are deleted only
                // when the detail was loaded, so a failed download keeps that country's holidays.
                if (item.unused) {
                    // 从服务器获取详细节假日数据
                    CountryDetailLoader countryListLoader = new CountryDetailLoader(context, item.source);
                    CountryDetail detail = countryListLoader.load();
                    if (detail != null) {
                        detail.key = item.key;
                        details.add(detail);
                        // 删除本地数据
                        CalendarDatabase.deleteHolidayByKey(Integer.parseInt(item.key));
                        CalendarDatabase.deleteDayOffsForCountry(item.key);
                    }
                }
            }

            for (CountryDetail detail : details) {
                for (CalendarEntry entry : detail.items) {
                    entry.key = Integer.valueOf(detail.key);
                    entry.version = Integer.valueOf(detail.version);
                    CalendarDatabase.saveHoliday(entry);
                }

                // 插入调休数据
                for (EventCategory entry : detail.dayOffs) {
                    CalendarDatabase.insertDayOff(entry, detail.key);
                }
            }

            // 标记成功
            CalendarDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The result is false only when something throws; items whose download returned null
            // are skipped and still leave the result true.
            result = false;
        } finally {
            // Runs on success and failure alike; setTransactionSuccessful is reached only when no
            // step threw.
            CalendarDatabase.endTransaction();
        }

        return result;
    }

    /**
     * 导入国家节假日数据
     */
    public final boolean importCountryHolidays(final String url) {
        // 开始事务
        CalendarDatabase.beginTransaction();
        boolean updated = false;
        CountryDetailLoader countryListLoader = new CountryDetailLoader(context, url);

        try {
            // 读取节假日数据
            CountryDetail detail = countryListLoader.load();

            // The check is against one stored prefs version, not against the per-country
            // holidayVersions map.
            String lastVersion = CalendarPrefs.getInstance(context).getHolidayVersion();

            // A null detail throws here and returns false. An equal version writes nothing, still
            // marks the transaction successful, and returns false.
            if (!detail.version.equals(lastVersion)) {

                CalendarDatabase.deleteHolidayByKey(Integer.parseInt(detail.key));
                CalendarDatabase.deleteDayOffsForCountry(detail.key);

                for (CalendarEntry entry : detail.items) {
                    entry.key = Integer.valueOf(detail.key);
                    entry.version = Integer.valueOf(detail.version);
                    // Only this path copies the detail's group onto each entry.
                    entry.group = detail.group;

                    CalendarDatabase.saveHoliday(entry);
                }

                // 添加调休数据
                for (EventCategory entry : detail.dayOffs) {
                    CalendarDatabase.insertDayOff(entry, detail.key);
                }

                updated = true;
            }

            CalendarDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still ends the transaction before this return takes effect.
            return false;
        } finally {
            CalendarDatabase.endTransaction();

        }

        return updated;
    }

}
