/*
 * Runs a three-page horizontal week pager: page 0 holds the previous week, page 1 the shown week
 * and page 2 the next week, each a MyMonthView4Week sharing one tap listener and one long-press
 * listener. Week data is fetched through ApplicationManager.loadWeekData with a per-page callback
 * and the shared handler. selectedYear, selectedMonth and selectedDay are the shared selection,
 * written here and by the tap handler. Loads started from selectDate and reloadData drop any
 * queued message 2 and, when useDelayedRefresh is set, queue a new one after 300 ms and set
 * loading.
 */
package cn.ralvitor.ecalendar.ui.week;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.base.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.ui.base.ToggleObserver;
import cn.ralvitor.ecalendar.ui.month.MonthCallback;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 周视图内部控制工具
 *
 */
public final class WeekFlipController {

    private final String themeGreen1 = "green1";
    private final String themeGreen2 = "green2";
    private final String themeGreen3 = "green3";
    Activity activity = null;
    ApplicationManager appManager = null;
    MonthCallback dateListener = null;
    /**
     * Set true when a load queues the delayed message 2, false when it does not.
     */
    boolean loading = false;
    /**
     * The constructor turns this on, so loads queue the delayed message unless a caller turns it
     * off.
     */
    public boolean useDelayedRefresh = false;
    private boolean selectable = false;
    /**
     * 当日期被选中时触发的事件
     */
    private OnDaySelectListener dayClickListener = new WeekDayClickHandler(this);
    /**
     * 当日期被长按时触发的事件
     */
    private OnWeekItemClickListener dayLongPressListener = new WeekItemClickListener(this);
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    /**
     * Children 0, 1 and 2 are cast to MyMonthView4Week throughout, which relies on setPages in the
     * constructor.
     */
    MyFlowViewHorizontal flowView;
    /**
     * Today's date with a 1-based month, fixed when the controller is built.
     */
    int todayYear;
    int todayMonth;
    int todayDay;

    private View rootView;
    private ToggleObserver pageListener = new WeekRefreshListener(this);//当滑动翻页时候触发的事件

    Handler handler = new WeekUpdateHandler(this);
    /**
     * scrollToCenter and scrollByRatio measure against collapsedHeight.
     */
    private int collapsedHeight = 0;
    private int expandedHeight = 0;

    /**
     * Inflates the layout and puts three new week views into the pager; when all three date parts
     * are non-zero it starts a load of that week through the delayed path, otherwise no load is
     * started here.
     */
    public WeekFlipController(Activity activity, MonthCallback _dateListener,
                              int _selectedYear, int _selectedMonth, int _selectedDay) {
        this.activity = activity;
        this.dateListener = _dateListener;
        this.useDelayedRefresh = true;
        rootView = LayoutInflater.from(activity).inflate(R.layout.flip_week_view, null);
        flowView = (MyFlowViewHorizontal) rootView.findViewById(R.id.myflowviewhorizontal1);
        // Page changes reach pageListener, a WeekRefreshListener bound to this controller.
        flowView.setToggleObserver(pageListener);

        collapsedHeight = activity.getResources().getDimensionPixelOffset(R.dimen.week_view_height);
        expandedHeight = activity.getResources().getDimensionPixelOffset(R.dimen.week_view_height);
        Calendar today = Calendar.getInstance();
        todayYear = today.get(Calendar.YEAR);
        todayMonth = today.get(Calendar.MONTH) + 1;
        todayDay = today.get(Calendar.DAY_OF_MONTH);

        MyMonthView4Week v1 = new MyMonthView4Week(this.activity);
        v1.setClickListener(dayClickListener);
        v1.setLongPressListener(dayLongPressListener);
        v1.setSelectable(selectable);
        MyMonthView4Week v2 = new MyMonthView4Week(this.activity);
        v2.setClickListener(dayClickListener);
        v2.setLongPressListener(dayLongPressListener);
        v2.setSelectable(selectable);
        MyMonthView4Week v3 = new MyMonthView4Week(this.activity);
        v3.setClickListener(dayClickListener);
        v3.setLongPressListener(dayLongPressListener);
        v3.setSelectable(selectable);
        flowView.setPages(v1, v2, v3);
        if (_selectedDay != 0 && _selectedMonth != 0 && _selectedYear != 0) {
            selectDate(_selectedYear, _selectedMonth, _selectedDay, true);
        }
    }

    /**
     * Loads the week before the given date into the left page.
     */
    void loadPreviousWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the month and year over: day 3 of month 1 minus seven days is day 27
        // of month 12 of the year before.
        calendar.set(year, month - 1, day);
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        // The application object is fetched lazily, the same way in each loader below.
        if (appManager == null) {
            appManager = (ApplicationManager) activity.getApplication();
        }
        int prevYear = calendar.get(Calendar.YEAR);
        int prevMonth = calendar.get(Calendar.MONTH) + 1;
        int prevDay = calendar.get(Calendar.DAY_OF_MONTH);
        MyMonthView4Week weekView = (MyMonthView4Week) flowView.getChildAt(0);
        appManager.loadWeekData(prevYear, prevMonth, prevDay, new WeekListForwarder(this, weekView), handler);
    }

    /**
     * Loads the week after the given date into the right page.
     */
    void loadNextWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        // The same rollover forward: day 28 of month 2 in a non-leap year plus seven days is day 7
        // of month 3.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        if (appManager == null) {
            appManager = (ApplicationManager) activity.getApplication();
        }
        int nextYear = calendar.get(Calendar.YEAR);
        int nextMonth = calendar.get(Calendar.MONTH) + 1;
        int nextDay = calendar.get(Calendar.DAY_OF_MONTH);
        MyMonthView4Week weekView = (MyMonthView4Week) flowView.getChildAt(2);
        appManager.loadWeekData(nextYear, nextMonth, nextDay, new WeekSimpleForwarder(this, weekView), handler);
    }

    public final View getView() {
        return rootView;
    }

    /**
     * Delegates with disableEvent false, so the date listener hears about a selection found on the
     * shown page.
     */
    public final void selectDate(int year, int month, int day, boolean useDelayed) {
        selectDate(year, month, day, useDelayed, false);
    }

    /**
     * Without useDelayed, a date already on the middle page is selected in place without a reload,
     * and a repeat of the current selection returns at once. With useDelayed, or when the date is
     * not on the page, the week is fetched for the middle page through a WeekDataSelectCallback.
     * disableEvent affects only the in-place path.
     */
    public final void selectDate(int year, int month, int day, boolean useDelayed, boolean disableEvent) {//加载选中天的数据
        if (!useDelayed) {
            if (day != selectedDay || month != selectedMonth || year != selectedYear) {

            } else {
                return;
            }
            final MyMonthView4Week v = (MyMonthView4Week) flowView.getChildAt(1);
            ArrayList<CalendarDayBean> list = v.getDayList();
            // Day 0 is looked up as day 1.
            int focusDay = day == 0 ? 1 : day;
            CalendarDayBean targetBean = null;
            for (CalendarDayBean bean : list) {
                if (bean.day == focusDay && bean.month == month && bean.year == year) {
                    targetBean = bean;
                    break;
                }
            }
            if (null != targetBean) {
                selectedYear = targetBean.year;
                selectedMonth = targetBean.month;
                selectedDay = day;
                // The listener gets 1, 0 here, while the tap handler passes 1, 1.
                if (!disableEvent && dateListener != null) {
                    dateListener.onDateSelected(1, 0, targetBean.year,
                            targetBean.month, targetBean.day);
                }
                v.selectDay(selectedDay);
                return;
            }
        }

        MLog.d("isForceRefresh: " + useDelayed + "," + year + "-" + month + "-" + day);
        MLog.d(">>>>" + year + "-" + month + "-" + day);
        if (appManager == null) {
            appManager = (ApplicationManager) activity.getApplication();
        }
        // Drops any delayed message 2 from an earlier load, so quick successive selections leave
        // only the latest one queued.
        handler.removeMessages(2);

        // The selection fields name the new date before the load is started.
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        MyMonthView4Week weekView = (MyMonthView4Week) flowView.getChildAt(1);
        appManager.loadWeekData(selectedYear, selectedMonth, selectedDay, new WeekDataSelectCallback(this, weekView, day, month, year), handler);
        // With useDelayedRefresh, message 2 is queued 300 ms later and loading is set; otherwise
        // loading is cleared.
        if (useDelayedRefresh) {
            loading = true;
            handler.sendEmptyMessageDelayed(2, 300);
        } else {
            loading = false;
        }
    }

    /**
     * Fetches the middle page's week again, anchored on its first listed day, or on the selected
     * date when the page has no data yet.
     */
    public final void reloadData() {
        if (appManager == null) {
            appManager = (ApplicationManager) activity.getApplication();
        }
        handler.removeMessages(2);
        MyMonthView4Week weekView = (MyMonthView4Week) flowView.getChildAt(1);
        ArrayList<CalendarDayBean> list = weekView.getDayList();
        int year = selectedYear;
        int month = selectedMonth;
        int day = selectedDay;
        if (list.size() > 0) {
            CalendarDayBean bean = list.get(0);
            year = bean.year;
            month = bean.month;
            day = bean.day;
        }
        appManager.loadWeekData(year, month, day, new WeekDataLoadCallback(this, weekView), handler);
        if (useDelayedRefresh) {
            loading = true;
            handler.sendEmptyMessageDelayed(2, 300);
        } else {
            loading = false;
        }
    }


    /**
     * Asks all three pages to rebuild if their week counts as the given month; pages of other
     * months stay as they are. Nothing happens before the pager has pages.
     */
    public final void updateDayState(int year, int month) {
        if (flowView.hasPages()) {
            MyMonthView4Week v = (MyMonthView4Week) flowView.getChildAt(1);
            v.reloadIfMonth(year, month);
            v = (MyMonthView4Week) flowView.getChildAt(0);
            v.reloadIfMonth(year, month);
            v = (MyMonthView4Week) flowView.getChildAt(2);
            v.reloadIfMonth(year, month);
        }
    }

    /**
     * Redraws the pages whose week counts as today's month, as each page last recorded today.
     */
    public final void refreshTodayMark() {
        if (flowView.hasPages()) {
            MyMonthView4Week v = (MyMonthView4Week) flowView.getChildAt(1);
            v.refreshIfCurrentMonth();
            v = (MyMonthView4Week) flowView.getChildAt(0);
            v.refreshIfCurrentMonth();
            v = (MyMonthView4Week) flowView.getChildAt(2);
            v.refreshIfCurrentMonth();
        }
    }

    /**
     * Scrolls the root view down by collapsedHeight, the largest offset scrollByRatio allows.
     */
    public final void scrollToCenter() {
        rootView.scrollTo(0, collapsedHeight);
    }


    /**
     * The ratio picks an offset between 0 and collapsedHeight, then from is subtracted: with
     * collapsedHeight 200, ratio 0.5 gives 100 and ratio 1.3 is clamped to 200. The check compares
     * the current scroll with y before from is taken off.
     */
    public final void scrollByRatio(float ratio, int from) {
        int y = (int) (collapsedHeight * ratio);
        if (y > collapsedHeight) {
            y = collapsedHeight;
        } else if (y < 0) {
            y = 0;
        }
        if (rootView.getScrollY() != y) {
            rootView.scrollTo(0, y - from);
        }
    }

}
