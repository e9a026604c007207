/*
 * Builds and drives a vertically scrolling schedule list grouped by month. The constructor
 * inflates and hides the list, then queues loads for the current and previous month. MonthLoadTask
 * items in pendingTasks run one at a time through MonthHandler: each fetches month data off the
 * main thread, turns it into DayCell rows with buildMonthData, and collects the rows in monthCache
 * until the queue empties and the adapter receives the whole batch. loadedKeys records for each
 * month whether it is queued or due for reload (true) or already loaded (false). Scrolling, date
 * changes and weather changes all feed new loads into the same queue.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.holder.EventSelection;
import cn.ralvitor.ecalendar.holder.TextHolder;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Random;

public final class MonthListPresenter {

    /**
     * Load directions as the handler uses them: TYPE_PREV results continue with the following
     * month, TYPE_NEXT results with the preceding month, and TYPE_CURRENT results reload one month
     * without chaining.
     */
    static int TYPE_PREV = 1;
    static int TYPE_NEXT = 2;
    private static int TYPE_CURRENT = 3;

    final Context             context;
    /**
     * Supplies month data and the thread pool on which MonthLoadTask fetches.
     */
    ApplicationManager        appManager;
    private             Resources resources;
    Activity activity;

    private final CalendarDatabase eventDataManager;
    private Calendar today;
    /**
     * currentYear, currentMonth (1 to 12) and currentDay hold the calendar day last seen;
     * checkDateChanged compares them with the clock to detect a new day.
     */
    private int  currentYear;
    private int  currentMonth;
    private int  currentDay;
    /**
     * Hour last seen; hours 7 to 17 count as daytime when weather icons are chosen.
     */
    private int  currentHour;
    private ViewGroup       rootView;
    RecyclerView        recyclerView;
    LinearLayoutManager layoutManager;
    ScheduleAdapter     adapter;
    /**
     * The date that the next message 2 scrolls to; set by date clicks and, one second after
     * scrolling, by the first visible row.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    /**
     * When true, the next queue flush also scrolls to the selected date; it is cleared once that
     * scroll has been requested.
     */
    boolean needsInitialSelection = true;
    /**
     * Number of cells gathered in the current batch; reset when the batch is flushed.
     */
    int   loadedCount             = 0;
    /**
     * Loads waiting to run; message 3 takes them from the head, so index 0 means the next task to
     * run.
     */
    LinkedList<MonthLoadTask> pendingTasks  = new LinkedList<>();
    /**
     * Rows of the current batch keyed by year * 100 + month, replaced by a new map each time the
     * batch goes to the adapter.
     */
    SparseArray<ArrayList<DayCell>> monthCache    = new SparseArray<>();
    /**
     * Per month key: true while queued or due for reload, false once its rows have arrived, and no
     * entry if the month was never requested.
     */
    SparseArray<Boolean>            loadedKeys    = new SparseArray<>();
    private final int MAX_CACHED_MONTHS     = 2;
    private final int PREFETCH_MONTHS       = 3;
    /**
     * MonthHandler is built without an explicit Looper, so it runs on the thread that constructs
     * the presenter, and all queue and cache changes happen there.
     */
    Handler           handler               = new MonthHandler(this);

    public MonthListPresenter(Activity activity) {
        this.activity = activity;
        // The application context is used for date formatting; the activity is kept for inflation,
        // resources, toasts and settings.
        context =  activity.getApplicationContext();
        appManager = ApplicationManager.getInstance();

        this.resources = activity.getResources();
        eventDataManager = CalendarDatabase.getInstance(this.activity.getApplicationContext());

        today = Calendar.getInstance();
        currentYear = today.get(Calendar.YEAR);
        currentMonth = today.get(Calendar.MONTH) + 1;
        currentDay = today.get(Calendar.DAY_OF_MONTH);
        currentHour = today.get(Calendar.HOUR_OF_DAY);

        String text = CalendarUtils.formatDate(context, false, true, false, currentYear, currentMonth, currentDay);
        // Posts today's formatted date on EventBus as a TextHolder, the same event
        // MonthScrollListener posts as the list scrolls.
        EventBus.getDefault().post(new TextHolder(text));

        rootView = (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout.main_data_list_view, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        // Stays invisible until message 2 has scrolled to the selected date.
        recyclerView.setVisibility(View.INVISIBLE);
        layoutManager = new LinearLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ScheduleAdapter(this.activity, new DateChangeListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new MonthScrollListener(this));

        // Starts the first load; rows arrive asynchronously through the handler.
        refreshDate();
    }

    /**
     * Resets all state and reloads around today: today's month is queued as TYPE_PREV so that it
     * chains forward, the previous month as TYPE_NEXT so that it chains backward, and a plain 3
     * then starts the queue.
     */
    private void refreshDate() {
        int newYear = currentYear;
        int newMonth = currentMonth;
        int newDay = currentDay;

        // Stops any fling before the rows are reset.
        recyclerView.stopScroll();
        needsInitialSelection = true;
        selectedYear = newYear;
        selectedMonth = newMonth;
        selectedDay = newDay;

        MLog.d("=======setTheDate=======");
        MLog.d("now: " + selectedYear + " " + selectedMonth + " " + selectedDay);
        resetData();
        // Appending at pendingTasks.size(), which is 0 right after the reset, makes this the first
        // task.
        loadMonth(pendingTasks.size(), selectedYear, selectedMonth, TYPE_PREV, false);
        int[] previous = getPreviousMonth(selectedYear, selectedMonth);
        loadMonth(pendingTasks.size(), previous[0], previous[1], TYPE_NEXT, false);
        handler.sendEmptyMessage(3);
    }

    public final View getView() {
        return rootView;
    }

    /**
     * Rebuilds when the calendar day differs from the one last seen; otherwise reloads today's
     * weather only when the hour has crossed between day and night.
     */
    public final void checkDateChanged() {
        today = Calendar.getInstance();
        int hour = today.get(Calendar.HOUR_OF_DAY);
        // Example: a stored hour of 17 and a new hour of 18 give true and false, so periodChanged
        // is true; 5 and 6 are both night and give false.
        boolean periodChanged = (currentHour > 6 && currentHour < 18) != (hour > 6 && hour < 18);
        currentHour = hour;
        // Any change of year, month or day triggers a full rebuild rather than a weather refresh.
        if (currentYear != today.get(Calendar.YEAR) ||
                currentMonth != today.get(Calendar.MONTH) + 1 ||
                currentDay != today.get(Calendar.DAY_OF_MONTH)) {
            currentYear = today.get(Calendar.YEAR);
            currentMonth = today.get(Calendar.MONTH) + 1;
            currentDay = today.get(Calendar.DAY_OF_MONTH);
            refreshDate();
        } else if (periodChanged) {
            onWeatherChanged();
        }
    }

    /**
     * Redraws only the row at the position carried by the EventBus selection event.
     */
    public final void onEvent(EventSelection selection) {
        adapter.notifyItemChanged(selection.position);
    }

    /**
     * Reloads today's month, and also the month 14 days ahead when that month differs, as
     * TYPE_CURRENT so the new rows replace the cached ones without chaining; weather is attached
     * while the rows are rebuilt.
     */
    public final void onWeatherChanged() {
        MLog.d("onWeatherChanged");

        int key = currentYear * 100 + currentMonth;
        // Setting the key to true makes MonthLoadTask fetch fresh data instead of reusing
        // monthCache.
        loadedKeys.put(key, true);
        loadMonth(pendingTasks.size(), currentYear, currentMonth, TYPE_CURRENT, false);
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedYear, currentMonth - 1, currentDay);
        // Example: currentDay 25 in a 30-day month lands on day 9 of the next month, so that month
        // is reloaded as well; day 5 stays in the same month.
        calendar.add(Calendar.DAY_OF_YEAR, 7 + 7);
        int futureMonth = calendar.get(Calendar.MONTH) + 1;
        if (currentMonth != futureMonth) {
            int futureYear = calendar.get(Calendar.YEAR);

            key = futureYear * 100 + futureMonth;
            loadedKeys.put(key, true);
            loadMonth(pendingTasks.size(), futureYear, futureMonth, TYPE_CURRENT, false);
        }
        // Starts the queue on the handler's next pass.
        handler.sendEmptyMessageDelayed(3, 0);
    }

    /**
     * Returns {year, month} of the preceding month; month 1 of year Y gives {Y - 1, 12}.
     */
    static int[] getPreviousMonth(int year, int month) {
        int prevYear = year;
        int prevMonth;
        if (month == 1) {
            prevMonth = 12;
            prevYear -= 1;
        } else {
            prevMonth = month - 1;
        }
        return new int[]{prevYear, prevMonth};
    }

    /**
     * Turns one month's CalendarDayBean list into list rows. A day gets rows only if it is today
     * or has events: a header cell, a weather cell for today only, then one cell per sorted event.
     * The result is never empty, because a month without rows yields one placeholder cell.
     * MonthDataLoader calls this on pool threads, and synchronized keeps those builds from running
     * at the same time.
     */
    final synchronized ArrayList<DayCell> buildMonthData(ArrayList<CalendarDayBean> originalList, int year, int month) {
        ArrayList<DayCell> monthData = new ArrayList<>();

        // Day labels from getDisplayName appear only when CalendarUtils.regionCode is CN or TW;
        // elsewhere the label is empty.
        boolean chineseRegion = "CN".equals(CalendarUtils.regionCode) || "TW".equals(CalendarUtils.regionCode);
        // Country code from the settings, passed to buildWeather, where 1 selects temperature
        // conversion.
        int tempType = SettingsManager.getInstance(activity).getCountryCode();
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i < originalList.size(); i++) {
            CalendarDayBean dayBean = originalList.get(i);
            // Skips days outside the requested year and month, and days without events unless the
            // day is today.
            if (dayBean.year == year && dayBean.month == month && (dayBean.day == currentDay && month == currentMonth && year == currentYear || dayBean.events.size() != 0)) {
                DayCell dayCell = new DayCell();
                // The position values set here are codes for the kinds of row built: 9 header, 1
                // today's weather, 4 and 5 from event lineType, 3 other events, and 8 the
                // empty-month placeholder.
                dayCell.position = 9;
                dayCell.year = dayBean.year;
                dayCell.month = dayBean.month;
                dayCell.day = dayBean.day;
                dayCell.label = chineseRegion ? dayBean.getDisplayName() : "";
                dayCell.refresh();
                monthData.add(dayCell);

                DayCell eventsCell = new DayCell();
                eventsCell.position = 0;
                CalendarEvent event = new CalendarEvent();
                event.cycleType = dayBean.year;
                event.cycleDay = dayBean.month;
                event.cycleMonthDay = dayBean.day;
                eventsCell.tag = event;
                eventsCell.year = dayBean.year;
                eventsCell.month = dayBean.month;
                eventsCell.day = dayBean.day;
                eventsCell.label = dayCell.label;

                WeatherInfo weatherInfo = null;
                // Today's weather becomes its own row; any other day carries its weather on the
                // header cell and on each event cell instead, while today's event cells get null.
                if (dayBean.year == currentYear && dayBean.month == currentMonth && dayBean.day == currentDay) {
                    DayCell weatherTodayCell = new DayCell();
                    weatherTodayCell.position = 1;
                    weatherTodayCell.year = dayBean.year;
                    weatherTodayCell.month = dayBean.month;
                    weatherTodayCell.day = dayBean.day;
                    weatherTodayCell.label = dayCell.label;
                    weatherTodayCell.tag = buildWeather(dayBean, tempType);
                    monthData.add(weatherTodayCell);
                } else {
                    weatherInfo = buildWeather(dayBean, tempType);

                    dayCell.event = weatherInfo;
                }

                // Events are sorted in place before being copied, so the rows follow the sorted
                // order.
                dayBean.sortEvents(dayBean.events);
                ArrayList<Object> sortedEvents = new ArrayList<>(dayBean.events);
                int eventsSize = sortedEvents.size();
                for (int j = 0; j < eventsSize; j++) {
                    DayCell cell = new DayCell();
                    cell.tag = sortedEvents.get(j);
                    cell.year = dayBean.year;
                    cell.month = dayBean.month;
                    cell.day = dayBean.day;
                    cell.label = dayCell.label;
                    cell.event = weatherInfo;

                    int lineType = ((CalendarEvent) sortedEvents.get(j)).lineType;
                    if (lineType == 1) {
                        cell.position = 4;
                    } else if (lineType == 4) {
                        cell.position = 5;
                    } else {
                        cell.position = 3;
                        CalendarEvent event1 = (CalendarEvent) sortedEvents.get(j);
                        // For subCatId 1003 the start time is placed in the current year, whatever
                        // the event's startYear.
                        if (event1.subCatId == 1003) {
                            calendar.set(currentYear, event1.startMonth - 1, event1.startDate, event1.startHour, event1.startMinute);
                        } else {
                            calendar.set(event1.startYear, event1.startMonth - 1, event1.startDate, event1.startHour, event1.startMinute);
                        }
                        // Both branches apply the same test: an event is expired when its start
                        // time is earlier than now.
                        if (event1.startDate == currentDay && event1.startMonth == currentMonth && event1.startYear == currentYear) {
                            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                event1.expired = true;
                            } else {
                                event1.expired = false;
                            }
                        } else if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                            event1.expired = true;
                        } else {
                            event1.expired = false;
                        }
                        cell.tag = event1;
                    }

                    monthData.add(cell);
                }
            }
        }


        // Placeholder for day 1 with itemType 12, so the month still has a row and the handler can
        // read the list's first cell.
        if (monthData.size() == 0) {
            DayCell emptyData = new DayCell();
            emptyData.position = 8;
            emptyData.year = year;
            emptyData.month = month;
            emptyData.day = 1;
            emptyData.refresh();
            CalendarEvent event = new CalendarEvent();
            event.cycleType = year;
            event.cycleDay = month;
            event.cycleMonthDay = 1;
            event.itemType = 12;
            // In Chinese locales the placeholder is filled from queryThatDayEvents for this month
            // and one day: 31 for January, otherwise a random day from 1 to the month's length.
            if (resources.getConfiguration().locale.getLanguage().equals("zh")) {
                Cursor cursor = CalendarDatabase.queryThatDayEvents(
                        month, month == 1 ? 31 : new Random().nextInt(CalendarUtils.getDaysInMonth(month)) + 1);
                String title = "";
                int eventYear = 0;
                int eventDay = 0;
                // A null cursor leaves the title empty and the year and day at 0; an empty cursor
                // uses day 1 of the requested year.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        title = cursor.getString(cursor.getColumnIndex("title"));
                        eventYear = cursor.getInt(cursor.getColumnIndex("year"));
                        eventDay = cursor.getInt(cursor.getColumnIndex("day"));
                    } else {
                        eventDay = 1;
                        title = "";
                        eventYear = year;
                    }
                    // The cursor is closed once its first row has been read.
                    cursor.close();
                }
                event.startYear = eventYear;
                event.startMonth = month;
                event.startDate = eventDay;
                event.title = title;
            } else {
                event.startYear = year;
                event.startMonth = month;
                event.startDate = 1;
                event.title = "";
            }
            emptyData.tag = event;
            monthData.add(emptyData);
        }
        return monthData;
    }

    /**
     * Builds one day's WeatherInfo from the app's cached WeatherBean. Forecast entries are matched
     * to the day, and today also gets the current conditions; a matched result then gets an icon
     * resource and high and low text. It returns null when there is no weather data, when the day
     * is not today and has position -1, or when no forecast entry matches a day other than today.
     */
    private WeatherInfo buildWeather(CalendarDayBean dayBean, int type) {
        WeatherInfo weatherInfo = null;
        if (dayBean.position != -1 || dayBean.year == currentYear && dayBean.month == currentMonth && dayBean.day == currentDay) {
            // Forecast dates are compared as plain day numbers, so day 7 matches date "7"; month
            // and year play no part in this match.
            String key = "" + dayBean.day;

            WeatherBean weatherData = ApplicationManager.getInstance().getWeatherData();
            if (weatherData != null && weatherData.weathers != null) {
                boolean has = false;
                for (DayWeatherBean weather : weatherData.weathers) {
                    if (weather.date.equals(key)) {
                        weatherInfo = new WeatherInfo();
                        weatherInfo.today = weather;
                        weatherInfo.cityName = weatherData.city;
                        if (dayBean.year == currentYear && dayBean.month == currentMonth && dayBean.day == currentDay) {
                            weatherInfo.weatherText = weatherData.tianqi;
                            weatherInfo.iconCode = weatherData.icon;
                            weatherInfo.currentTemp = weatherData.wendu;
                        }
                        has = true;
                        break;
                    }
                }
                // Today always gets weather when weatherData and its list exist: with no matching
                // entry it uses the first forecast entry, or an empty bean if the list is empty.
                if (!has && dayBean.year == currentYear && dayBean.month == currentMonth && dayBean.day == currentDay) {
                    int size = weatherData.weathers.size();
                    weatherInfo = new WeatherInfo();
                    weatherInfo.today = size > 0 ? weatherData.weathers.get(0) : new DayWeatherBean();
                    weatherInfo.cityName = weatherData.city;
                    weatherInfo.weatherText = weatherData.tianqi;
                    weatherInfo.iconCode = weatherData.icon;
                    weatherInfo.currentTemp = weatherData.wendu;
                }
            }
            if (weatherInfo != null) {
                if (weatherData != null) {
                    if (weatherData.environment != null) {
                        // Adds the air-quality index when the environment data is present.
                        weatherInfo.environment = weatherData.environment.aqi;
                    }
                }
            }
        }

        // weather icon
        if (weatherInfo != null) {
            DayWeatherBean dayWeather = weatherInfo.today;
            int weatherRes;
            // Without current condition text the forecast icon is used: the day or night icon by
            // hour if the entry is today's, otherwise the day icon; with text present, the current
            // icon code is used.
            if (TextUtils.isEmpty(weatherInfo.weatherText)) {
                if (dayWeather.date.equals("" + currentDay) && dayWeather.month + 1 == currentMonth && dayWeather.year == currentYear) {
                    boolean day = currentHour > 6 && currentHour < 18;
                    weatherRes = WeatherIconMapper.getInstance().getIconRes(day ? dayWeather.dayIcon : dayWeather.nightIcon);
                } else {
                    weatherRes = WeatherIconMapper.getInstance().getIconRes(dayWeather.dayIcon);
                }
            } else {
                weatherRes = WeatherIconMapper.getInstance().getIconRes(weatherInfo.iconCode);
            }
            weatherInfo.iconResId = weatherRes;

            // weather temperature
            String high = dayWeather.high;
            String low = dayWeather.low;
            // An empty forecast high falls back to the current temperature.
            if (TextUtils.isEmpty(dayWeather.high)) {
                high = weatherInfo.currentTemp;
            }
            // Type 1 converts both values with formatTemperature; text that fails to parse keeps
            // its original form.
            if (type == 1) {
                try {
                    if (!TextUtils.isEmpty(high)) {
                        high = "" + CalendarUtils.formatTemperature(Float.valueOf(high));
                    }
                } catch (Exception ignored) {
                }
                try {
                    if (!TextUtils.isEmpty(low)) {
                        low = "" + CalendarUtils.formatTemperature(Float.valueOf(low));
                    }
                } catch (Exception ignored) {
                }
            }
            weatherInfo.high = high;
            weatherInfo.low = low;
        }
        return weatherInfo;
    }

    /**
     * Clears the task queue, any pending 3 message, the load marks and the batch cache, resets the
     * count and asks the adapter to reset, so the next load starts from an empty state.
     */
    private void resetData() {
        pendingTasks.clear();
        handler.removeMessages(3);
        loadedKeys.clear();
        monthCache.clear();
        loadedCount = 0;
        adapter.requestReset();
    }

    /**
     * Rebuilds every month from the first to the last visible row with forceReload set, then
     * scrolls back to the selection after the flush. Needs at least one visible row, since both
     * positions are used as indexes into the adapter's items.
     */
    public final void loadVisibleMonths() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        DayCell firstDay = adapter.getItems().get(firstVisiblePosition);
        DayCell lastDay = adapter.getItems().get(lastVisiblePosition);

        int year = firstDay.year;
        int month = firstDay.month;
        int lastYear = lastDay.year;
        int lastMonth = lastDay.month;

        resetData();
        // Example: a first row in month 11 and a last row in month 2 of the next year queue months
        // 11, 12, 1 and 2 in that order.
        while (year < lastYear || year == lastYear && month <= lastMonth) {
            // As TYPE_PREV these loads may chain further months forward until MonthHandler's batch
            // thresholds are reached.
            loadMonth(pendingTasks.size(), year, month, TYPE_PREV, true);
            if (month <= 11) {
                month++;
            } else {
                year++;
                month = 1;
            }
        }
        needsInitialSelection = true;
        handler.sendEmptyMessage(3);
    }

    /**
     * Inserts a MonthLoadTask at index currentTask: pendingTasks.size() appends it, and 0 makes it
     * the next task to run.
     */
    final void loadMonth(int currentTask, int year, int month, int type, boolean ignoreMemcache) {
        // A task is skipped only when the task already at that index has the same year, month and
        // type.
        if (currentTask < pendingTasks.size()) {
            MonthLoadTask taskInHeader = pendingTasks.get(currentTask);
            if (taskInHeader.year == year && taskInHeader.month == month && taskInHeader.loadType == type) {
                return;
            }
        }
        // A year outside CalendarUtils' range queues nothing and posts 1001, which shows a toast.
        if (!CalendarUtils.isYearInRange(year)) {
            handler.sendEmptyMessage(1001);
            return;
        }
        int key = year * 100 + month;
        // Marking the key true makes the task fetch instead of reusing monthCache, and tells the
        // scroll listener the month is already requested.
        loadedKeys.put(key, true);
        pendingTasks.add(currentTask, new MonthLoadTask(this, year, month, type, ignoreMemcache));
    }
}
