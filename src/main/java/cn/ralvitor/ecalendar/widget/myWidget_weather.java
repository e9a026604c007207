/*
 * Drives a home-screen app widget that shows a clock built from digit images, today's date, the
 * earliest event found for today, and weather for the configured city, plus shortcut buttons into
 * the app. onReceive sorts incoming broadcasts and mostly calls startUpdateThread, which starts a
 * WeatherRefreshThread with this provider and two flags. updateTimeInfo, updateReminder and
 * loadWeather fill the static weatherState and reminder. updateWidgets reads them to build one
 * RemoteViews per placed widget. Static fields carry state between broadcasts, because each
 * broadcast may reach a new receiver object; instance fields such as context and settings are set
 * again in onReceive. A repeating 10-second alarm that sends checkAction acts as the tick that
 * decides what to refresh.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.common.MonthCellBuilder;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.parser.WeatherLoader;
import cn.ralvitor.ecalendar.tools.notebook.AddEditNoteActivity;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailNewVisionActivity;
import cn.ralvitor.ecalendar.tools.todo.AddEditTodoActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;
import cn.ralvitor.ecalendar.widget.model.WeatherState;

import im.ecloud.ecalendar.pro.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class myWidget_weather extends AppWidgetProvider {
    /**
     * Earliest event for today, chosen by updateReminder; null when none qualifies. updateWidgets
     * attaches a tap intent to the schedule area only when it is non-null.
     */
    private static CalendarEvent reminder;
    /**
     * Broadcast actions matched in onReceive; each is compared as a whole string with equals, so
     * they must match the sender's action exactly.
     */
    private static final String ACTION_SUISENT_ATHERWIDGET_UPDATE = "im.ecloud.ecalendar.pro_CC_ETOUC_CALENDAR_WIDGET_UPDATE";
    private static final String ACTION_SUISENT_WEATHERUNIT_CHANGE = "im.ecloud.ecalendar.pro_weather_change_unit";
    private static final String ACTION_WIDTH_SCRENON = "im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_ON";
    private static final String ACTION_WIDTH_SCRENOFF = "im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGET_SCREEN_OFF";
    private static final String ACTVICTION_FROMALARM = "im.ecloud.ecalendar.pro_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA";
    private static final String ACTION_CALL_STATE = "im.ecloud.ecalendar.pro_ACTION_SUISENT_ACTION_CALL_WIDGET_UPDATE";
    public static final String ACTION_STARTDIALOG = "im.ecloud.ecalendar.pro_ACTION_ETOUCH_WIDGETNOTE4X2_STARDIALOG";
    public static final String ACTVICTION_UPDATE_FROMALERTT = "im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE";
    private static final String ACTION_LOCATION_CHANGE = "im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED";
    /**
     * Layout inflated into a fresh RemoteViews for every widget id on each updateWidgets pass.
     */
    private static final int LAYOUTID = R.layout.widget_weather;
    /**
     * Overwritten with the current year by every updateReminder call; the initial value holds only
     * until the first call.
     */
    private static int currentYear = 2012;
    RemoteViews views;
    /**
     * Set at the start of every onReceive, so updateReminder, loadWeather and updateWidgets need
     * onReceive to have run on this object before they read resources through it.
     */
    Context context;
    /**
     * Day key in yyyy-MM-dd form. When it differs from lastUpdateDate on a tick, a full refresh
     * runs.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Minute key in HH:mm form. When it changes between ticks, only a redraw runs, with both
     * refresh flags false.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    CalendarPrefs settings;
    /**
     * Starts empty, so the first tick after the process starts always sees a new day and does a
     * full refresh.
     */
    static String lastUpdateDate = "";
    static String lastUpdateTime = "";
    /**
     * Time of the last weather reload on a tick. At 0 the 3-hour test passes on the first tick
     * that reaches it.
     */
    static long lastUpdateMillis = 0;

    /**
     * Snapshot of everything the widget shows. The update methods write to it and updateWidgets
     * only reads it.
     */
    static WeatherState weatherState = new WeatherState();

    /**
     * Receives status codes from loadWeather: 1 before a network fetch, 2 after a failed refresh,
     * and 6 when a refresh is asked for without a city code.
     */
    Handler handler = new WidgetHandler(this);

    static String pendingCity = "";
    /**
     * Fetched lazily on the first tick and then reused to test whether the screen is on.
     */
    PowerManager powerManager = null;

    /**
     * Action of the repeating alarm broadcast. scheduleAlarm and cancelAlarm build the same Intent
     * from it, so the cancel matches the alarm that was scheduled.
     */
    public String checkAction = "im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored for the later methods, which read resources and start activities through
        // this.context.
        this.context = context;
        final String action = intent.getAction();
        int appWidgetId;
        // Deleting a widget drops its per-id background preference, the same "widget"+id key that
        // updateWidgets reads and writes.
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            // Reads the id through toString and Integer.valueOf, so a missing extra throws here
            // instead of deleting a wrong key.
            appWidgetId = Integer.valueOf(intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString());
            if (settings == null) {
                settings = CalendarPrefs.getInstance(context);
            }
            settings.removePref("widget" + appWidgetId);
        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
            // When no widget of this provider remains, the tick alarm is stopped.
            cancelAlarm(context);
        } else {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
            ComponentName thisWidget = new ComponentName(this.context, myWidget_weather.class);
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                // A system update request does a full refresh, records today's date so the next
                // tick does not repeat the refresh, and starts the 10-second tick.
                startUpdateThread(true, true);
                lastUpdateDate = dateFormat.format(new Date());
                scheduleAlarm(context);
            } else if (action.equals(Intent.ACTION_DATE_CHANGED)
                    || action.equals(ACTION_SUISENT_ATHERWIDGET_UPDATE)
                    || action.equals(ACTION_SUISENT_WEATHERUNIT_CHANGE)
                    || action.equals(ACTVICTION_FROMALARM)
                    || action.equals(Intent.ACTION_TIME_CHANGED)
                    || action.equals(ACTION_WIDTH_SCRENON)) {
                // These broadcasts refresh the reminder and weather but leave the alarm as it is.
                startUpdateThread(true, true);
                lastUpdateDate = dateFormat.format(new Date());
            } else if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) || action.equals(ACTION_CALL_STATE)) {
                // Cancelling before scheduling puts the tick back on the next 10-second wall-clock
                // boundary instead of stacking alarms.
                startUpdateThread(true, true);
                cancelAlarm(context);
                scheduleAlarm(context);
                lastUpdateDate = dateFormat.format(new Date());
            } else if (action.equals(ACTION_STARTDIALOG)) {
                startUpdateThread(true, true);
                lastUpdateDate = dateFormat.format(new Date());
                if (settings == null) {
                    settings = CalendarPrefs.getInstance(context);
                }
                // The dialog opens only when the preference enables it. The timestamped action
                // gives each launch a distinct Intent.
                if (settings.isWidgetDialogShow()) {
                    Intent intell = new Intent(context, WidgetDialog.class);
                    intell.setAction("widgetdialog" + System.currentTimeMillis());
                    intell.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intell);
                }
            }  else if (action.equals(ACTION_WIDTH_SCRENOFF)) {
                // Stops ticking. Only a branch that calls scheduleAlarm starts it again.
                cancelAlarm(context);
            } else if (action.equals(ACTVICTION_UPDATE_FROMALERTT) || action.equals(ACTION_LOCATION_CHANGE)) {
                // Reloads the weather without a full reminder refresh.
                startUpdateThread(false, true);
            } else if (action.equals(checkAction)) {
                if (powerManager == null) {
                    powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                }
                // A tick that arrives while the screen is off cancels the alarm and exits, so no
                // redraw happens until another broadcast reschedules.
                if (!powerManager.isScreenOn()) {
                    cancelAlarm(context);
                    return;
                }
                // One action per tick, in priority order: a new day gives a full refresh. A
                // configured region code that differs from the city code last loaded gives a
                // weather reload. More than 3 * 3600 * 1000 = 10,800,000 ms since the last reload
                // also gives a weather reload. Otherwise a changed minute gives a redraw with both
                // flags false. For example, ticks at 09:15:10 and 09:15:20 share "09:15", so the
                // second one does nothing.
                String date = dateFormat.format(System.currentTimeMillis());
                if (!lastUpdateDate.equals(date)) {
                    lastUpdateDate = date;
                    startUpdateThread(true, true);
                } else if (!SettingsManager.getInstance(this.context).getRegionCode().equals(weatherState.cityCode)) {
                    lastUpdateMillis = System.currentTimeMillis();
                    startUpdateThread(false, true);
                } else if (System.currentTimeMillis() - lastUpdateMillis > 3 * 3600 * 1000) {
                    lastUpdateMillis = System.currentTimeMillis();
                    startUpdateThread(false, true);
                } else if (!lastUpdateTime.equals(timeFormat.format(System.currentTimeMillis()))) {
                    lastUpdateTime = timeFormat.format(System.currentTimeMillis());
                    startUpdateThread(false, false);
                }
            }
        }
        // Lets AppWidgetProvider dispatch the standard actions to its callbacks, including
        // onEnabled and onDisabled below, which only pass the call on.
        super.onReceive(this.context, intent);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    private void scheduleAlarm(Context context) {

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(checkAction);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // The first trigger comes at the next multiple of 10 s of wall-clock time, then every
        // 10,000 ms. For example, if currentTimeMillis % 10000 is 3400, the first tick comes 6600
        // ms later. ELAPSED_REALTIME does not wake the device.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + (10000 - (System.currentTimeMillis()) % 10000), 10000, pi);
    }

    private void cancelAlarm(Context context) {
        // Builds a PendingIntent equal to the scheduled one (same action, request code 0), which
        // is what AlarmManager.cancel matches on.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(checkAction);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        am.cancel(pi);
    }

    public final synchronized void updateTimeInfo() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // amPm is 0 in 24-hour mode, 1 before noon and 2 from noon on. updateWidgets hides the
        // label when it is 0.
        if (DateFormat.is24HourFormat(ApplicationManager.appContext)) {
            weatherState.amPm = 0;
            weatherState.hour = hour;
        } else {
            if (hour < 12)
                weatherState.amPm = 1;
            else
                weatherState.amPm = 2;

            // In 12-hour mode hours 0 to 12 are kept as they are and later hours take hour % 12.
            // So 15 shows as 3 PM, 12 as 12 PM, and 0 as 0 AM.
            if (hour < 13)
                weatherState.hour = hour;
            else
                weatherState.hour = hour % 12;
        }
        weatherState.minute = minute;
    }

    public final synchronized void updateReminder() {
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The displayed date comes from this first Calendar read. The nowYear, nowMonth and nowDay
        // values below come from a second read.
        weatherState.year = mYear;
        weatherState.month = mMonth;
        weatherState.day = mDay;
        currentYear = mYear;
        new MonthCellBuilder();
        Context ctx = this.context;
        ArrayList<CalendarEvent> events = new ArrayList<>();
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        CalendarDatabase.getInstance(ctx);
        // Both sparse arrays are used as sets of category ids: indexOfKey < 0 means the category
        // is not hidden.
        SparseIntArray hiddenCategories = CalendarDatabase.getHiddenNoteGroupIds();
        SparseIntArray hiddenWidgetCategories = CalendarPrefs.getInstance(ctx).getProtectCatIds();
        int[] today = CalendarUtils.getTodayDate();
        // An empty cursor makes moveToFirst return false, so the list stays empty and the no-event
        // text is shown.
        Cursor cursor = CalendarDatabase.queryEventsForCategory(-9);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int subCatId = cursor.getInt(20);
                // Skips sub-categories 5001, 5017 and 5018. It also skips rows whose category
                // (column 4) is in either the database's hidden set or the widget's own hidden
                // set.
                if (subCatId != 5001 && subCatId != 5017 && subCatId != 5018
                        && hiddenCategories.indexOfKey(cursor.getInt(4)) < 0
                        && hiddenWidgetCategories.indexOfKey(cursor.getInt(4)) < 0) {
                    CalendarEvent event = new CalendarEvent();
                    event.id = cursor.getInt(0);
                    event.serverId = cursor.getString(1);
                    event.title = cursor.getString(2);
                    event.note = cursor.getString(3);
                    event.catId = cursor.getInt(4);
                    event.isNormal = cursor.getInt(6);
                    event.startYear = cursor.getInt(7);
                    event.startMonth = cursor.getInt(8);
                    event.startDate = cursor.getInt(9);
                    event.startHour = cursor.getInt(10);
                    event.startMinute = cursor.getInt(11);
                    event.endYear = cursor.getInt(12);
                    event.endMonth = cursor.getInt(13);
                    event.endDate = cursor.getInt(14);
                    event.endHour = cursor.getInt(15);
                    event.endMinute = cursor.getInt(16);
                    event.cycle = cursor.getInt(17);
                    event.cycleWeek = cursor.getInt(18);
                    event.extraData = cursor.getString(19);
                    event.subCatId = cursor.getInt(20);
                    // only events that fall on today's date
                    if (today[0] == event.startYear && today[1] == event.startMonth && today[2] == event.startDate) {
                        // Only solar (isNormal 1) events get a computed nextTimeMillis. reminderDays[1..3] hold
                        // year, month (1-based) and day, so the month is reduced by 1 for
                        // Calendar.set.
                        if (event.isNormal == 1) {
                            // Events with an isNormal value other than 1 keep whatever
                            // nextTimeMillis CalendarEvent starts with, and that value takes part
                            // in the minimum search below.
                            event.reminderDays = DateRepeatUtils.calcIntervalDays(true, nowYear, nowMonth, nowDay, false,
                                    event.startYear, event.startMonth, event.startDate, 1, 0);
                            Calendar eventTime = Calendar.getInstance();
                            // Calendar.set leaves seconds and milliseconds from the current time
                            // in place. All events get the same offset, so the order between them
                            // holds.
                            eventTime.set(event.reminderDays[1], event.reminderDays[2] - 1, event.reminderDays[3], event.startHour, event.startMinute);
                            event.nextTimeMillis = eventTime.getTimeInMillis();
                        }
                        events.add(event);
                    }
                }
            } while (cursor.moveToNext());
        }
        // Closed after the loop, including when the cursor had no rows.
        if (cursor != null) {
            cursor.close();
        }
        // pick the event with the earliest time
        CalendarEvent nearest = null;
        if (events.size() > 0) {
            if (events.size() == 1) {
                nearest = events.get(0);
            } else {
                // The sentinel is larger than any real epoch millisecond value. The strict < keeps
                // the earlier list entry on ties. For example, events at 09:00 and 08:30 select
                // 08:30.
                long minTime = 999999999999999999L;
                nearest = events.get(0);
                for (CalendarEvent event : events) {
                    if (event.nextTimeMillis < minTime) {
                        minTime = event.nextTimeMillis;
                        nearest = event;
                    }
                }
            }
        }
        reminder = nearest;
        // With no event the text is the no-reminder resource string. An event with an empty title
        // shows the default title for its sub-category. Otherwise its own title is shown.
        weatherState.noticeText = nearest == null ? this.context.getResources().getString(R.string.no_reminder_and_event)
                : TextUtils.isEmpty(reminder.title) ? CalendarUtils.getDefaultTitle(reminder.subCatId) : reminder.title;
    }

    public final synchronized void loadWeather(String cityName, String cityCode, boolean refresh) {
        // The city is recorded before any fetch, so the tick's region-code comparison and
        // updateWidgets see it even when loading fails.
        weatherState.cityName = cityName;
        weatherState.cityCode = cityCode;
        WeatherBean cur = null;
        if (!TextUtils.isEmpty(cityCode)) {
            try {
                if (refresh) {
                    handler.sendEmptyMessage(1);
                    cur = WeatherLoader.fetchWeather(context, cityName, cityCode);
                } else {
                    // Without refresh, this calls the loader's non-refresh path instead of
                    // fetchWeather.
                    cur = WeatherLoader.getWeather(context, cityName, cityCode);
                }

            } catch (Exception e) {
                // On any exception, a refreshing call reports code 2, and then cached weather for
                // the city code is tried. If that also throws, the result is null.
                e.printStackTrace();
                if (refresh) {
                    handler.sendEmptyMessage(2);
                }
                try {
                    cur = WeatherLoader.loadCachedWeather(context, cityCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    cur = null;
                }
            }
        } else {
            if (refresh) {
                handler.sendEmptyMessage(6);
            }
        }

        // A null result becomes an empty WeatherBean, so every failure falls through to the same
        // handling. An empty forecast list ends in the failed-updating branch.
        if (cur == null) {
            cur = new WeatherBean();
        }
        if (cur.weathers.size() > 0) {
            // Today is matched by day-of-month text only. For example, on the 7th the loop looks
            // for an entry whose date yields "7". If none matches, k ends equal to the list size.
            String date = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int k = 0;
            while (k < cur.weathers.size()) {
                if (CalendarUtils.getDayOfMonth(cur.weathers.get(k).date).equals(date)) {
                    break;
                }
                k++;
            }
            if (k < cur.weathers.size()) {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                weatherState.weatherDescription = cur.tianqi;
                // Before 18:00 the day weather type and wind are shown; from 18:00 on, the night
                // fields are shown.
                if (hour < 18) {
                    weatherState.forecastText = cur.weathers.get(k).dayType + cur.weathers.get(k).dayWindDirection;
                } else {
                    weatherState.forecastText = cur.weathers.get(k).nightType + cur.weathers.get(k).nightWindDirection;
                }
                weatherState.currentTemp = cur.wendu;
                // Both Celsius degree forms are stripped, so "28°C" becomes "28", which
                // updateWidgets can parse as a float for the Fahrenheit display.
                weatherState.lowTemp = cur.weathers.get(k).low.replace("\u00B0C", "").replace("\u2103", "");
                weatherState.highTemp = cur.weathers.get(k).high.replace("\u00B0C", "").replace("\u2103", "");
                weatherState.humidity = cur.shidu;

                try {
                    // A non-numeric icon falls back to code 44, the same code both no-data
                    // branches below set.
                    weatherState.weatherIconCode = Integer.parseInt(cur.icon);
                } catch (Exception e) {
                    weatherState.weatherIconCode = 44;
                }
            } else {
                // When no forecast matches today, currentTemp and humidity keep their earlier
                // values; only the fields listed here are reset.
                weatherState.weatherDescription = context.getResources().getString(R.string.no_weather_data);
                weatherState.lowTemp = "";
                weatherState.highTemp = "";
                weatherState.forecastText = "";
                weatherState.extraText = "";
                weatherState.weatherIconCode = 44;
            }
        } else {
            weatherState.weatherDescription = context.getResources().getString(R.string.failed_updating);
            weatherState.lowTemp = "";
            weatherState.highTemp = "";
            weatherState.forecastText = "";
            weatherState.extraText = "";
            weatherState.weatherIconCode = 44;
        }
    }

    private synchronized void startUpdateThread(boolean forceReminder, boolean forceWeather) {
        // Every call starts a new thread. The lock covers only the start, not the work the thread
        // does afterward.
        new WeatherRefreshThread(this, forceReminder, forceWeather).start();
    }

    public final synchronized void updateWidgets(Context context) {
        if (settings == null) {
            settings = CalendarPrefs.getInstance(context);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, myWidget_weather.class);
        // Every placed instance of this provider gets its own RemoteViews, built from the shared
        // snapshot.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int index = 0; index < appWidgetIds.length; index++) {
            views = new RemoteViews(context.getPackageName(), LAYOUTID);
            // The preference's first character picks the background set ("0" for widget_w_*, "1"
            // for widget_b_*). The rest is an alpha from 0 to 255, turned into a percentage. For
            // example, "0200" gives 200*100/255 = 78, which selects widget_w_8. A first character
            // other than 0 or 1 leaves the layout's own background.
            String mm = settings.getStringPref("widget" + appWidgetIds[index]);
            if (!TextUtils.isEmpty(mm)) {
                String a = mm.substring(0, 1);
                String mmmm = "";
                if (mm.length() > 1) {
                    mmmm = mm.substring(1, mm.length());
                }
                int alpha = 30;
                try {
                    // If the number cannot be parsed, for example with a one-character value, the
                    // default 30 stays and the third image of the set is used.
                    alpha = Integer.valueOf(mmmm) * 100 / 255;
                } catch (Exception e) {
                }
                if (a.equals("0")) {
                    // Percent bands: 0 gives widget_0, 1 to 14 give image 1, then each band of ten
                    // up to 85 to 94 gives image 9, and 95 or more gives image 10.
                    if (alpha == 0)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_0);
                    else if (alpha > 0 && alpha < 15)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_1);
                    else if (14 < alpha && alpha < 25)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_2);
                    else if (24 < alpha && alpha < 35)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_3);
                    else if (34 < alpha && alpha < 45)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_4);
                    else if (44 < alpha && alpha < 55)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_5);
                    else if (54 < alpha && alpha < 65)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_6);
                    else if (64 < alpha && alpha < 75)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_7);
                    else if (74 < alpha && alpha < 85)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_8);
                    else if (84 < alpha && alpha < 95)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_9);
                    else
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_10);
                } else if (a.equals("1")) {
                    // Same bands as above, using the widget_b_* images.
                    if (alpha == 0)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_0);
                    else if (alpha > 0 && alpha < 15)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_1);
                    else if (14 < alpha && alpha < 25)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_2);
                    else if (24 < alpha && alpha < 35)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_3);
                    else if (34 < alpha && alpha < 45)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_4);
                    else if (44 < alpha && alpha < 55)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_5);
                    else if (54 < alpha && alpha < 65)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_6);
                    else if (64 < alpha && alpha < 75)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_7);
                    else if (74 < alpha && alpha < 85)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_8);
                    else if (84 < alpha && alpha < 95)
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_9);
                    else
                        views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_10);
                }
            } else {
                // A missing preference is written as "125", which is style "1" with alpha 25. That
                // gives 25*100/255 = 9, the same widget_b_1 image set here, so later passes agree.
                views.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_1);
                settings.putStringPref("widget" + appWidgetIds[index], "125");
            }

            views.setTextViewText(R.id.tv_notice, weatherState.noticeText);
            views.setTextViewText(R.id.tv_date, CalendarUtils.formatDate(this.context, true, true, true, weatherState.year, weatherState.month, weatherState.day));

            // Hours stay within 0 to 23 and minutes within 0 to 59, so each tens or ones digit
            // indexes 0 to 9. For example, 9:05 gives the images 0, 9, 0 and 5.
            views.setImageViewResource(R.id.iv_h1, WeatherIconMapper.digitIconRes[(weatherState.hour / 10)]);
            views.setImageViewResource(R.id.iv_h2, WeatherIconMapper.digitIconRes[(weatherState.hour % 10)]);
            views.setImageViewResource(R.id.iv_m1, WeatherIconMapper.digitIconRes[(weatherState.minute / 10)]);
            views.setImageViewResource(R.id.iv_m2, WeatherIconMapper.digitIconRes[(weatherState.minute % 10)]);
            views.setTextViewText(R.id.tv_ampm, (weatherState.amPm == 0) ? "" : ((weatherState.amPm == 1) ? "AM" : "PM"));

            if (weatherState.amPm == 0) {
                views.setViewVisibility(R.id.tv_ampm, View.GONE);
            } else {
                views.setViewVisibility(R.id.tv_ampm, View.VISIBLE);
            }
            // Without a city name or code only the add-city label is set. The weather text,
            // temperature and icon keep the layout's defaults.
            if (weatherState.cityName.equals("") || weatherState.cityCode.equals("")) {
                views.setTextViewText(R.id.tv_city, ApplicationManager.appContext.getString(R.string.addcity));
            } else {
                views.setTextViewText(R.id.tv_city, weatherState.cityName);
                int countryCode = SettingsManager.getInstance(context).getCountryCode();
                views.setTextViewText(R.id.tv_weather, weatherState.weatherDescription);
                // When the country code is 0, Celsius high/low is shown with the ℃ sign. Otherwise
                // each value is parsed as a float. A value that fails to parse stays
                // Float.MAX_VALUE, fails the < 10000f test and prints "N/A". So a high of "28"
                // with an empty low shows the converted high, then N/A.
                if (countryCode == 0) {
                    views.setTextViewText(R.id.tv_temp, weatherState.highTemp + "\u2103/" + weatherState.lowTemp + "\u2103");
                } else {
                    float max = Float.MAX_VALUE;
                    try{
                        max = Float.parseFloat(weatherState.highTemp);
                    }catch(Exception e){
                    }
                    float min = Float.MAX_VALUE;
                    try{
                        min = Float.parseFloat(weatherState.lowTemp);
                    }catch(Exception e){
                    }
                    String temp = (max < 10000f ? (CalendarUtils.celsiusToFahrenheit(max) + "\u2109/") : "N/A/") + (min < 10000f ? (CalendarUtils.celsiusToFahrenheit(min) + "\u2109") : "N/A");
                    views.setTextViewText(R.id.tv_temp, temp);
                }
                WeatherIconMapper iconMapper = WeatherIconMapper.getInstance();
                views.setImageViewResource(R.id.ImageView_weather, iconMapper.getIconRes(weatherState.weatherIconCode + ""));
            }
            PackageManager packageManager = this.context.getPackageManager();
            // Returns null when that package is not installed. The weather icon's tap target
            // depends on this and on the region checks below.
            Intent internalInent = packageManager.getLaunchIntentForPackage("mobi.infolife.ezweather");
            String mCountryCode = SettingsManager.getInstance(ApplicationManager.appContext).getRegionCode();
            boolean regionCodeExit = true;
            if (mCountryCode == null || "".equals(mCountryCode)) {
                regionCodeExit = false;
            }
            if (internalInent == null) {
                String region = CalendarUtils.getCountryCode(this.context.getApplicationContext());
                // The region counts as "CN" unless getCountryCode returns a non-empty value other
                // than "CN".
                boolean isChinaRegin = true;
                if (!TextUtils.isEmpty(region) &&
                        !"CN".equals(region)) {
                    isChinaRegin = false;
                }
                // Only outside "CN", when isAmberDialogShow is false and a region code is set,
                // does the icon open TimeMasterActivity. Otherwise it opens WeatherMainActivity.
                if (!isChinaRegin && !CalendarPrefs.getInstance(this.context.getApplicationContext()).isAmberDialogShow() && regionCodeExit) {
                    Intent intent = new Intent(context, TimeMasterActivity.class);
                    intent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
                    intent.putExtra("currentTabPosition", 1);
                    intent.putExtra("currentChildPosition", 3);
                    intent.putExtra("hupoapp", true);
                    intent.setAction("MainTabActivity13");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pending = PendingIntent.getActivity(context, 12, intent, 0);
                    views.setOnClickPendingIntent(R.id.ImageView_weather, pending);
                } else {
                    Intent intent = new Intent(context, WeatherMainActivity.class);
                    intent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
                    intent.putExtra("fromWhichWidget", 0);
                    // The timestamped action makes the Intent differ from earlier ones. With flags
                    // 0, getActivity would otherwise return an existing matching PendingIntent
                    // that still carries its old extras.
                    intent.setAction("action_weather_" + System.currentTimeMillis());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent pending = PendingIntent.getActivity(context, 2, intent, 0);
                    views.setOnClickPendingIntent(R.id.ImageView_weather, pending);
                }
            } else {
                Intent intent = new Intent(context, WeatherMainActivity.class);
                intent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
                intent.putExtra("fromWhichWidget", 0);
                intent.setAction("action_weather_" + System.currentTimeMillis());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pending = PendingIntent.getActivity(context, 13, intent, 0);
                views.setOnClickPendingIntent(R.id.ImageView_weather, pending);
            }
            // Reads the static reminder once, so this pass uses one consistent event even if
            // another thread replaces it meanwhile. With no reminder, no click intent is set on
            // the schedule area.
            CalendarEvent shownReminder = reminder;
            if (shownReminder != null) {
                Intent i = TaskDetailNewVisionActivity.buildIntent(context, shownReminder.id, weatherState.year, weatherState.month, weatherState.day);
                i.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setAction("widgte_eather_" + System.currentTimeMillis());
                PendingIntent notePending = PendingIntent.getActivity(context, 0, i, 0);
                views.setOnClickPendingIntent(R.id.linearLayout_richeng, notePending);

            }

            // Tapping the clock area opens TimeMasterActivity with tab 1 and child 3, the same
            // extras as the regional weather tap path.
            Intent intent = new Intent(context, TimeMasterActivity.class);
            intent.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
            intent.putExtra("currentTabPosition", 1);
            intent.putExtra("currentChildPosition", 3);
            intent.setAction("MainTabActivity13");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pending = PendingIntent.getActivity(context, 4, intent, 0);
            views.setOnClickPendingIntent(R.id.ll_newwidget_time, pending);

            // Several PendingIntents here share request code 0. Their distinct timestamped actions
            // keep them from matching one another.
            Intent i = new Intent(context, AddEditNoteActivity.class);
            i.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
            i.setAction("idgte_weath_" + System.currentTimeMillis());
            PendingIntent notePending = PendingIntent.getActivity(context, 0, i, 0);
            views.setOnClickPendingIntent(R.id.bt_widgenote4x2_text, notePending);

            Intent inttask = new Intent(context, AddTaskActivity.class);
            inttask.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
            inttask.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            inttask.setAction("widgte_weather_" + System.currentTimeMillis());
            PendingIntent taskPending = PendingIntent.getActivity(context, 0, inttask, 0);
            views.setOnClickPendingIntent(R.id.bt_widgenote4x2_action, taskPending);

            i = new Intent(context, AddEditTodoActivity.class);
            i.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
            i.putExtra("sub_catid", 4001);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction("weather" + System.currentTimeMillis());
            PendingIntent todoPending = PendingIntent.getActivity(context, 0, i, 0);
            views.setOnClickPendingIntent(R.id.bt_widgenote4x2_todo, todoPending);

            // Opens the image screen with the fast-add and widget-add extras set for the camera
            // button.
            i = new Intent(context, DealImageActivity.class);
            i.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
            i.putExtra("actionType", 1);
            i.putExtra("isFromFastAdd", true);
            i.putExtra("isWidgetAdd", true);
            i.putExtra("sub_catId", 1000);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction("weather_camera" + System.currentTimeMillis());
            PendingIntent photoPending = PendingIntent.getActivity(context, 0, i, 0);
            views.setOnClickPendingIntent(R.id.bt_widgenote4x2_cam, photoPending);

            i = new Intent(context, SearchAllDataActivity.class);
            i.putExtra(TimeMasterActivity.FROM_CLASS_NAME, this.getClass().getName());
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction("weather_search" + System.currentTimeMillis());
            PendingIntent searchPending = PendingIntent.getActivity(context, 0, i, 0);
            views.setOnClickPendingIntent(R.id.bt_widgenote4x2_search, searchPending);
            // Exceptions are printed and the loop continues, so one failing widget id does not
            // stop the others from updating.
            try {
                appWidgetManager.updateAppWidget(appWidgetIds[index], views);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
