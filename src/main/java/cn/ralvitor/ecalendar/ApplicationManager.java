package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MonthCellBuilder;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.PreSettingsManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: global context and region flags, the stack of open activities, and the
 * month cache that the month, week and timeline views read (month lists keyed by year plus the
 * two-digit month).
 */
public final class ApplicationManager extends Application {
    private static ApplicationManager instance;

    public static Context appContext;
    public static Context context;
    public static Handler mainHandler;

    /** The region of the server and login: true for the international service. */
    public static boolean internationalService = false;
    public static boolean isInternationalVersion = false;
    public static boolean isOverseas = false;
    public static boolean isChineseVersion = true;

    /** Initial transparency percent of the widget setting screens (0 = opaque, alpha 255). */
    public static int cacheDayLimit = 0;

    /** Search screen state flags. */
    public static boolean debugMode = false;
    public static boolean appReady = true;

    final ArrayList<Activity> activities = new ArrayList<>();
    private boolean inForeground = false;

    MonthCellBuilder monthDataLoader = new MonthCellBuilder();
    final Map<String, ArrayList<CalendarDayBean>> monthDataCache = new ConcurrentHashMap<>();
    CalendarDataCache dataHelper = null;
    /** The loader thread the month and week data are built on. */
    public final ExecutorService threadPool = Executors.newSingleThreadExecutor();

    OnSelectedListener firstListener;
    OnSelectedListener modeZeroListener;
    OnSelectedListener modeOneListener;
    OnSelectedListener secondListener;
    OnSelectedListener thirdListener;
    OnSelectedListener fourthListener;

    private WeatherBean weatherData;
    private Bitmap currentBitmap;
    private final HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    public static ApplicationManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        context = appContext;
        mainHandler = new Handler(Looper.getMainLooper());
        String country = Locale.getDefault().getCountry();
        isOverseas = !"CN".equals(country) && !"TW".equals(country) && !"HK".equals(country)
                && !"MO".equals(country);
        isInternationalVersion = isOverseas;
        isChineseVersion = !isOverseas;
        // Key 92 keeps the region chosen on the login screens ("3" international, "4" China).
        String region = PreSettingsManager.getInstance(this).getSetting(92, false);
        internationalService = region == null || region.length() == 0 ? isOverseas : "3".equals(region);
    }

    /** 0 simplified Chinese, 1 traditional Chinese, 2 Japanese, 3 any other language. */
    public static int getLanguageType() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? 1 : 0;
        }
        if ("ja".equals(language)) {
            return 2;
        }
        return 3;
    }

    // ---- activities ----

    public final void addActivity(Activity activity) {
        activities.add(activity);
    }

    public final void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public final Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public final Activity getCurrentActivity() {
        return getTopActivity();
    }

    public final int getActivityCount() {
        return activities.size();
    }

    public final void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public final boolean isInForeground() {
        return inForeground;
    }

    /** Finishes every open activity and drops the cached data, ahead of a restart. */
    public final void clearAppState() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        monthDataCache.clear();
        CalendarDataCache.releaseAll();
        weatherData = null;
        currentBitmap = null;
    }

    // ---- month and week data ----

    public final void setFirstListener(OnSelectedListener listener) {
        firstListener = listener;
    }

    /**
     * Told of a new first day of the week (0 Sunday, 1 Monday). Nothing is kept: the month grids
     * read the stored week start each time they are laid out.
     */
    public final void getWeekStart(int weekStart) {
    }

    /**
     * Hands the month's grid (whole weeks, with the neighbouring months' days) to the listener
     * through the handler. A cached month goes with loaded true; a month not yet cached is built
     * on the loader thread first and goes with loaded false, its events following.
     */
    public final void loadMonthData(int year, int month, OnWeekDataListener listener, Handler handler) {
        String key = year + CalendarUtils.formatMonth(month);
        ArrayList<CalendarDayBean> cached = monthDataCache.get(key);
        if (cached == null) {
            threadPool.execute(new CalendarDataLoader(this, year, month, key,
                    new MonthDataAsyncTask(this), handler, listener));
            return;
        }
        if (listener != null) {
            final ArrayList<CalendarDayBean> grid = fillMonthGrid(year, month, cached);
            final OnWeekDataListener target = listener;
            Runnable deliver = new Runnable() {
                @Override
                public void run() {
                    target.onDataLoaded(grid, true);
                }
            };
            if (handler != null) {
                handler.post(deliver);
            } else {
                deliver.run();
            }
        }
    }

    public final void preloadMonthData(int year, int month) {
        loadMonthData(year, month, null, null);
    }

    public final void loadWeekData(int year, int month, int day, OnWeekDataListener listener, Handler handler) {
        threadPool.execute(new WeekDataLoader(this, year, month, day, new MonthDataAsyncTask(this),
                new MonthDataAsyncTask(this), handler, listener));
    }

    /** The month's own days (no neighbours), built with their events when not cached. */
    public final ArrayList<CalendarDayBean> getCachedMonthData(int year, int month) {
        String key = year + CalendarUtils.formatMonth(month);
        ArrayList<CalendarDayBean> days = monthDataCache.get(key);
        if (days == null) {
            days = getMonthDataLoader().buildMonth(getApplicationContext(), year, month, true);
            monthDataCache.put(key, days);
        }
        return days;
    }

    /**
     * The month's own days with their events (and the system calendar's, when shown), built
     * again when forceReload or not cached. Runs on the caller's thread.
     */
    public final ArrayList<CalendarDayBean> getMonthData(int year, int month, boolean forceReload) {
        String key = year + CalendarUtils.formatMonth(month);
        synchronized (this) {
            ArrayList<CalendarDayBean> days = monthDataCache.get(key);
            if (days == null || forceReload) {
                days = getMonthDataLoader().buildMonth(getApplicationContext(), year, month, true);
                if (CalendarPrefs.getInstance(this).isShowSystemCalendar()) {
                    if (dataHelper == null) {
                        dataHelper = CalendarDataCache.getInstance(getApplicationContext());
                    }
                    mergeSystemCalendarData(dataHelper.getMonthData(year, month), days);
                }
                monthDataCache.put(key, days);
            }
            return days;
        }
    }

    /**
     * Data changed: other cached months are dropped, and this month's cells are refilled in
     * the background, after which the first listener hears of it.
     */
    @SuppressWarnings("unchecked")
    public final void refreshDataByMonth(int year, int month) {
        String key = year + CalendarUtils.formatMonth(month);
        ArrayList<CalendarDayBean> days = monthDataCache.get(key);
        Iterator<String> it = monthDataCache.keySet().iterator();
        while (it.hasNext()) {
            if (!it.next().equals(key)) {
                it.remove();
            }
        }
        if (days != null) {
            new MonthDataAsyncTask(this).execute(new ArrayList[] {days});
        } else {
            loadMonthData(year, month, null, null);
        }
    }

    private MonthCellBuilder getMonthDataLoader() {
        if (monthDataLoader == null) {
            monthDataLoader = new MonthCellBuilder();
        }
        return monthDataLoader;
    }

    /**
     * Lays the month's days out in whole weeks from the stored week start, filling the first and
     * last week with days of the neighbouring months.
     */
    final ArrayList<CalendarDayBean> fillMonthGrid(int year, int month, ArrayList<CalendarDayBean> days) {
        ArrayList<CalendarDayBean> grid = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int firstDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int weekStart = SettingsManager.getInstance(this).getVersionCode();
        int lead = (firstDay - (weekStart == 1 ? 1 : 0) + 7) % 7;
        if (lead > 0) {
            calendar.add(Calendar.MONTH, -1);
            ArrayList<CalendarDayBean> prev = getCachedMonthData(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1);
            grid.addAll(prev.subList(Math.max(0, prev.size() - lead), prev.size()));
        }
        grid.addAll(days);
        int tail = (7 - grid.size() % 7) % 7;
        if (tail > 0) {
            calendar.clear();
            calendar.set(year, month - 1, 1);
            calendar.add(Calendar.MONTH, 1);
            ArrayList<CalendarDayBean> next = getCachedMonthData(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1);
            grid.addAll(next.subList(0, Math.min(tail, next.size())));
        }
        return grid;
    }

    /** The system calendar is read again when a month is refilled. */
    final void prepareMonthData(ArrayList<CalendarDayBean> days) {
        CalendarDataCache.clearCache();
    }

    /** Adds each system calendar event to every day cell it covers. */
    final void mergeSystemCalendarData(ArrayList<SystemCalendarEvent> events, ArrayList<CalendarDayBean> days) {
        if (events == null || days == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        for (SystemCalendarEvent event : events) {
            calendar.setTimeInMillis(event.startMillis);
            int start = dayCode(calendar);
            calendar.setTimeInMillis(event.endMillis);
            int end = dayCode(calendar);
            for (CalendarDayBean day : days) {
                int code = day.year * 10000 + day.month * 100 + day.day;
                if (code >= start && code <= end && day.addEvent(CalendarUtils.toScheduleEvent(event))) {
                    day.count++;
                }
            }
        }
    }

    private static int dayCode(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    // ---- weather, background, analytics ----

    public final WeatherBean getWeatherData() {
        return weatherData;
    }

    public final void setWeatherData(WeatherBean weatherData) {
        this.weatherData = weatherData;
    }

    public final Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public final void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    public final synchronized Tracker getTracker(TrackerType type) {
        Tracker tracker = trackers.get(type);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("UA-PLACEHOLDER");
            trackers.put(type, tracker);
        }
        return tracker;
    }
}
