/*
 * Builds and drives a vertical RecyclerView that lists calendar days month by month, with one
 * adapter section per month keyed by year*100+month. The constructor loads the selected month and
 * its two neighbours. Load callbacks turn each month's CalendarDayBean list into DayCell rows
 * through buildItems, then hand them to the adapter either directly or through the shared handler.
 * The loadedMonths map records which sections exist and which are stale. The handler serialises
 * two deferred actions: loading the months next to the selection, and scrolling to the selected
 * date. The scroll listener moves the selection, and setTheDate and onMonthDataChanged trigger
 * reloads.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.holder.EventSelection;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;
import cn.ralvitor.ecalendar.ui.month.MonthCallback;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class MonthListController {
	/**
	 * The messages of handler, which MonthListHandler handles.
	 */
	static final int MSG_LOAD_ADJACENT = 1;
	/**
	 * MSG_SCROLL_TO_NOW is sent only from scrollToNow, which keeps at most one such message
	 * queued.
	 */
	static final int MSG_SCROLL_TO_NOW = 2;
	/**
	 * This is a MonthListHandler created in the constructor with Handler's no-argument
	 * constructor, so it runs on the looper of the constructing thread. The controller passes it
	 * to its loadMonthData calls, and callbacks use it to post adapter updates and delayed loads.
	 */
	Handler handler = null;
	private boolean hasPending = false;

	private Activity activity = null;
	private ViewGroup rootView;
    private RecyclerView recyclerView;
    /**
     * The handler reads this field to scroll to the position of the selected date.
     */
    LinearLayoutManager layoutManager;
	/**
	 * Holds the list as sections keyed by year*100+month; setSectionItems replaces one section at
	 * a time.
	 */
	MonthAdapter adapter;
	private Calendar calendar;
	private SettingsManager dataManager;
	private CalendarPrefs prefsManager;

    /**
     * Today's date is captured once at construction and is not refreshed afterwards. todayMonth is
     * 1-based.
     */
    private int todayYear;
	private int todayMonth;
	private int todayDay;
	private int todayWeekOfYear;
	/**
	 * buildDayDetail uses this hour, fixed at construction, to choose between day and night
	 * weather icons.
	 */
	private int currentHour;

	/** 当前的年月日 **/
	int selectedYear;
	/**
	 * The month is 1-based. The handler, the scroll listener and the load callbacks all read these
	 * fields; onPageChanged also writes them.
	 */
	int selectedMonth;
	int selectedDay;

	/** 是否需要更新整个列表 **/
	boolean needRefresh = true;
	private boolean skipRefresh = false;

	/** 是否可以更改选中的当前日期 **/
	boolean canSelect = false;

	/** 日期改变事件监听对象 **/
	MonthCallback monthListener;
	
	/** holder中item对应的日期缓存 **/
	private WeakHashMap<View, Integer> viewIndexMap = new WeakHashMap<>();
	/** 是否已加载item对应的日期 **/
	Map<Integer, Boolean> loadedMonths = new HashMap<>();

	/**
	 * A non-positive year, month or day makes the whole date fall back to today. The month
	 * argument is 1-based.
	 */
	public MonthListController(Activity activity, MonthCallback monthListener, int year, int month, int day) {
		handler = new MonthListHandler(this);
		this.activity = activity;
		this.monthListener = monthListener;
		this.dataManager = SettingsManager.getInstance(this.activity.getApplicationContext());
		this.prefsManager = CalendarPrefs.getInstance(this.activity.getApplicationContext());

		// All of today's values come from one Calendar instance so they stay consistent.
		// Calendar.MONTH is zero-based, hence the +1.
		calendar = Calendar.getInstance();
		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH) + 1;
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);
		todayWeekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		canSelect = false;
		
		// The layout is inflated without a parent; getView returns it so the caller can attach it.
		rootView = (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout.main_data_list_view, null);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
		layoutManager = new LinearLayoutManager(this.activity);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new MonthAdapter(this.activity, todayYear, todayMonth, todayDay, todayWeekOfYear);
		recyclerView.setAdapter(adapter);
		// The scroll listener shares the controller's state: it moves the selection and requests
		// neighbouring months as the user scrolls.
		recyclerView.addOnScrollListener(new MonthListScrollListener(this, layoutManager));

		// 使用传入的日期，无效时使用今天
		if (year > 0 && month > 0 && day > 0) {
			selectedYear = year;
			selectedMonth = month;
			selectedDay = day;
		} else {
			selectedYear = todayYear;
			selectedMonth = todayMonth;
			selectedDay = todayDay;
		}
		// The selected month is requested first, then the previous and next months. Each neighbour
		// goes through the range check in loadPrevMonth or loadNextMonth.
		ApplicationManager.getInstance().loadMonthData(selectedYear, selectedMonth, new InitialLoadCallback(this), handler);

		// For example, a selection of January 2024 gives {2023, 12} here and {2024, 2} for the
		// next month.
		int[] prevDate = getPrevMonth(selectedYear, selectedMonth);
		loadPrevMonth(prevDate[0], prevDate[1]);

		int[] nextDate = getNextMonth(selectedYear, selectedMonth);
		loadNextMonth(nextDate[0], nextDate[1]);
	}

	/** 返回当前月视图容器 */
	public final View getView() {
		return rootView;
	}

	public void onEvent(EventSelection event) {
		// Only the row at event.position is rebound. The toast then reports done, redone or not
		// allowed from the enabled and selected flags.
		adapter.notifyItemChanged(event.position);
		if (event.enabled) {
			CalendarUtils.showToast(activity, event.selected ? R.string.event_done : R.string.event_done_redo);
		} else {
			CalendarUtils.showToast(activity, R.string.event_cannot_be_done);
		}
	}
	
	/**
	 * 设置是否可以更改选中的日期
	 */
	public final void setCanSelect(boolean enable) {
		// Turning selection off stops any fling and snaps back to the selected date before the
		// flag changes. Turning it on does neither.
		if (!enable) {
			recyclerView.stopScroll();
			scrollToNow();
		}
		canSelect = enable;
		// Drops any pending adjacent-month load.
		if (handler.hasMessages(MSG_LOAD_ADJACENT)) {
			handler.removeMessages(MSG_LOAD_ADJACENT);
		}
	}

	/** 根据日期定位月份和事件, 日期未变且未强制时不处理 **/
	public final void setTheDate(int newYear, int newMonth, int newDay, boolean force) {
		// With force true the month is reloaded even when the date has not changed.
		if (force || newDay != selectedDay || newMonth != selectedMonth || newYear != selectedYear) {
			// 需要跳到今天, 还原到最初状态
			if (newDay == todayDay && newMonth == todayMonth && newYear == todayYear) {
				skipRefresh = false;
				recyclerView.stopScroll();
			}
			// Setting this makes the MonthLoadCallback of the load below scroll to the new date
			// once its data arrives.
			needRefresh = true;
			selectedYear = newYear;
			selectedMonth = newMonth;
			selectedDay = newDay;
			MLog.d("=======setTheDate=======");
			// This reassigns the same selected fields and loads the month through a
			// MonthLoadCallback.
			setDateAndLoad(newYear, newMonth, newDay);
			// The neighbouring months load later, when the handler processes this message, using
			// whatever selection is current at that moment.
			handler.sendEmptyMessage(MSG_LOAD_ADJACENT);
		}
	}

	/** 预加载后一个月的数据 **/
	public final void preloadNextMonth() {
		// 更改选中的日期并重新加载当月数据
		setDateAndLoad(todayYear, todayMonth, todayDay);
		// 向后推两周
		Calendar calendar = Calendar.getInstance();
		// After setDateAndLoad, selectedYear equals todayYear. The month is zero-based for
		// Calendar, hence todayMonth - 1.
		calendar.set(selectedYear, todayMonth - 1, todayDay);
		// For example, March 25 plus 14 days is April 8. Its month 4 differs from 3, so April is
		// loaded; March 10 gives March 24 and loads nothing.
		calendar.add(Calendar.DAY_OF_YEAR, 14);
		// 检查是否天数已经到了下一个月
		int newMonth = calendar.get(Calendar.MONTH) + 1;
		if (todayMonth != newMonth) {
			int newYear = calendar.get(Calendar.YEAR);
			Integer newKeyAfor = newYear * 100 + newMonth;
			// Marking the key true lets NextMonthLoadCallback's guard accept this load even if the
			// month was already built.
			loadedMonths.put(newKeyAfor, true);
			loadNextMonth(newYear, newMonth);
		}
	}

	/**
	 * 设置当前选中的年月日并加载数据
	 * 
	 * @param y 年
	 * @param m 月
	 * @param d 日
	 */
	private void setDateAndLoad(int y, int m, int d) {
		selectedYear = y;
		selectedMonth = m;
		selectedDay = d;
		final int year = y;
		final int month = m;
		// The callback captures year and month, so the result is stored under the requested
		// month's key even if the selection changes before it arrives.
		ApplicationManager.getInstance().loadMonthData(selectedYear, selectedMonth, new MonthLoadCallback(this, year, month), handler);
	}

	/**
	 * 实质上是显示当前选中的日期位置
	 */
	final void scrollToNow() {
		// Any queued scroll is removed first, so several calls in one pass lead to a single
		// scroll. That scroll runs after the current message finishes, which includes any adapter
		// update in progress.
		handler.removeMessages(MSG_SCROLL_TO_NOW);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_SCROLL_TO_NOW), 0);
	}

	/**
	 * 根据当前月份算出前一个月
	 * @param year
	 * @param month
	 * @return new int[0]是年，new int[1]是月
	 */
	static int[] getPrevMonth(int year, int month) {
		int prevYear, prevMonth;
		// January wraps to December of the previous year, so (2024, 1) gives (2023, 12).
		if (month == 1) {
			prevYear = year - 1;
			prevMonth = 12;
		} else {
			prevYear = year;
			prevMonth = month - 1;
		}
		return new int[] { prevYear, prevMonth };
	}
	
	/**
	 * 加载year年month月的日历数据
	 *
	 */
	final void loadPrevMonth(int year, int month) {
		// A year outside the supported range shows a toast and requests nothing, so loadedMonths
		// is left unchanged.
		if (!CalendarUtils.isYearInRange(year)) {
			// 年的范围不对
			Toast.makeText(activity, R.string.year_area, Toast.LENGTH_SHORT).show();
			return;
		}
		// The start time travels with the callback so that the post task can log how long the load
		// took.
		final long loadStart = System.currentTimeMillis();
		ApplicationManager.getInstance().loadMonthData(year, month, new PrevMonthLoadCallback(this, year, month, loadStart), handler);
	}
	
	/**
	 * 根据当前月份算出后一个月
	 * @param year
	 * @param month
	 * @return new int[0]是年，new int[1]是月
	 */
	static int[] getNextMonth(int year, int month) {
		int nextYear, nextMonth;
		// December wraps to January of the next year, so (2024, 12) gives (2025, 1).
		if (month == 12) {
			nextYear = year + 1;
			nextMonth = 1;
		} else {
			nextYear = year;
			nextMonth = month + 1;
		}
		return new int[] { nextYear, nextMonth };
	}
	
	/**
	 * 加载year年month月的日历数据
	 *
	 */
	final void loadNextMonth(int year, int month) {
		// This is the same range check as in loadPrevMonth; an out-of-range year only shows the
		// toast.
		if (!CalendarUtils.isYearInRange(year)) {
			// 年的范围不对
			Toast.makeText(activity, R.string.year_area, Toast.LENGTH_SHORT).show();
			return;
		}
		final long loadStart = System.currentTimeMillis();
		ApplicationManager.getInstance().loadMonthData(year, month, new NextMonthLoadCallback(this, year, month, loadStart), handler);
	}

	/** 供同包的回调类生成列表数据 **/
	static ArrayList<DayCell> buildItems(MonthListController controller, ArrayList<CalendarDayBean> days, int year, int month) {
		return controller.buildDayItems(days, year, month);
	}

	/**
	 * 根据日历数据生成采用RecyclerView要求的形式
	 *
	 */
	private synchronized ArrayList<DayCell> buildDayItems(ArrayList<CalendarDayBean> days, int year, int month) {
		ArrayList<DayCell> newItems = new ArrayList<>();

        boolean shouldShowLabel = false;
        // Day labels are filled only for the CN and TW region codes; elsewhere they are empty
        // strings.
        if ("CN".equals(CalendarUtils.regionCode) || "TW".equals(CalendarUtils.regionCode)) {
            shouldShowLabel = true;
        }
        // 确定地区
        int countryCode = SettingsManager.getInstance(activity).getCountryCode();
        // A single Calendar is reused to compute every event's start instant in this build.
        Calendar startCalendar = Calendar.getInstance();
        for (int i = 0; i < days.size(); i++) {
            CalendarDayBean calDay = days.get(i);
            // 只显示当前月份
            if (calDay.year != year || calDay.month != month) {
                continue;
            }
            Calendar dayCalendar = Calendar.getInstance();
            dayCalendar.set(calDay.year, calDay.month - 1, calDay.day);
            // dayType holds the week of the year and is copied to every cell of the day.
            int dayType = dayCalendar.get(Calendar.WEEK_OF_YEAR);

            DayCell dayCell = new DayCell();
            // Cell kinds are told apart by position: 9 for the day header, 1 for today's weather
            // block, 4 for notes, 5 for lineType 4 events and 3 for festivals.
            dayCell.position = 9;
            dayCell.year = calDay.year;
            dayCell.month = calDay.month;
            dayCell.day = calDay.day;

            dayCell.dayType = dayType;
            dayCell.label = shouldShowLabel ? calDay.getDisplayName() : "";
            dayCell.refresh();

            Calendar cl = Calendar.getInstance();
            cl.set(Calendar.YEAR, dayCell.year);
            cl.set(Calendar.MONTH, dayCell.month - 1);
            cl.set(Calendar.DAY_OF_MONTH, dayCell.day);
            // The header's selected flag is true exactly on Saturdays and Sundays.
            dayCell.selected = cl.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || cl.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;

            newItems.add(dayCell);

            DayCell dayDetail = new DayCell();
            dayDetail.position = 0;

            CalendarEvent ce = new CalendarEvent();
            ce.cycleType = calDay.year;
            ce.cycleDay = calDay.month;
            ce.cycleMonthDay = calDay.day;
            dayDetail.tag = ce;

            dayDetail.year = calDay.year;
            dayDetail.month = calDay.month;
            dayDetail.day = calDay.day;
            dayDetail.dayType = dayType;
            dayDetail.label = dayCell.label;
            WeatherInfo wi = null;
            // 今天的元素块
            if (calDay.year == todayYear && calDay.month == todayMonth && calDay.day == todayDay) {
                DayCell data = new DayCell();
                data.position = 1;
                data.year = calDay.year;
                data.month = calDay.month;
                data.day = calDay.day;
                data.dayType = dayType;
                data.label = dayCell.label;
                data.tag = buildDayDetail(calDay, countryCode);
                newItems.add(data);

            } else {
                wi = buildDayDetail(calDay, countryCode);
                dayCell.event = wi;
            }

            // 一天中的事件
            calDay.sortEvents(calDay.events);
            // The events are sorted in place on the bean first; the loop then iterates over a
            // copy.
            List<CalendarEvent> events = new ArrayList<>(calDay.events);
            for (int k = 0, count2 = events.size(); k < count2; k++) {
                DayCell item = new DayCell();
                item.tag = events.get(k);

                item.year = calDay.year;
                item.month = calDay.month;
                item.day = calDay.day;
                item.dayType = dayType;
                item.label = dayCell.label;
                item.event = wi;
                int isNoteOrFes = events.get(k).lineType;
                int subcatid = events.get(k).subCatId;
                // The checks run in this order: lineType 1, then lineType 4, then subCatId 1003. A
                // note carrying subCatId 1003 therefore still becomes a position 4 cell, and
                // continue drops hidden items before they are added.
                if (isNoteOrFes == 1) {
                    // 日历备忘录
                    if (!prefsManager.isNoteShownInCalendar()) {
                        continue;
                    }
                    item.position = 4;
                } else if (isNoteOrFes == 4) {
                    // 记录纪念日
                    item.position = 5;
                } else if (subcatid == 1003) {
                    // 私人节日subcatid == 1003
                    if (!prefsManager.isPrivateFesShownInCalendar()) {
                        continue;
                    }
                    // Calendar months are zero-based, hence startMonth - 1. Hour and minute come
                    // from the event.
                    item.position = 3;
                    CalendarEvent calendarEvent = events.get(k);
                    if (calendarEvent.subCatId == 1003) {
                        // 私人节日的起始日期用当今的年份
                        startCalendar.set(todayYear, calendarEvent.startMonth - 1, calendarEvent.startDate,
                                calendarEvent.startHour, calendarEvent.startMinute);
                    } else {
                        startCalendar.set(calendarEvent.startYear, calendarEvent.startMonth - 1, calendarEvent.startDate,
                                calendarEvent.startHour, calendarEvent.startMinute);
                    }
                    // In both branches, passed ends up true exactly when the event's start instant
                    // is earlier than the current time.
                    if (calendarEvent.startDate == todayDay && calendarEvent.startMonth == todayMonth
                            && calendarEvent.startYear == todayYear) {
                        // 判断今天的日程时间是否已过
                        if (startCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                            calendarEvent.passed = true;
                        } else {
                            calendarEvent.passed = false;
                        }
                    } else {
                        if (startCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                            calendarEvent.passed = true;
                        } else {
                            calendarEvent.passed = false;
                        }
                    }
                    item.tag = calendarEvent;
                } else {

                    // This branch drops only lineType 2 events, and only while public festivals
                    // are hidden. Every other event type falls through to a position 3 cell.
                    if (!prefsManager.isPublicFesShownInCalendar() && subcatid != 1003 && isNoteOrFes == 2) {
                        continue;
                    }
                    item.position = 3;
                    CalendarEvent calendarEvent = events.get(k);
                    if (calendarEvent.subCatId == 1003) {
                        // 私人节日的起始日期用当今的年份
                        startCalendar.set(todayYear, calendarEvent.startMonth - 1, calendarEvent.startDate,
                                calendarEvent.startHour, calendarEvent.startMinute);
                    } else {
                        startCalendar.set(calendarEvent.startYear, calendarEvent.startMonth - 1, calendarEvent.startDate,
                                calendarEvent.startHour, calendarEvent.startMinute);
                    }
                    if (calendarEvent.startDate == todayDay && calendarEvent.startMonth == todayMonth
                            && calendarEvent.startYear == todayYear) {
                        // 判断今天的日程时间是否已过
                        if (startCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                            calendarEvent.passed = true;
                        } else {
                            calendarEvent.passed = false;
                        }
                    } else {
                        if (startCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                            calendarEvent.passed = true;
                        } else {
                            calendarEvent.passed = false;
                        }
                    }
                    item.tag = calendarEvent;
                }
                newItems.add(item);
            }
		}

		return newItems;
	}

	/**
	 * 生成指定日期的详细数据
	 * 
	 * @param calDay
	 * @param countryCode 地区代码，为1时转换温度
	 */
    private WeatherInfo buildDayDetail(CalendarDayBean calDay, int countryCode) {
        WeatherInfo wi = null;
        boolean foundForecast = false;
        // Because && binds tighter than ||, weather is looked up when calDay.position is not -1,
        // or when the day is today.
        if (calDay.position != -1 || calDay.year == todayYear && calDay.month == todayMonth && calDay.day == todayDay) {
            // Forecasts are matched only by day-of-month text: day 5 becomes "5". The first entry
            // whose date equals that string is used.
            String date = calDay.day + "";
            WeatherBean wd = ApplicationManager.getInstance().getWeatherData();
            if (wd != null && wd.weathers != null) {
                for (DayWeatherBean dw : wd.weathers) {
                    if (dw.date.equals(date)) {
                        wi = new WeatherInfo();
                        wi.today = dw;
                        wi.cityName = wd.city;
                        // 如果是今天，使用实时天气数据里面的温度、图标、天气温度信息
                        if (calDay.year == todayYear && calDay.month == todayMonth && calDay.day == todayDay) {
                            wi.weatherText = wd.tianqi;
                            wi.iconCode = wd.icon;
                            wi.currentTemp = wd.wendu;
                        }
                        foundForecast = true;
                        break;
                    }
                }
                // When today has no matching forecast, the first forecast entry is used, or an
                // empty bean if the list is empty. The realtime fields from the weather data are
                // filled in as well.
                if (!foundForecast && calDay.year == todayYear && calDay.month == todayMonth && calDay.day == todayDay) {
                    // 如果当天天气不存在，则使用实时天气数据来填充
                    int len = wd.weathers.size();
                    wi = new WeatherInfo();
                    wi.today = len > 0 ? wd.weathers.get(0) : new DayWeatherBean();
                    wi.cityName = wd.city;
                    wi.weatherText = wd.tianqi;
                    wi.iconCode = wd.icon;
                    wi.currentTemp = wd.wendu;
                }
            }
            // 填充环境信息
            if (wi != null && wd != null && wd.environment != null) {
                wi.environment = wd.environment.aqi;
            }
        }

        if (wi != null) {
            DayWeatherBean dw = wi.today;
            int icon = -1;
            // Without weather text, the icon comes from the forecast itself. With weather text, it
            // comes from the realtime icon code.
            if (TextUtils.isEmpty(wi.weatherText)) {
                if (dw.date.equals("" + todayDay) && dw.month == todayMonth && dw.year == todayYear) {
                    // 按当前时刻使用白天或夜晚图标
                    if (currentHour > 6 && currentHour < 18) {
                        icon = WeatherIconMapper.getInstance().getIconRes(dw.dayIcon);
                    } else {
                        icon = WeatherIconMapper.getInstance().getIconRes(dw.nightIcon);
                    }
                } else {
                    icon = WeatherIconMapper.getInstance().getIconRes(dw.dayIcon);
                }

            } else {
                icon = WeatherIconMapper.getInstance().getIconRes(wi.iconCode);
            }
            wi.iconResId = icon;
            String high = dw.high;
            String low = dw.low;

            // 如果日天气数据不存在最高气温，则使用实时天气的温度来填充
            if (TextUtils.isEmpty(dw.high)) {
                high = wi.currentTemp;
            }
            // 按地区设置转换温度
            if (countryCode == 1) {
                // Country code 1 converts the temperatures. A value that does not parse as a float
                // keeps its unconverted text.
                try {
                    // Empty values are left as they are; other values are replaced by the text of
                    // the converted float.
                    high = TextUtils.isEmpty(high) ? high : "" + CalendarUtils.convertTemperature(Float.valueOf(high).floatValue());
                } catch (Exception ex) {
                }
                try {
                    low = TextUtils.isEmpty(low) ? low : "" + CalendarUtils.convertTemperature(Float.valueOf(low).floatValue());
                } catch (Exception ex) {
                }
            }
            wi.high = high;
            wi.low = low;
        }
        return wi;
    }

	/**
	 * 当月份数据改变时，更改列表数据
	 * @param modifyYear  月份的改变的年份
	 * @param modifyMonth 月份的改变的月份
	 */
	public final void onMonthDataChanged(int modifyYear, int modifyMonth) {
		MLog.d("notifyDataSetChanged: " + modifyYear + " " + modifyMonth);
		MLog.d("dataBaseAdapter.getItemCount: " + adapter.getItemCount());
		int firstViewMonth = -1;
		int firstViewIndex = layoutManager.findFirstVisibleItemPosition();
		if (firstViewIndex >= 0 && firstViewIndex < adapter.getItemCount()) {
			DayCell data = adapter.getItems().get(firstViewIndex);
			firstViewMonth = data.month;
		}
		MLog.d(null, modifyYear, modifyMonth, selectedYear == modifyYear && selectedMonth == modifyMonth ? "===" : "!!!");
		// 更改的是当前选择的月份，重新加载月份数据
		if (selectedYear == modifyYear && selectedMonth == modifyMonth) {
			// 标记所有已记录的月份需要重新加载
			try {
				Set<Integer> keysSet = loadedMonths.keySet();
				Iterator<Integer> iterator = keysSet.iterator();
				while (iterator.hasNext()) {
					loadedMonths.put(iterator.next(), true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			setDateAndLoad(selectedYear, selectedMonth, selectedDay);
			// 加载当前选择日期的前一个月和后一个月的数据
			if (handler.hasMessages(MSG_LOAD_ADJACENT)) {
				handler.removeMessages(MSG_LOAD_ADJACENT);
			}
			// Removing and resending keeps a single neighbour load, one second after the latest
			// change.
			handler.sendEmptyMessageDelayed(MSG_LOAD_ADJACENT, 1000);
		}
		// 列表顶部显示的是被更改的月份时，重新加载该月(12月后延到1月)
		Integer modifyKeyAfter = modifyYear * 100 + modifyMonth;
		Integer modifyKeyThis = selectedYear * 100 + selectedMonth;
		// This matches two cases: a month shown at the top of the list in the selected year, and
		// January of the following year. For example, with December 2024 selected and January 2025
		// at the top, a change to 2025-01 marks 202501 stale and reloads it.
		if (selectedYear == modifyYear && selectedMonth != firstViewMonth && firstViewMonth == modifyMonth
				|| selectedYear + 1 == modifyYear && selectedMonth != firstViewMonth && firstViewMonth == modifyMonth
						&& modifyMonth == 1) {
			loadedMonths.put(modifyKeyAfter, true);
			loadNextMonth(modifyYear, modifyMonth);
		}

		// 更改的是相邻月份且尚未加载过，则加载该月
		int diff = Math.abs(selectedMonth - modifyMonth);
		int yearDiff = Math.abs(selectedYear - modifyYear);
		if (selectedYear == modifyYear && diff == 1 || yearDiff == 1 && diff == 11) {
			// Only months never recorded are loaded here; stale entries are left to the scroll
			// listener.
			if (!loadedMonths.containsKey(modifyKeyAfter)) {
				// Comparing keys picks the direction: 202501 > 202412 goes through loadNextMonth,
				// a smaller key through loadPrevMonth.
				if (modifyKeyAfter > modifyKeyThis) {
					loadNextMonth(modifyYear, modifyMonth);
				} else if (modifyKeyAfter < modifyKeyThis) {
					loadPrevMonth(modifyYear, modifyMonth);
				}
			}
		}
	}

}
