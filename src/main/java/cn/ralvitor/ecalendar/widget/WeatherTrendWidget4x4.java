/*
 * Drives a 4x4 home-screen weather widget. onReceive maps broadcasts to work, refreshWeather and
 * the CHANGE action start background threads, fetchForecast loads a forecast into this instance's
 * text fields and reports progress by posting message codes to handler, and updateWidgets turns
 * those fields into one RemoteViews per widget id. The trend chart is drawn into trendBitmap from
 * a TemperatureView that is never attached, once per updateWidgets call, and the same bitmap is
 * shared by every id. refreshRequested is set by the REFRESH action and cleared by
 * removeLoadingView, and it switches fetchForecast from getWeather to a network fetchWeather.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.SplashActivity;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.TrendDayData;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.manager.StorageUtils;
import cn.ralvitor.ecalendar.parser.WeatherLoader;
import cn.ralvitor.ecalendar.tools.weather.TemperatureView;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

public class WeatherTrendWidget4x4 extends AppWidgetProvider {

    /**
     * Built fresh by each updateWidgets call and then reused for every widget id in that call, so
     * a setting made for one id carries over to the next unless it is overwritten.
     */
    private RemoteViews         remoteViews   = null;

    /**
     * Recycled and nulled at the start of updateWidgets, then drawn by the first widget id and
     * reused for the rest of that call.
     */
    Bitmap                      trendBitmap;
    WeatherIconMapper           iconProvider;

    /**
     * Display values written by fetchForecast and read by updateWidgets; they start empty, so a
     * widget drawn before any fetch shows blank text.
     */
    String                      cityName      = "";
    private String              lastCityKey   = "";
    private String              weatherType   = "";
    private String              currentTemp   = "";
    private String              dateText      = "";
    private String              tempRange     = "";
    /**
     * Icon code given to WeatherIconMapper.getIconRes for the header; it is reset to "44" whenever
     * no day can be shown.
     */
    private String              weatherCode   = "44";

    /**
     * Null until the first fetch; updateWidgets replaces null with a new WeatherBean so it can
     * read weathers without a null check.
     */
    private WeatherBean         forecastInfo  = null;
    /**
     * Each of the four id arrays holds six views, one per forecast row, which is why updateWidgets
     * stops after six days.
     */
    private int[]               weekTextIds   = new int[] { R.id.week1, R.id.week2, R.id.week3, R.id.week4, R.id.week5,
            R.id.week6                       };
    private int[]               dayIconIds    = new int[] { R.id.img_dayweather1, R.id.img_dayweather2,
            R.id.img_dayweather3, R.id.img_dayweather4, R.id.img_dayweather5, R.id.img_dayweather6               };
    private int[]               nightIconIds  = new int[] { R.id.img_nightweather1, R.id.img_nightweather2,
            R.id.img_nightweather3, R.id.img_nightweather4, R.id.img_nightweather5, R.id.img_nightweather6        };
    private int[]               nightTempIds  = new int[] { R.id.nightweather1, R.id.nightweather2,
            R.id.nightweather3, R.id.nightweather4, R.id.nightweather5, R.id.nightweather6                        };

    /**
     * Set by the REFRESH action before the fetch thread starts; fetchForecast reads it to choose a
     * network fetch and to send extra handler messages.
     */
    boolean                     refreshRequested  = false;
    /**
     * Mirrors the row loop index, so the icon views are picked by the same position as the text
     * views.
     */
    int currentIndex = 0;

    SettingsManager             settings;
    /**
     * fetchForecast and the click-intent code in updateWidgets read this field, so it has to hold
     * a context before either runs.
     */
    Context                     context;

    private CalendarPrefs        prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before any branch, so the threads started below find a context in the field.
        this.context = context;
        Context context1 = context.getApplicationContext();
        String action = intent.getAction();
        MLog.d("Ls", "天气Trend4x4action" + action);
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            // The widget id arrives as an extras object and is parsed from its string form; the
            // stored background value for that id is then removed.
            int id = Integer.valueOf(intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString()).intValue();
            if(prefs == null){
                prefs = CalendarPrefs.getInstance(context);
            }
            prefs.removePref("widget" + id);
        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
        }
        AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context1);
        ComponentName componentname = new ComponentName(context1, WeatherTrendWidget4x4.class);
        // The application context goes to the refresh work, while the original context is kept for
        // showWidgetDialog.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            refreshWeather(context1);
        } else if (action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.UPDATE")) {
            refreshWeather(context1);
            // After the refresh starts, the setup dialog opens only if prefs allows it.
            showWidgetDialog(context);
        } else if (action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE")
                || action.equals("android.intent.action.DATE_CHANGED")
                || action.equals("android.intent.action.USER_PRESENT")
                || action.equals("im.ecloud.ecalendar.pro_weather_change_unit")
                || action.equals("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_TimeChanged")) {
            refreshWeather(context1);
        } else if (action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.CHANGE")) {
            // Starts a CityCheckThread holding this provider; no refresh is started from this
            // branch.
            CityCheckThread thread = new CityCheckThread(this);
            thread.start();
        } else if (action.equals("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.REFRESH")) {
            // Set before refreshWeather starts its thread, so fetchForecast sees the refresh
            // request.
            refreshRequested = true;
            refreshWeather(context1);
        }
        // The base class still dispatches the standard widget actions to onUpdate, onDeleted and
        // the other callbacks.
        super.onReceive(context, intent);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    private void refreshWeather(Context context) {
        if (settings == null) {
            settings = SettingsManager.getInstance(context);
        }
        // The region name is read on the calling thread, so cityName is current before the fetch
        // thread starts.
        cityName = settings.getRegionName();
        WeatherFetchThread thread = new WeatherFetchThread(this);
        thread.start();
    }

    public final void updateWidgets(Context context) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weathertrendwidget4x4);
        if (prefs == null) {
            prefs = CalendarPrefs.getInstance(context);
        }
        AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(context);
        ComponentName componentname = new ComponentName(context, WeatherTrendWidget4x4.class);
        // Every placed instance of this provider gets the same weather data; only the background
        // differs per id.
        int appWidgetIds[] = appwidgetmanager.getAppWidgetIds(componentname);
        // Freeing the old chart here makes the first id of this call draw a new one below.
        if (trendBitmap != null) {
            trendBitmap.recycle();
            trendBitmap = null;
        }
        // Deleting the PNG means the pre-14 path below writes it for the first id and reuses it
        // for later ids.
        File file = new File(AppConfig.widgetDir + "wdathertrend.png");
        if (file != null && file.exists()) {
            file.delete();
        }
        int i = appWidgetIds.length;
        for (int j = 0; j < i; j++) {
            int appWidgetId = appWidgetIds[j];
            // Stored value: first char selects the white ("0") or black ("1") background, the rest is its alpha (0-255)
            String value = prefs.getStringPref("widget" + appWidgetId);
            if (!TextUtils.isEmpty(value)) {
                String key = value.substring(0, 1);
                String percent = "";
                if (value.length() > 1) {
                    percent = value.substring(1, value.length());
                }
                // 30 is kept when the alpha part is missing or not a number. For example, the
                // one-character value "1" leaves percent empty, the parse throws, and band 3 is
                // used.
                int p = 30;
                try {
                    // Converts alpha 0-255 to a percentage with integer division. For example,
                    // "125" gives alpha 25, and 2500/255 = 9 picks widget_b_1; "0200" gives
                    // 20000/255 = 78 and picks widget_w_8.
                    p = (Integer.valueOf(percent).intValue() * 100) / 255;
                } catch (Exception ex) {
                }

                // Bands of ten map the percentage to drawables 1-10: 1-14 picks 1, 15-24 picks 2,
                // and so on up to 85-94 for 9. Values of 95 and above, and any negative value,
                // fall to 10, while exactly 0 uses widget_0.
                if (key.equals("0")) {
                    if (p == 0)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_0);
                    else if (p > 0 && p < 15)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_1);
                    else if (14 < p && p < 25)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_2);
                    else if (24 < p && p < 35)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_3);
                    else if (34 < p && p < 45)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_4);
                    else if (44 < p && p < 55)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_5);
                    else if (54 < p && p < 65)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_6);
                    else if (64 < p && p < 75)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_7);
                    else if (74 < p && p < 85)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_8);
                    else if (84 < p && p < 95)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_9);
                    else
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_w_10);
                } else if (key.equals("1")) {
                    // Same bands as the white branch, using the black drawables. A key other than
                    // "0" or "1" sets no background at all, leaving whatever the layout or the
                    // previous id set.
                    if (p == 0)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_0);
                    else if (p > 0 && p < 15)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_1);
                    else if (14 < p && p < 25)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_2);
                    else if (24 < p && p < 35)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_3);
                    else if (34 < p && p < 45)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_4);
                    else if (44 < p && p < 55)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_5);
                    else if (54 < p && p < 65)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_6);
                    else if (64 < p && p < 75)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_7);
                    else if (74 < p && p < 85)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_8);
                    else if (84 < p && p < 95)
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_9);
                    else
                        remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_10);
                }

            } else {
                // With no stored value, black band 1 is shown and "125" is saved, which parses
                // back to that same band on later updates.
                remoteViews.setImageViewResource(R.id.widget_wt_bg, R.drawable.widget_b_1);
                prefs.putStringPref("widget" + appWidgetId, "125");
            }
            remoteViews.setTextViewText(R.id.tv_wt_city, cityName);
            remoteViews.setTextViewText(R.id.tv_wt_curr_tmp, currentTemp);
            remoteViews.setTextViewText(R.id.tv_wt_type, weatherType);
            remoteViews.setTextViewText(R.id.tv_wt_month, dateText);
            remoteViews.setTextViewText(R.id.tv_wt_temp, tempRange);
            WeatherIconMapper provider = WeatherIconMapper.getInstance();
            // The header icon comes from the code set by fetchForecast, or "44" if none was set.
            remoteViews.setImageViewResource(R.id.img_wt_weather, provider.getIconRes(weatherCode));

            Resources resources = context.getResources();
            String qi = resources.getString(R.string.weather_qi);
            String zhou = resources.getString(R.string.weather_zhou);
            String xing = resources.getString(R.string.weather_xing);

            ArrayList<TrendDayData> trendList = new ArrayList<TrendDayData>();
            ArrayList<DayWeatherBean> futureWeatherList = new ArrayList<DayWeatherBean>();
            Calendar calendar = Calendar.getInstance();
            // Day-of-month strings are compared with the digits in each entry's date. Calendar.add
            // rolls across months, so on the 1st, yesterday is the previous month's last day.
            String today = "" + calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            String yesterday = "" + calendar.get(Calendar.DAY_OF_MONTH);
            int todayIndex = -1;
            int yesterdayIndex = -1;
            if (forecastInfo == null) {
                forecastInfo = new WeatherBean();
            }
            futureWeatherList.addAll(forecastInfo.weathers);
            int len = futureWeatherList.size();
            // Stops at the first entry whose date is yesterday or today. With dates 14, 15, 16 and
            // today the 15th, yesterdayIndex is 0 and todayIndex is 1; if the list starts at 15
            // they are -1 and 0; with no match both stay -1 and no row gets a label.
            for (int i1 = 0; i1 < len; i1++) {
                if (CalendarUtils.extractNumber(futureWeatherList.get(i1).date).equals(yesterday)) {
                    yesterdayIndex = i1;
                    todayIndex = i1 + 1;
                    break;
                }
                if (CalendarUtils.extractNumber(futureWeatherList.get(i1).date).equals(today)) {
                    yesterdayIndex = i1 - 1;
                    todayIndex = i1;
                    break;
                }
            }
            // At most six rows are filled, matching the six views in each id array; with fewer
            // days, the remaining rows keep whatever they already showed.
            for (int ii = 0; ii < len; ii++) {
                if (ii >= 6) {
                    break;
                }

                DayWeatherBean dayInfo = futureWeatherList.get(ii);

                currentIndex = ii;
                if (ii == yesterdayIndex) {
                    remoteViews.setTextViewText(weekTextIds[ii], context.getResources().getString(R.string.yesterday));
                } else if (ii == todayIndex) {
                    remoteViews.setTextViewText(weekTextIds[ii], context.getResources().getString(R.string.today));
                } else {
                    // Rows other than yesterday and today are labelled from the entry's month and
                    // date fields.
                    remoteViews.setTextViewText(weekTextIds[ii], futureWeatherList.get(ii).month + 1 + "/"
                            + futureWeatherList.get(ii).date);
                }

                // A dayIcon that is not an integer falls back to 44. Parsing and turning it back
                // into a string also turns a form such as "07" into "7" before the icon lookup.
                int dayWeatherCode = 44;
                try {
                    dayWeatherCode = Integer.parseInt(dayInfo.dayIcon);
                } catch (Exception e) {
                }
                if (iconProvider == null) {
                    iconProvider = WeatherIconMapper.getInstance();
                }
                // provider, fetched from WeatherIconMapper.getInstance for the header, resolves
                // these row icons too.
                remoteViews.setImageViewResource(dayIconIds[currentIndex], provider.getIconRes(String.valueOf(dayWeatherCode)));

                int nightWeatherCode = 44;
                try {
                    nightWeatherCode = Integer.parseInt(dayInfo.nightIcon);
                } catch (Exception e) {
                }
                if (iconProvider == null) {
                    iconProvider = WeatherIconMapper.getInstance();
                }
                remoteViews.setImageViewResource(nightIconIds[currentIndex], provider.getIconRes(String.valueOf(nightWeatherCode)));
                String dayType = dayInfo.dayType;
                if (dayType.length() > 5) {
                    dayType = dayType.substring(0, 4) + "…";
                }
                String nightType = dayInfo.nightType;
                if (nightType.length() > 5) {
                    nightType = nightType.substring(0, 4) + "…";
                }

                // The week name is cut to its first three characters and written into this row's
                // nightTempIds view.
                String week = futureWeatherList.get(ii).week;
                if (week != null && week.length() > 3) {
                    week = week.substring(0, 3);
                }

                remoteViews.setTextViewText(nightTempIds[ii], week);

                TrendDayData trendDay = new TrendDayData();
                // The trend label is the date with the weather_xing string removed.
                trendDay.label = dayInfo.date.replaceAll(xing, "");

                String dayMaxStr = CalendarUtils.extractNumber(dayInfo.high);
                // A high or low with no parseable number is stored as 1000 instead of stopping the
                // row.
                try {
                    trendDay.high = Integer.valueOf(dayMaxStr);
                } catch (Exception e) {
                    trendDay.high = 1000;
                }

                String dayMinStr = CalendarUtils.extractNumber(dayInfo.low);
                try {
                    trendDay.low = Integer.valueOf(dayMinStr);
                } catch (Exception e) {
                    trendDay.low = 1000;
                }
                trendList.add(trendDay);
            }

            if (prefs == null) {
                prefs = CalendarPrefs.getInstance(context);
            }
            prefs.setActivityNotMeasured();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int[] size = new int[2];
            // Width is the full screen width. Height is a fixed dp value chosen by density: above
            // 2.0 uses 194dp, 1.5 or below uses 254dp, and anything in between uses 224dp, so a
            // density of exactly 2.0 gets 224dp.
            size[0] = dm.widthPixels;

            if (dm.density > 2.0f) {
                size[1] = CalendarUtils.dipToPx(context, 194.0f);
            } else if (dm.density <= 1.5f) {
                size[1] = CalendarUtils.dipToPx(context, 254.0f);
            } else {
                size[1] = CalendarUtils.dipToPx(context, 224.0f);
            }
            int mWidgetWidth = size[0];
            int mWidgetHeight = size[1];
            // Bitmap.createBitmap throws on a zero size, so the whole update stops here, including
            // for the remaining ids.
            if (mWidgetWidth <= 0 || mWidgetHeight <= 0) {
                return;
            }
            // The view is never attached. It is sized and laid out by hand so that draw() has
            // bounds.
            TemperatureView temperatureView = new TemperatureView(context, null);
            // Gets one TrendDayData per shown row plus todayIndex from the search above, which is
            // -1 when no row matched.
            temperatureView.setData(trendList, todayIndex, 0);

            if (trendBitmap == null) {
                trendBitmap = Bitmap.createBitmap(mWidgetWidth, mWidgetHeight, Bitmap.Config.ARGB_8888);
                Canvas can = new Canvas(trendBitmap);
                temperatureView.setSize(mWidgetWidth, mWidgetHeight);
                temperatureView.layout(0, 0, mWidgetWidth, mWidgetHeight);
                temperatureView.draw(can);
                trendBitmap = Bitmap.createScaledBitmap(trendBitmap, mWidgetWidth, mWidgetHeight, true);
            }

            // Below API 14 with an SD card, the trend image is passed through a PNG file URI
            if (getSdkVersion() < 14 && StorageUtils.isSdcardMounted()) {
                // The file exists only after an earlier id in this call wrote it, because the
                // start of updateWidgets deletes it.
                File rawFileName = new File(AppConfig.widgetDir + "wdathertrend.png");
                if (rawFileName != null && rawFileName.exists()) {
                    Uri uri = Uri.fromFile(rawFileName);
                    try {
                        // An empty URI is set before the file URI, so the view's URI changes on
                        // every update even though the path stays the same.
                        remoteViews.setImageViewUri(R.id.img_wt_trendView, Uri.parse(""));
                    } catch (Exception e) {
                    }

                    remoteViews.setImageViewUri(R.id.img_wt_trendView, uri);
                } else {
                    File rawFileName2 = new File(AppConfig.widgetDir + "wdathertrend.png");
                    File parentF = rawFileName2.getParentFile();
                    // Parent directories are created first so that createNewFile can succeed.
                    if (!parentF.exists()) {
                        parentF.mkdirs();
                    }
                    if (rawFileName2 != null && rawFileName2.exists()) {
                        rawFileName2.delete();
                    }
                    try {
                        rawFileName2.createNewFile();
                        FileOutputStream fos = new FileOutputStream(rawFileName2);
                        // Errors while writing are ignored, and the URI below is set either way.
                        trendBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (Exception e) {
                    }
                    Uri uri = Uri.fromFile(new File(AppConfig.widgetDir + "wdathertrend.png"));
                    remoteViews.setImageViewUri(R.id.img_wt_trendView, Uri.parse(""));
                    remoteViews.setImageViewUri(R.id.img_wt_trendView, uri);
                }
            } else {
                // On API 14 and later, the bitmap itself is put into the RemoteViews.
                remoteViews.setImageViewBitmap(R.id.img_wt_trendView, trendBitmap);
            }
            // Only whether a launch intent exists for this package is used to choose the click
            // target; the intent itself is not started here.
            Intent intent2 = this.context.getPackageManager().getLaunchIntentForPackage("mobi.infolife.ezweather");
            SettingsManager settings = SettingsManager.getInstance(ApplicationManager.appContext);
            String regionCode = settings.getRegionCode();
            boolean hasRegionCode = true;

            // A null or empty region code counts as having no region.
            if (regionCode == null || "".equals(regionCode)) {
                hasRegionCode = false;
            }
            if (intent2 == null) {
                boolean isChina;
                String countryCode = CalendarUtils.getCountryIso(this.context.getApplicationContext());
                // An empty ISO country code is treated the same as "CN".
                if (TextUtils.isEmpty(countryCode))
                    isChina = true;
                else if ("CN".equals(countryCode))
                    isChina = true;
                else
                    isChina = false;
                CalendarPrefs mSettings = CalendarPrefs.getInstance(this.context.getApplicationContext());
                // The splash route with tab extras is used only outside CN, with isAmberDialogShow
                // false and a region code present; every other case without the package opens
                // WeatherMainActivity.
                if (!isChina && !mSettings.isAmberDialogShow() && hasRegionCode) {
                    Intent inten = new Intent(context, SplashActivity.class);
                    inten.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
                    inten.putExtra("currentTabPosition", 1);
                    inten.putExtra("currentChildPosition", 3);
                    inten.putExtra("hupoapp", true);
                    inten.setAction("MainTabActivity13");
                    inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pi = PendingIntent.getActivity(context, 0, inten, 0);
                    remoteViews.setOnClickPendingIntent(R.id.img_wt_trendView, pi);
                } else {
                    Intent inten = new Intent(context, WeatherMainActivity.class);
                    inten.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
                    inten.putExtra("fromWhichWidget", 3);
                    // A timestamped action makes each intent differ under Intent.filterEquals, so
                    // a new PendingIntent is made instead of an older matching one being reused.
                    inten.setAction("action_weather2_" + System.currentTimeMillis());
                    inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pi = PendingIntent.getActivity(context, 0, inten, 0);
                    remoteViews.setOnClickPendingIntent(R.id.img_wt_trendView, pi);
                }
            } else {
                Intent inten = new Intent(context, WeatherMainActivity.class);
                inten.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
                inten.putExtra("fromWhichWidget", 3);
                inten.setAction("action_weather2_" + System.currentTimeMillis());
                inten.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 13 keeps this PendingIntent apart from the code-0 ones used in the
                // other branches.
                PendingIntent pi = PendingIntent.getActivity(context, 13, inten, 0);
                remoteViews.setOnClickPendingIntent(R.id.img_wt_trendView, pi);
            }

            // The refresh and change buttons broadcast the custom actions that onReceive handles,
            // which brings control back into this provider.
            Intent intent = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.REFRESH");
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, 0);
            remoteViews.setOnClickPendingIntent(R.id.wt_refresh, pending);
            Intent changeintent = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHERTRENDWIDGET4x4.CHANGE");
            PendingIntent changePending = PendingIntent.getBroadcast(context, 0, changeintent, 0);
            remoteViews.setOnClickPendingIntent(R.id.wt_change, changePending);
            // Errors are printed and the loop goes on to the next id.
            try {
                appwidgetmanager.updateAppWidget(appWidgetId, remoteViews);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    private static int getSdkVersion() {
        int sdk_int;
        try {
            // Build.VERSION.SDK is the API level as a string; a value that can't be parsed gives
            // 0, which sends updates down the pre-14 file path.
            sdk_int = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdk_int = 0;
        }

        return sdk_int;
    }

    /**
     * synchronized on this provider, so two calls on the same instance can't interleave the pref
     * check and the launch.
     */
    private synchronized void showWidgetDialog(Context context) {
        if(prefs == null){
            prefs = CalendarPrefs.getInstance(context);
        }
        if ( prefs.isWidgetDialogShow()) {
            Intent dlg = new Intent(context, WidgetDialog.class);
            dlg.setAction("widgetdialog" + System.currentTimeMillis());
            dlg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
            // context rather than from an activity.
            context.startActivity(dlg);
        }
    }

    Handler          handler;
    /**
     * Message codes posted to handler; fetchForecast sends msgUpdate, msgRefreshStart,
     * msgLoadingDone and msgAddCity.
     */
    private final int msgUpdate       = 1;
    private final int msgNoData       = 2;
    private final int msgRefreshDone  = 3;
    private final int msgError        = 4;
    private final int msgRefreshStart = 5;
    private final int msgLoadingDone  = 6;
    private final int msgAddCity      = 7;

    {
        // Created in an instance initializer, so handler exists before any fetch can post to it.
        handler = new WeatherTrendHandler(this);
    }

    /**
     * Ends a REFRESH once its result was shown, so that later updates read the cache again.
     */
    final void removeLoadingView() {
        refreshRequested = false;
    }

    public final void fetchForecast(String key, String dummyKey) {
        // An empty dummyKey means no city is set: the add-city text and the default icon are shown
        // instead of a forecast.
        if (!TextUtils.isEmpty(dummyKey)) {
            if (refreshRequested) {
                // A refresh with neither a connection nor wifi stops early with msgAddCity and
                // leaves forecastInfo as it was.
                if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())
                        && !NetworkUtils.isWifi(context.getApplicationContext())) {
                    handler.sendEmptyMessage(msgAddCity);
                    return;
                }
                try {
                    // A failed network fetch ends with msgLoadingDone and keeps the previous
                    // forecastInfo and display fields.
                    forecastInfo = WeatherLoader.fetchWeather(context, key, dummyKey);
                } catch (Exception e) {
                    handler.sendEmptyMessage(msgLoadingDone);
                    return;
                }
            } else {
                try {
                    // Without a refresh, getWeather is tried first and loadCachedWeather is the
                    // fallback; if both fail, forecastInfo keeps its earlier value.
                    forecastInfo = WeatherLoader.getWeather(context.getApplicationContext(), key, dummyKey);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        forecastInfo = WeatherLoader.loadCachedWeather(context.getApplicationContext(), dummyKey);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            if (forecastInfo == null) {
                forecastInfo = new WeatherBean();
            }
            if (forecastInfo.weathers.size() > 0) {
                int todaysIndex = -1;
                String today = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // When no date matches today, the loop leaves todaysIndex equal to the list size,
                // which selects the "No Data" branch below.
                for (todaysIndex = 0; todaysIndex < forecastInfo.weathers.size(); todaysIndex++) {
                    if (CalendarUtils.extractNumber(forecastInfo.weathers.get(todaysIndex).date).equals(today)) {
                        break;
                    }
                }

                if (todaysIndex < forecastInfo.weathers.size()) {
                    try {
                        dateText = CalendarUtils.formatDate(ApplicationManager.appContext, true, System.currentTimeMillis());
                    } catch (Exception e) {
                        dateText = "";
                    }
                    weatherCode = forecastInfo.icon;
                    weatherType = forecastInfo.tianqi;
                    int countryCode = SettingsManager.getInstance(context).getCountryCode();
                    String todayHigh = forecastInfo.weathers.get(todaysIndex).high;
                    // Both degree forms are stripped, so the bare numbers can be used with either
                    // unit.
                    todayHigh = todayHigh.replace("°C", "");
                    todayHigh = todayHigh.replace("℃", "");
                    String todayLow = forecastInfo.weathers.get(todaysIndex).low;
                    todayLow = todayLow.replace("°C", "");
                    todayLow = todayLow.replace("℃", "");
                    // A country code of 0 keeps Celsius; any other value converts to Fahrenheit.
                    if (countryCode == 0) {
                        currentTemp = forecastInfo.wendu + "℃";
                        tempRange = todayLow + "℃/" + todayHigh + "℃";
                    } else {
                        // Float.MAX_VALUE marks a value that could not be parsed; it fails the <
                        // 10000 test. For example, low "5" with an empty high gives the converted
                        // low, then "℉/N/A".
                        float fLow = Float.MAX_VALUE;
                        try {
                            fLow = Float.parseFloat(todayLow);
                        } catch (Exception e1) {
                        }

                        float fHigh = Float.MAX_VALUE;
                        try {
                            fHigh = Float.parseFloat(todayHigh);
                        } catch (Exception e1) {
                        }

                        float fCurrent = Float.MAX_VALUE;
                        try {
                            fCurrent = Float.parseFloat(forecastInfo.wendu);
                        } catch (Exception e1) {
                        }

                        String in = fLow < 10000 ? (CalendarUtils.celsiusToFahrenheit(fLow) + "℉/") : "N/A/";
                        String ih = fHigh < 10000 ? (CalendarUtils.celsiusToFahrenheit(fHigh) + "℉") : "N/A";
                        tempRange = in + ih;
                        currentTemp = fCurrent < 10000 ? (CalendarUtils.celsiusToFahrenheit(fCurrent) + "℉") : "N/A";
                    }
                } else {
                    tempRange = "No Data";
                    weatherCode = "44";
                }
                // msgUpdate is sent whether or not today was found; a refresh also sends
                // msgRefreshStart.
                handler.sendEmptyMessage(msgUpdate);
                if (refreshRequested)
                    handler.sendEmptyMessage(msgRefreshStart);
            } else {
                // With an empty list the text fields change, but msgUpdate is not sent; a refresh
                // gets msgLoadingDone instead.
                tempRange = "No Data";
                weatherCode = "44";
                if (refreshRequested)
                    handler.sendEmptyMessage(msgLoadingDone);
            }
        } else {
            // refreshWeather sets cityName from the region name again on the next refresh.
            cityName = context.getString(R.string.addcity);
            weatherCode = "44";
            handler.sendEmptyMessage(msgUpdate);
        }
    }
}
