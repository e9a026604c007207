/*
 * Keeps the weather cities cached in the database as two parallel lists, one CityItem summary and
 * one parsed WeatherBean per city, at the same index. reload rebuilds both lists from every cache
 * row. reloadCity re-parses one city's row into the existing objects at its index. currentIndex
 * points to the city whose tag matches the saved region code, and is recomputed on every
 * getInstance call. removeAt and selectCity move it and write the chosen city back to settings.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class WeatherCityManager {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static WeatherCityManager instance;
    /**
     * Index into both lists of the current city. It is -1 when the lists are empty, and equals the
     * list size when no tag matches the region code.
     */
    private int currentIndex = -1;
    private Context context;
    private SettingsManager settings;
    /**
     * weatherList and calendarList keep equal length and matching order, since every add, remove
     * and clear here touches both.
     */
    private ArrayList<CityItem> weatherList = new ArrayList<>();
    private ArrayList<WeatherBean> calendarList = new ArrayList<>();
    public boolean autoRefresh = false;
    public int selectedPosition = -1;
    public ArrayList<Integer> pendingIds = new ArrayList<>();
    public int highTemp = 0;
    public String statusText = "";

    private WeatherCityManager(Context context) {
        this.context = context.getApplicationContext();
        settings = SettingsManager.getInstance(context);
        reload();
    }

    public static WeatherCityManager getInstance(Context c) {
        if (instance == null) {
            instance = new WeatherCityManager(c);
        }
        // The lookup runs again on each call, so a region changed in settings is picked up, but
        // the lists themselves are not reloaded.
        instance.currentIndex = instance.findCityIndex(instance.settings.getRegionCode());
        return instance;
    }

    public final void reload() {
        if (calendarList.size() > 0) {
            calendarList.clear();
        }
        if (weatherList.size() > 0) {
            weatherList.clear();
        }
        Cursor cursor = CalendarDatabase.getInstance(context).queryAllWeatherCaches();
        if (cursor != null && cursor.moveToFirst()) {
            // Today is matched by day of month only, as a decimal string compared with
            // CalendarUtils.formatDay of each forecast date.
            String today = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            do {
                CityItem item = new CityItem();
                // Columns read: 1 is the tag, 2 the city, 3 the text given to WeatherBean.parse,
                // and 4 the update time.
                item.city = cursor.getString(2);
                item.tag = cursor.getString(1);
                item.updateTime = cursor.getLong(4);
                WeatherBean data = new WeatherBean();
                data.parse(cursor.getString(3));
                data.city = item.city;
                data.tag = item.tag;
                data.updateTime = item.updateTime;

                // Finds the first forecast entry for today; pos ends equal to the list size when
                // none matches.
                int pos = 0;
                while (pos < data.weathers.size()) {
                    if (CalendarUtils.formatDay(data.weathers.get(pos).date).equals(today)) {
                        break;
                    }
                    pos++;
                }

                // With no entry for today, the item gets no condition, icon, temperatures or wendu
                // from the cache, and the two fallbacks below fill in condition and icon.
                if (pos < data.weathers.size()) {
                    item.tianqi = data.tianqi;
                    item.icon = data.icon;
                    item.high = data.weathers.get(pos).high;
                    item.low = data.weathers.get(pos).low;
                    item.wendu = data.wendu;
                }

                // Fallback text for a city with no condition, or none for today.
                if (TextUtils.isEmpty(item.tianqi)) {
                    item.tianqi = context.getString(R.string.no_weather_data);
                }

                // A fixed default icon code is used when none is set.
                if (TextUtils.isEmpty(item.icon)) {
                    item.icon = "44";
                }
                calendarList.add(data);
                weatherList.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The tag must already be in the lists. With no match, pos is the list size, or -1 for an
     * empty list, and get(pos) throws IndexOutOfBoundsException once the cursor has a row.
     */
    public final void reloadCity(String tag) {
        int pos = findCityIndex(tag);
        Cursor cursor = CalendarDatabase.getInstance(context).queryWeatherCache(tag);
        if (cursor != null && cursor.moveToFirst()) {
            String today = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            do {
                // Updates the existing CityItem and WeatherBean in place, so references to them
                // see the new values. updateTime and wendu are not refreshed here.
                CityItem item = weatherList.get(pos);
                item.city = cursor.getString(2);
                item.tag = cursor.getString(1);

                WeatherBean data = calendarList.get(pos);
                data.parse(cursor.getString(3));
                data.city = item.city;
                data.tag = item.tag;
                int ipos = 0;
                if (data != null) {
                    while (ipos < data.weathers.size()) {
                        if (CalendarUtils.formatDay(data.weathers.get(ipos).date).equals(today)) {
                            break;
                        }
                        ipos++;
                    }
                    if (ipos < data.weathers.size()) {
                        item.tianqi = data.tianqi;
                        item.icon = data.icon;
                        item.high = data.weathers.get(ipos).high;
                        item.low = data.weathers.get(ipos).low;
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    public final ArrayList<CityItem> getWeatherList() {
        return weatherList;
    }

    public final ArrayList<WeatherBean> getCalendarList() {
        return calendarList;
    }

    /**
     * Linear search by tag. It returns -1 for an empty list and the list size when no tag matches,
     * so callers must bound-check before calling get.
     */
    private int findCityIndex(String tag) {
        if (weatherList == null || weatherList.size() == 0) {
            return -1;
        }
        int pos = 0;
        ArrayList<CityItem> lists = weatherList;
        int size = weatherList.size();
        while (pos < size) {
            if (lists.get(pos).tag.equals(tag)) {
                break;
            }
            pos++;
        }
        return pos;
    }

    /**
     * The parameter is a list position. Removing the current city resets the current index to 0,
     * and removing an earlier one shifts it down by one. Example: with current index 3, removing 1
     * gives 2, and removing 3 gives 0.
     */
    public final void removeAt(int time) {
        weatherList.remove(time);
        calendarList.remove(time);
        if (time == currentIndex) {
            currentIndex = 0;
        } else if (currentIndex > time) {
            currentIndex--;
        }
        // At least one city must remain, or get(currentIndex) throws. The new current city is
        // saved as the region before the broadcast, which carries type 0 and the removed position.
        CityItem item = weatherList.get(currentIndex);
        settings.setRegion(item.city, item.tag);
        broadcastChange(time, 0);
    }

    /**
     * Announces a change in the number of cities under
     * WeatherMainActivity.ACTION_CITY_NUM_CHANGED, with the type and position as extras.
     */
    public final void broadcastChange(int position, int type) {
        Intent intent = new Intent(WeatherMainActivity.ACTION_CITY_NUM_CHANGED);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        context.sendBroadcast(intent);
    }

    /**
     * currentIndex is set even when the position is out of range. Settings are written only for a
     * valid position whose tag differs from the saved region code.
     */
    public final void selectCity(int position) {
        currentIndex = position;
        if (weatherList.size() - 1 >= position) {
            CityItem item = weatherList.get(position);
            if (!settings.getRegionCode().equals(item.tag)) {
                settings.setRegion(item.city, item.tag);
            }
        }
    }
}
