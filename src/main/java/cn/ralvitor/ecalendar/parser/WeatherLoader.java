/*
 * Gets the weather for a city key, either from a database cache or by fetching JSON from one of
 * two HTTP services and parsing it into a WeatherBean. getWeather decides between the cache and
 * the network. fetchWeather picks the service by ApplicationManager.internationalService, passes
 * the body to parseGlobalWeather or parseChinaWeather, and writes good results back through
 * CalendarDatabase under the city key. loadCachedWeather rebuilds a bean from the cached JSON and
 * is also the fallback when fetching throws. Both parsers fill the same bean fields and lists, and
 * they mark failure with code 1.
 */
package cn.ralvitor.ecalendar.parser;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.EnvironmentBean;
import cn.ralvitor.ecalendar.bean.HourWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;

import im.ecloud.ecalendar.pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeatherLoader {

    /**
     * 获取天气信息
     */
    public static WeatherBean getWeather(Context context, String cityName, String cityKey) {
        // A cached bean is kept unless auto sync is on and both its update time and its load time
        // are older than the sync interval. For example, with an interval of 3600000 ms, a bean
        // updated two hours ago but loaded ten minutes ago is returned as is.
        WeatherBean weatherBean = loadCachedWeather(context, cityKey);
        if (weatherBean != null) {
            SettingsManager settingsManager = SettingsManager.getInstance(context);
            if (settingsManager.getSyncInterval() > 0
                    && System.currentTimeMillis() - weatherBean.updateTime > settingsManager.getSyncInterval()
                    && System.currentTimeMillis() - weatherBean.loadTime > settingsManager.getSyncInterval()) {
                // A refetch can return a bean with code 1, or null for an empty response, in place
                // of the older cached bean.
                weatherBean = fetchWeather(context, cityName, cityKey);
            }
        } else {
            weatherBean = fetchWeather(context, cityName, cityKey);
        }
        return weatherBean;
    }

    /**
     * Goes to the network without checking the cache and caches only a non-null result whose code
     * is not 1. It returns that result, null for an empty body, or the cached copy if anything
     * throws.
     */
    public static WeatherBean fetchWeather(Context context, String cityName, String cityKey) {
        WeatherBean weatherBean = null;
        try {
            weatherBean = new WeatherBean();
            weatherBean.tag = cityKey;
            CalendarDatabase.getInstance(context);
            // The current time is written against the key before any request is made, so the
            // attempt is recorded even when the request or the parse fails later.
            CalendarDatabase.updateWeatherCacheDate(weatherBean.tag,
                    System.currentTimeMillis());

            Hashtable<String, String> params = new Hashtable<>();
            params.put("app_key", "YOUR_APP_KEY");
            if (ApplicationManager.internationalService) {
                params.put("city_key", cityKey);
                params.put("locale", context.getResources().getConfiguration().locale.getLanguage());
                String urlStr = "http://global-weather.example/horoscope/v2/global_weather";
                String jsonStr = NetworkUtils.getInstance().httpGet(urlStr, params);
                weatherBean = parseGlobalWeather(context, jsonStr);
            } else {
                params.put("citykey", cityKey);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date(System.currentTimeMillis());
                // The request carries today's date as eight digits in yyyyMMdd form, formatted in
                // the default time zone.
                params.put("date", sdf.format(date));
                String jsonStr = NetworkUtils.getInstance().httpGet("http://weather-api.example/Ecalender/api/v2/weather",
                        params);
                weatherBean = parseChinaWeather(context, jsonStr);
            }

            // Code 1 marks a failed parse, and failed results never overwrite the cache.
            if (weatherBean != null && weatherBean.code != 1) {
                // When the parsed response names no city, the cache row takes the caller's
                // cityName, or bean.cityName if that is empty. Otherwise the parsed city name is
                // stored.
                if (TextUtils.isEmpty(weatherBean.city)) {
                    // The parsers build a new bean with no tag, so the key is set again here
                    // before toJson and saving.
                    weatherBean.tag = cityKey;
                    CalendarDatabase.getInstance(context);
                    CalendarDatabase.saveWeatherCache(weatherBean.tag,
                            TextUtils.isEmpty(cityName) ? weatherBean.cityName : cityName, weatherBean.toJson(),
                            System.currentTimeMillis());
                } else {
                    weatherBean.tag = cityKey;
                    CalendarDatabase.getInstance(context);
                    CalendarDatabase.saveWeatherCache(weatherBean.tag, weatherBean.city,
                            weatherBean.toJson(), System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from the network, the parse setup or the database, falls back to the
            // cached copy, which is null when no row exists.
            weatherBean = loadCachedWeather(context, cityKey);
        }
        return weatherBean;
    }

    /**
     * Returns null when the key has no cached row, which getWeather treats as a cache miss.
     */
    public static WeatherBean loadCachedWeather(Context context, String cityKey) {
        WeatherBean weather = new WeatherBean();
        weather.tag = cityKey;
        // Column 3 holds the cached JSON and column 4 the time that becomes loadTime, which
        // getWeather compares against the sync interval.
        Cursor cursor = CalendarDatabase.getInstance(context).queryWeatherCache(weather.tag);
        if (cursor != null && cursor.moveToFirst()) {
            weather.loadTime = cursor.getLong(4);
            weather.parse(cursor.getString(3));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            weather = null;
        }
        return weather;
    }

    /**
     * Any exception sets code 1 and the partly filled bean is returned. Sections after the
     * failing field are skipped, and updateTime stays unset.
     */
    private static WeatherBean parseGlobalWeather(Context context, String jsonStr) {
        WeatherBean bean = null;
        // An empty or null body gives null rather than a bean with code 1, so fetchWeather neither
        // saves it nor falls back to the cache.
        if (TextUtils.isEmpty(jsonStr)) {
            return bean;
        }
        bean = new WeatherBean();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            // Only the first element of the top-level array is read. An empty array throws and
            // sets code 1.
            JSONObject json = jsonArray.getJSONObject(0);

            // Location.name is required. Without it the parse stops here with code 1 and no other
            // field is set.
            bean.city = json.getJSONObject("Location").getString("name");

            JSONObject standardObservation = null;
            if (json.has("StandardObservation")) {
                standardObservation = json.getJSONObject("StandardObservation");
            }
            if (standardObservation != null) {
                // Times arrive in seconds and become milliseconds when three zeros are appended to
                // the string. A missing value gives "0".
                bean.time = standardObservation.has("date")
                        ? standardObservation.getString("date") + "000" : "0";
                bean.icon = standardObservation.has("wxIcon")
                        ? standardObservation.getString("wxIcon") : "";
                bean.wendu = (standardObservation.has("temp")
                        ? standardObservation.getInt("temp") : 0) + "";
                // Temperatures arrive in Fahrenheit and are converted with (F - 32) / 1.8, then
                // cast to int, which drops the fraction toward zero. For example, 77 gives 25, and
                // 30 gives -1 from -1.11.
                bean.wendu = ((int) ((Float.parseFloat(bean.wendu) - 32) / 1.8f)) + "";
                bean.feelsLike = (standardObservation.has("feelsLike")
                        ? standardObservation.getInt("feelsLike") : 0) + "";
                bean.feelsLike = ((int) ((Float.parseFloat(bean.feelsLike) - 32) / 1.8f)) + "";
                bean.tianqi = standardObservation.has("text")
                        ? standardObservation.getString("text") : "";
                bean.uvText = standardObservation.has("uvText")
                        ? standardObservation.getString("uvText") : "";
                bean.fengli = standardObservation.has("wSpeed")
                        ? standardObservation.getString("wSpeed") : "";
                bean.shidu = standardObservation.has("humid")
                        ? standardObservation.getString("humid") : "";
                bean.fengxiang = standardObservation.has("wDirText")
                        ? standardObservation.getString("wDirText") : "";
            }

            // The daily, hourly, sun and alert arrays are read with getJSONArray, which throws
            // when a key is absent. Each of these keys must be present for the parse to reach
            // updateTime.
            JSONArray dailyForecasts = json.getJSONArray("DailyForecasts");
            JSONObject dfJson;
            JSONObject day;
            JSONObject night;
            DayWeatherBean db;
            Calendar cal = Calendar.getInstance();
            if (dailyForecasts != null) {
                String[] mWeekStr = context.getResources().getStringArray(
                        R.array.zhouX);
                // At most six days are kept, even when the service sends more.
                for (int i = 0; i < dailyForecasts.length() && i < 6; i++) {
                    db = new DayWeatherBean();
                    dfJson = dailyForecasts.getJSONObject(i);
                    cal.setTimeInMillis(Long.parseLong(
                            dfJson.has("validDate") ? dfJson.getString("validDate") + "000" : "0"));
                    db.date = cal.get(Calendar.DATE) + "";
                    // Calendar.MONTH is zero-based, so January is stored as 0.
                    db.month = cal.get(Calendar.MONTH);
                    db.year = cal.get(Calendar.YEAR);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so mWeekStr is indexed
                    // from 0 for Sunday and needs at least seven entries.
                    db.week = mWeekStr[cal.get(Calendar.DAY_OF_WEEK) - 1];

                    day = dfJson.has("day")
                            ? dfJson.getJSONObject("day") : null;
                    night = dfJson.has("night")
                            ? dfJson.getJSONObject("night") : null;

                    if (dfJson.has("maxTemp")) {
                        // A missing maximum leaves high empty. For the first day, that empty high
                        // starts the hourly fallback further down.
                        db.high = ((int) ((dfJson.getInt("maxTemp") - 32.f) / 1.8f)) + "";
                    } else {
                        db.high = "";
                    }
                    if (dfJson.has("minTemp")) {
                        db.low = ((int) ((dfJson.getInt("minTemp") - 32.f) / 1.8f)) + "";
                    } else {
                        db.low = "";
                    }
                    db.dayType = day != null && day.has("phrase") ? day.getString("phrase") : "";
                    db.nightType = night != null && night.has("phrase") ? night.getString("phrase") : "";
                    db.dayIcon = day != null && day.has("icon") ? day.getString("icon") : "";
                    db.nightIcon = night != null && night.has("icon") ? night.getString("icon") : "";
                    bean.weathers.add(db);
                }
            }

            JSONArray hourlyForecasts = json.getJSONArray("HourlyForecasts");
            HourWeatherBean hwb;
            if (hourlyForecasts != null) {
                for (int i = 0; i < hourlyForecasts.length(); i++) {
                    hwb = new HourWeatherBean();
                    dfJson = hourlyForecasts.getJSONObject(i);
                    hwb.timestamp = Long.parseLong(
                            dfJson.has("dateTime") ? dfJson.getString("dateTime") + "000" : "0");
                    cal.setTimeInMillis(hwb.timestamp);
                    hwb.hour = cal.get(Calendar.HOUR_OF_DAY);
                    hwb.minute = cal.get(Calendar.MINUTE);
                    hwb.icon = dfJson.has("icon")
                            ? dfJson.getString("icon") : null;
                    // Hourly temperatures use the same Fahrenheit conversion. A missing icon or
                    // description is left null, not empty.
                    if (dfJson.has("temp")) {
                        hwb.temp = ((int) ((dfJson.getInt("temp") - 32.f) / 1.8f)) + "";
                    } else {
                        hwb.temp = "";
                    }
                    hwb.remark = dfJson.has("wDesc")
                            ? dfJson.getString("wDesc") : null;
                    bean.hourlyWeathers.add(hwb);
                }
            }
            // When the first day has no high, it is rebuilt from the hourly list. The warmest hour
            // supplies the high, the day phrase and the icon, and it also fills bean.tianqi if
            // that is still empty. For example, with hourly temps 18, 24 and 21, high becomes "24"
            // and the phrase and icon come from the second hour. Ties keep the earlier hour
            // because the comparison is strict.
            if (!bean.weathers.isEmpty() && TextUtils.isEmpty(bean.weathers.get(0).high)) {
                int max = -1;
                for (int i = 0; i < bean.hourlyWeathers.size(); i++) {
                    // An hourly entry with an empty temp makes parseInt throw, which ends the
                    // parse with code 1.
                    int temp = Integer
                            .parseInt(bean.hourlyWeathers.get(i).temp);
                    if (max < temp) {
                        max = temp;
                        if ("".equals(bean.tianqi)) {
                            bean.tianqi = bean.hourlyWeathers.get(i).remark;
                        }
                        bean.weathers.get(0).dayType = bean.hourlyWeathers
                                .get(i).remark;
                        bean.weathers.get(0).dayIcon = bean.hourlyWeathers
                                .get(i).icon;
                    }
                }
                bean.weathers.get(0).high = String.valueOf(max);
            }
            JSONObject sunRise;
            JSONArray sunRiseSet = json.getJSONArray("SunRiseSet");
            HourWeatherBean hsr;
            if (sunRiseSet != null) {
                for (int i = 0; i < sunRiseSet.length(); i++) {
                    sunRise = sunRiseSet.getJSONObject(i);
                    hsr = new HourWeatherBean();
                    // Each entry adds two beans in order, the sunrise (type 1) and then the sunset
                    // (type 2), so the sunrises list alternates rise and set.
                    long time = Long.parseLong(sunRise.has("rise") ? sunRise.getString("rise") + "000" : "0");
                    // 1 = sunrise
                    hsr.type = 1;
                    hsr.timestamp = time;
                    cal.setTimeInMillis(time);
                    hsr.hour = cal.get(Calendar.HOUR_OF_DAY);
                    hsr.minute = cal.get(Calendar.MINUTE);
                    bean.sunrises.add(hsr);
                    hsr = new HourWeatherBean();
                    time = Long.parseLong(sunRise.has("set") ? sunRise.getString("set") + "000" : "0");
                    // 2 = sunset
                    hsr.type = 2;
                    hsr.timestamp = time;
                    cal.setTimeInMillis(time);
                    hsr.hour = cal.get(Calendar.HOUR_OF_DAY);
                    hsr.minute = cal.get(Calendar.MINUTE);
                    bean.sunrises.add(hsr);
                }
            }
            JSONObject alarm;
            JSONArray weatherAlerts = json
                    .getJSONArray("WeatherAlerts");
            AlarmBean alarmBean;
            if (weatherAlerts != null) {
                for (int i = 0; i < weatherAlerts.length(); i++) {
                    alarm = weatherAlerts.getJSONObject(i);
                    alarmBean = new AlarmBean();
                    // An alert's time is its end time, converted from seconds like the other
                    // timestamps.
                    alarmBean.time = Long.parseLong(
                            alarm.has("endTime") ? alarm.getString("endTime") + "000" : "0");
                    alarmBean.description = alarm.has("description")
                            ? alarm.getString("description") : "";
                    alarmBean.alarmText = alarm.has("headline")
                            ? alarm.getString("headline") : "";
                    alarmBean.detail = alarm.has("text")
                            ? alarm.getString("text") : "";
                    bean.alarms.add(alarmBean);
                }
            }

            // This line is reached only when every section parsed without an exception.
            bean.updateTime = System.currentTimeMillis();
        } catch (Exception e) {
            bean.code = 1;
        }

        return bean;

    }

    /**
     * Parses the single JSON object from the non-international service. Like the global parser, it
     * returns null for an empty body and a bean with code 1 on failure. It reads keys with opt
     * methods, so a missing section is left empty instead of throwing.
     */
    private static WeatherBean parseChinaWeather(Context context, String jsonStr) {
        WeatherBean bean = null;
        if (TextUtils.isEmpty(jsonStr)) {
            return bean;
        }
        bean = new WeatherBean();
        try {

            JSONObject weatherJson = new JSONObject(jsonStr);
            JSONObject metaJson = weatherJson.optJSONObject("meta");
            // A missing meta object, or any status other than 1000, marks the response as failed
            // with code 1 before any field is read.
            if (metaJson == null || metaJson.optInt("status", 0) != 1000) {
                bean.code = 1;
                return bean;
            }
            bean.city = metaJson.optString("city", "");
            JSONObject observeJson = weatherJson.optJSONObject("observe");
            if (observeJson != null) {
                bean.wendu = observeJson.optString("temp", "");
                bean.fengli = observeJson.optString("wp", "");
                bean.shidu = observeJson.optString("shidu", "");
                // A percent sign is stripped from humidity, so "65%" becomes "65".
                if (bean.shidu.contains("%")) {
                    bean.shidu = bean.shidu.replace("%", "");
                }
                bean.fengxiang = observeJson.optString("wd", "");
                // feelsLike simply copies the observed temperature.
                bean.feelsLike = bean.wendu;
            }
            JSONArray forecast15Json = weatherJson.optJSONArray("forecast15");
            int length = forecast15Json != null ? forecast15Json.length() : 0;
            Calendar calendar = Calendar.getInstance();
            String[] weeks = context.getResources().getStringArray(R.array.zhouX);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHH:mm");
            SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < length; i++) {
                DayWeatherBean dayBean = new DayWeatherBean();
                JSONObject forecastJson = forecast15Json.getJSONObject(i);
                String date = forecastJson.optString("date", "");
                // Days with no date are skipped, so weathers can hold fewer entries than the
                // array.
                if (TextUtils.isEmpty(date)) {
                    continue;
                }
                // The date is parsed as yyyyMMdd in the default time zone. A malformed date throws
                // ParseException and ends the parse with code 1.
                Date formatDate = sdf1.parse(date);
                calendar.setTimeInMillis(formatDate.getTime());
                dayBean.date = calendar.get(Calendar.DAY_OF_MONTH) + "";
                dayBean.month = calendar.get(Calendar.MONTH);
                dayBean.year = calendar.get(Calendar.YEAR);
                dayBean.week = weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                dayBean.high = forecastJson.optString("high", "");
                dayBean.low = forecastJson.optString("low", "");
                JSONObject dayJson = forecastJson.optJSONObject("day");
                if (dayJson != null) {
                    dayBean.dayType = dayJson.optString("wthr", "");
                    dayBean.dayIcon = WeatherIconMapper.mapWeatherCode(dayJson.optString("type", "0"), true);
                }
                JSONObject nightJson = forecastJson.optJSONObject("night");
                if (nightJson != null) {
                    dayBean.nightType = nightJson.optString("wthr", "");
                    dayBean.nightIcon = WeatherIconMapper.mapWeatherCode(nightJson.optString("type", "0"), false);
                }
                bean.weathers.add(dayBean);
                HourWeatherBean hourWeatherBean = new HourWeatherBean();
                // Sunrise and sunset are clock times such as "06:45". Each is appended to the
                // day's date and parsed with the yyyyMMddHH:mm pattern.
                String sunriseStr = date + forecastJson.optString("sunrise", "0");
                // 1 = sunrise
                hourWeatherBean.type = 1;
                hourWeatherBean.timestamp = sdf2.parse(sunriseStr).getTime();
                calendar.setTimeInMillis(hourWeatherBean.timestamp);
                hourWeatherBean.hour = calendar.get(Calendar.HOUR_OF_DAY);
                hourWeatherBean.minute = calendar.get(Calendar.MINUTE);
                bean.sunrises.add(hourWeatherBean);

                hourWeatherBean = new HourWeatherBean();
                String sunsetStr = date + forecastJson.optString("sunset", "0");
                // 2 = sunset
                hourWeatherBean.type = 2;
                hourWeatherBean.timestamp = sdf2.parse(sunsetStr).getTime();
                calendar.setTimeInMillis(hourWeatherBean.timestamp);
                hourWeatherBean.hour = calendar.get(Calendar.HOUR_OF_DAY);
                hourWeatherBean.minute = calendar.get(Calendar.MINUTE);
                bean.sunrises.add(hourWeatherBean);
            }

            Calendar currentCal = Calendar.getInstance();
            int year = currentCal.get(Calendar.YEAR);
            int month = currentCal.get(Calendar.MONTH);
            int day = currentCal.get(Calendar.DATE);
            DayWeatherBean dayBean;
            length = bean.weathers.size();
            // Only the entry matching today's year, month and day sets the current icon, condition
            // text and time.
            for (int i = 0; i < length; i++) {
                dayBean = bean.weathers.get(i);
                if (year == dayBean.year && month == dayBean.month && day == Integer.valueOf(dayBean.date)) {
                    // Here time is the Date's toString text, not a millisecond string as in the
                    // global parser.
                    bean.time = currentCal.getTime() + "";
                    int hour = currentCal.get(Calendar.HOUR_OF_DAY);
                    // Only hours 7 to 17 count as day, so at 6:30 or at 18:00 the night icon and
                    // text are used.
                    boolean isDay = (hour > 6) && hour < 18;
                    bean.icon = isDay ? dayBean.dayIcon : dayBean.nightIcon;
                    bean.tianqi = isDay ? dayBean.dayType : dayBean.nightType;
                    break;
                }
            }

            JSONArray hourfcJson = weatherJson.optJSONArray("hourfc");
            int hourfcLength = hourfcJson != null ? hourfcJson.length() : 0;
            SimpleDateFormat msdf = new SimpleDateFormat("yyyyMMddHHmm");
            for (int i = 0; i < hourfcLength; i++) {
                HourWeatherBean hourWeatherBean = new HourWeatherBean();
                JSONObject hourfcJsonObject = hourfcJson.getJSONObject(i);
                // Each hourly time is parsed as yyyyMMddHHmm. An entry without a time gives an
                // empty string, which fails to parse and ends the parse with code 1.
                hourWeatherBean.timestamp = msdf.parse(hourfcJsonObject.optString("time", "")).getTime();
                // currentCal is reused as scratch here, because today's year, month and day were
                // already copied out above.
                currentCal.setTimeInMillis(hourWeatherBean.timestamp);
                hourWeatherBean.temp = hourfcJsonObject.optString("wthr", "");
                hourWeatherBean.hour = currentCal.get(Calendar.HOUR_OF_DAY);
                hourWeatherBean.minute = currentCal.get(Calendar.MINUTE);
                boolean isDay = hourWeatherBean.hour > 6 && hourWeatherBean.hour < 18;
                // The icon for each hour uses the same day rule as above, hours 7 to 17, based on
                // that hour's own clock time.
                hourWeatherBean.icon = WeatherIconMapper.mapWeatherCode(hourfcJsonObject.optString("type", ""), isDay);
                bean.hourlyWeathers.add(hourWeatherBean);
            }

            JSONObject alarmJson = weatherJson.optJSONObject("alarm");
            if (alarmJson != null) {
                AlarmBean alarmBean = new AlarmBean();
                // Only one alert object is read. Its publish time is parsed as yyyy-MM-dd
                // HH:mm:ss, and desc fills both the description and the alert text.
                alarmBean.time = sdf3.parse(alarmJson.optString("pub_time", "")).getTime();
                alarmBean.description = alarmJson.optString("desc", "");
                alarmBean.alarmText = alarmJson.optString("desc", "");
                alarmBean.detail = alarmJson.optString("details", "");
                bean.alarms.add(alarmBean);
            }
            JSONArray indexesJson = weatherJson.optJSONArray("indexes");
            int indexesLength = indexesJson != null ? indexesJson.length() : 0;
            for (int i = 0; i < indexesLength; i++) {
                JSONObject jsonObject = indexesJson.getJSONObject(i);
                // uvText comes from the index entry with this UV intensity label. If several
                // entries match, the last one wins.
                if (jsonObject.optString("name", "").equals("紫外线强度指数")) {
                    bean.uvText = jsonObject.optString("value", "");
                }
            }
            JSONObject evnJson = weatherJson.optJSONObject("evn");
            if (evnJson != null) {
                EnvironmentBean environmentBean = new EnvironmentBean();
                environmentBean.aqi = evnJson.optString("aqi", "");
                environmentBean.majorPollutants = evnJson.optString("mp", "");
                environmentBean.pm25 = evnJson.optString("pm25", "");
                environmentBean.pm10 = evnJson.optString("pm10", "");
                environmentBean.o3 = evnJson.optString("o3", "");
                environmentBean.so2 = evnJson.optString("so2", "");
                environmentBean.no2 = evnJson.optString("no2", "");
                environmentBean.suggest = evnJson.optString("suggest", "");
                environmentBean.time = evnJson.optString("time", "");
                bean.environment = environmentBean;
            }
            // The update time is set only after every section has parsed without an exception.
            bean.updateTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            bean.code = 1;
        }
        return bean;
    }

}
