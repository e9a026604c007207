/*
 * Drives a three-page horizontal month pager in which child indexes 0, 1 and 2 hold the previous,
 * displayed and next month. The displayed month is loaded through
 * ApplicationManager.loadMonthData, with a separate data callback for each page. The neighbour
 * pages are filled later by a MSG_RELOAD_DAYS message on the shared handler, delayed 300 or 400 ms
 * and queued only while visible. displayYear, displayMonth, selectedDay and selectedWeek are
 * shared with the listener classes, which change them on page flips and taps. updateMonth returns
 * early until initialization has built the pages.
 */
package cn.ralvitor.ecalendar.ui.month;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.ui.base.ToggleObserver;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 月视图控制器，管理左右滑动的三个月视图页面
 */
public final class MonthController {
	private Activity activity = null; // 活动
	private ApplicationManager appManager = null; // 应用程序管理器
	MonthCallback callback = null; // 月视图回调

	/**
	 * Today's date, captured once at construction; the month is 1-based, being Calendar.MONTH plus
	 * 1.
	 */
	int currentYear; // 当前年份
	int currentMonth; // 当前月份

	int currentDay; // 当前日期

	private boolean initialized = false; // 初始化标志
	/**
	 * Set when a neighbour reload has been queued; setVisibleState reads it so that a second
	 * reload is not queued on top of the first.
	 */
	private boolean pendingRefresh = false; // 待刷新标志
	private boolean visible = false; // 可见标志
	/**
	 * Set before an animated jump from scrollToSelectedMonth. MonthLoadListener clears it and
	 * reloads both neighbours instead of one.
	 */
	boolean animating = false; // 动画中标志
	MyFlowViewHorizontal flowView; // 水平流视图
	private ToggleObserver flowListener = new MonthLoadListener(this); // 切换观察者
	private MonthPageCallback dayListener = new MonthDaySelectListener(this); // 日期监听器
	int displayYear; // 显示的年份
	int displayMonth; // 显示的月份
	/**
	 * Selected day of the month. 0 means none is chosen, and readers then fall back to today for
	 * the current month or to day 1 otherwise.
	 */
	int selectedDay; // 选中的日期
	/**
	 * startIndex of the last tapped day; MonthDaySelectListener compares against it to tell
	 * whether a tap moved to another week.
	 */
	int selectedWeek; // 选中的周
	private IndexSelectListener holdListener = new MonthDayHoldListener(this); // 选择监听器
	/**
	 * Handles MSG_RELOAD_DAYS and the page-move codes 3 and 4. It is also passed to every
	 * loadMonthData call.
	 */
	Handler handler = new MonthPageHandler(this); // 处理器

	/**
	 * 使用活动和回调初始化
	 * 
	 * @param activity
	 *            应使用的活动。
	 * @param callback
	 *            当用户选择日历中的日期时调用的回调。
	 */
	public MonthController(Activity activity, MonthCallback callback, int year, int month, int day) {
		initMonthController(activity, callback, year, month, day);
	}

	/**
	 * Builds the view tree and all three pages before setting initialized. This makes the closing
	 * updateMonth call the first to get past its guard, and that call always forces a load.
	 */
	private void initMonthController(Activity activity, MonthCallback callback, final int year, final int month, final int day) {
		this.activity = activity;
		this.callback = callback;

		LayoutInflater inflater = this.activity.getLayoutInflater();
		View content = inflater.inflate(R.layout.main_monthview, null);
		rootView = content;
		flowView = (MyFlowViewHorizontal) content.findViewById(R.id.myflowview);
		flowView.setToggleObserver(flowListener);

		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		visible = true;

		MyMonthView left = new MyMonthView(this.activity);
		left.setDayClickListener(dayListener);
		left.setDayLongClickListener(holdListener);
		MyMonthView center = new MyMonthView(this.activity);
		center.setDayClickListener(dayListener);
		center.setDayLongClickListener(holdListener);
		MyMonthView right = new MyMonthView(this.activity);
		right.setDayClickListener(dayListener);
		right.setDayLongClickListener(holdListener);
		flowView.setPages(left, center, right);
		initialized = true;
		// A zero in any of year, month or day falls back to today's date.
		if (year != 0 && month != 0 && day != 0) {
			updateMonth(year, month, day, true);
		} else {
			updateMonth(currentYear, currentMonth, currentDay, true);
		}
	}

	private View rootView; // 根视图

	/**
	 * 月视图根视图
	 * <p>
	 * 应用于视图的实际布局
	 * </p>
	 * 
	 * @return 视图
	 */
	public View getView() {
		return rootView;
	}
	

	/**
	 * 刷新视图的数据
	 */
	public void refresh() {
		loadMonth(displayYear, displayMonth, selectedDay);
	}

	public void setVisibleState(boolean visible) {
		this.visible = visible;
		// Any queued neighbour reload is cancelled and pendingRefresh is cleared, so the check below
		// queues it again when visible.
		if (handler.hasMessages(MSG_RELOAD_DAYS)) {
			handler.removeMessages(MSG_RELOAD_DAYS);
			pendingRefresh = false;
		}
		if (this.visible && !pendingRefresh) {
			pendingRefresh = true;
			handler.sendEmptyMessageDelayed(MSG_RELOAD_DAYS, 400);
		}
	}

	/**
	 * Months are ranked as year*12+month, so month 1 of year Y ranks one above month 12 of year
	 * Y-1. Today's month is passed minus one to loadNextMonth, or plus one to loadPreviousMonth,
	 * so that the helper's single step lands on today. With today in month 1, month 0 is passed
	 * and steps to 1; with today in month 12, month 13 steps back to 12. The loaded page's
	 * completion then posts the page move.
	 */
	public void scrollToSelectedMonth() {
		if (visible) {
			if (currentYear * 12 + currentMonth > displayYear * 12 + displayMonth) {
				animating = true;
				loadNextMonth(currentYear, currentMonth - 1, new ScrollNextRunnable(this));
			} else if (currentYear * 12 + currentMonth < displayYear * 12 + displayMonth) {
				animating = true;
				loadPreviousMonth(currentYear, currentMonth + 1, new ScrollPreviousRunnable(this));
			} else {
				updateMonth(currentYear, currentMonth, currentDay, false);
			}
		} else {
			// While hidden there is no animation, and today's month is loaded directly.
			updateMonth(currentYear, currentMonth, currentDay, false);
		}
	}

	/**
	 * 更新选中的日期，如有必要则重新加载月份
	 * 
	 * @param year
	 *            所需显示月份的年份
	 * @param month
	 *            所需显示的月份，从1开始
	 * @param day
	 *            所需选中的月日期
	 * @param forceReload
	 *            即使选择的月份已经显示，也要重新加载月数据
	 */
	public void updateMonth(int year, int month, int day, boolean forceReload) {
		if (!initialized) {
			return;
		}

		// A non-forced call for the month already shown only moves the selection within the center
		// page, without reloading any data.
		if (!forceReload && month == displayMonth && year == displayYear) {
			if (selectedDay == day) {
				MLog.d("当前显示的月无需更新0");
				return;
			}

			selectedDay = day;

			MyMonthView monthView = (MyMonthView) flowView.getChildAt(1);
			ArrayList<CalendarDayBean> cache = monthView.getDays();
			if (callback != null) {
				CalendarDayBean callDayInfo = null;
				// A selectedDay of 0 is reported to the callback as day 1.
				int newDay = selectedDay != 0 ? selectedDay : 1;
				for (CalendarDayBean cachedDay : cache) {
					if (cachedDay.day == newDay && cachedDay.month == displayMonth) {
						callDayInfo = cachedDay;
						break;
					}
				}
				if (callDayInfo != null) {
					callback.onDateSelected(0, 0, callDayInfo.year, callDayInfo.month, callDayInfo.day);
				}
			}
			// 在当前显示的月视图中选择相应的日期
			monthView.selectDay(selectedDay);
			MLog.d("当前显示的月无需更新");
		} else {
			loadMonth(year, month, day);
		}
	}

	/**
	 * Example: with day 0, today's month targets currentDay and any other month targets day 1. A
	 * queued neighbour reload is cancelled first so it cannot run for the old month. A new reload
	 * is queued 300 ms later only while visible.
	 */
	private void loadMonth(int year, int month, int day) {
		displayYear = year;
		displayMonth = month;
		selectedDay = day;
		int destDay = day != 0 ? day : (displayYear == currentYear && displayMonth == currentMonth ? currentDay : 1);
		handler.removeMessages(MSG_RELOAD_DAYS);
		if (appManager == null) {
			appManager = ApplicationManager.getInstance();
		}
		appManager.loadMonthData(displayYear, displayMonth, new CurrentMonthDataCallback(this, destDay), handler);
		if (visible) {
			pendingRefresh = true;
			handler.sendEmptyMessageDelayed(MSG_RELOAD_DAYS, 300);
		} else {
			pendingRefresh = false;
		}
	}

	/**
	 * Steps one month back. Month 1 wraps to month 12 of the previous year only when CalendarUtils
	 * allows that year; otherwise a toast is shown, nothing loads, and the completion never runs.
	 */
	void loadPreviousMonth(final int year, final int month, final Runnable callback) {
		int prevYear = year;
		int prevMonth = month;
		if (month == 1) {
			if (CalendarUtils.isYearInRange(year - 1)) {
				prevYear--;
				prevMonth = 12;
			} else {
				Toast toast2 = Toast.makeText(activity, R.string.year_area, Toast.LENGTH_SHORT);
				if (toast2 instanceof Toast) {
					VdsAgent.showToast(toast2);
				} else {
					toast2.show();
				}
				return;
			}
		} else {
			prevMonth--;
		}
		if (appManager == null) {
			appManager = ApplicationManager.getInstance();
		}
		appManager.loadMonthData(prevYear, prevMonth, new PrevMonthDataCallback(this, prevYear, prevMonth, callback), handler);

	}

	/**
	 * Steps one month forward. Month 12 wraps to month 1 of the next year only when CalendarUtils
	 * allows that year; otherwise a toast is shown, nothing loads, and the completion never runs.
	 */
	void loadNextMonth(final int year, final int month, final Runnable callback) {
		int nextYear = year;
		int nextMonth = month;
		if (month == 12) {
			if (CalendarUtils.isYearInRange(year + 1)) {
				nextYear++;
				nextMonth = 1;
			} else {
				Toast toast = Toast.makeText(activity, R.string.year_area, Toast.LENGTH_SHORT);
				if (toast instanceof Toast) {
					VdsAgent.showToast(toast);
				} else {
					toast.show();
				}
				return;
			}
		} else {
			nextMonth++;
		}
		if (appManager == null) {
			appManager = ApplicationManager.getInstance();
		}
		appManager.loadMonthData(nextYear, nextMonth, new NextMonthDataCallback(this, nextYear, nextMonth, callback), handler);
	}

	/**
	 * 将指定的年月传给三个月视图页面
	 * 
	 * @param year
	 *            年份
	 * @param month
	 *            月份
	 */
	public void setDayMark(int year, int month) {
		// Acts only once the flow view has pages. Each of the three pages is given the same year
		// and month and applies refreshIfSelected to itself.
		if (flowView.hasPages()) {
			MyMonthView center = (MyMonthView) flowView.getChildAt(1);
			center.refreshIfSelected(year, month);
			MyMonthView left = (MyMonthView) flowView.getChildAt(0);
			left.refreshIfSelected(year, month);
			MyMonthView right = (MyMonthView) flowView.getChildAt(2);
			right.refreshIfSelected(year, month);
		}
	}

	/**
	 * 刷新三个月视图页面中今天的显示
	 */
	public void updateDayViews() {
		if (flowView.hasPages()) {
			MyMonthView center = (MyMonthView) flowView.getChildAt(1);
			center.refreshTodayColor();
			MyMonthView left = (MyMonthView) flowView.getChildAt(0);
			left.refreshTodayColor();
			MyMonthView right = (MyMonthView) flowView.getChildAt(2);
			right.refreshTodayColor();
		}
	}

	/**
	 * 触发对当前显示月份的数据重新加载
	 */
	public void reloadCurrent() {
		// Forcing the reload bypasses the same-month shortcut in updateMonth, so the center page's
		// data is fetched again.
		updateMonth(displayYear, displayMonth, selectedDay, true);
	}

	/**
	 * Sent by MonthLoadListener too, and handled by MonthPageHandler.
	 */
	static final int MSG_RELOAD_DAYS = 2; // 重新加载前后月份的消息
}
