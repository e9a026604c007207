/*
 * Hosts the calendar tab. One view tree, built in onCreate, holds a title bar and a vertical pager
 * whose page 0 shows a month grid and page 1 a week strip, with a day list also added to the
 * pager. All child views share the selected and today dates, with months as 1–12.
 * onViewModeChanged refreshes only the view on screen and sets pendingMonthRefresh,
 * pendingDayRefresh and pendingWeekRefresh for the others; each flag is passed on and cleared when
 * its view next takes the selected date. Data-change events, resume checks and handler messages
 * all end in onViewModeChanged or onLazyLoad.
 */
package cn.ralvitor.ecalendar.ui.month;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.CalendarActionListener;
import cn.ralvitor.ecalendar.DateSelectListener;
import cn.ralvitor.ecalendar.OnSelectedListener;
import cn.ralvitor.ecalendar.PersonalCenterActivity;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.holder.EventSelection;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.holder.RegionChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarStats;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.MessageCenter;
import cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.tools.search.SearchAllDataActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherIconMapper;
import cn.ralvitor.ecalendar.tools.wheel.WheelDatePickerDialog;
import cn.ralvitor.ecalendar.ui.adapter2.MonthListController;
import cn.ralvitor.ecalendar.ui.base.BaseEventFragment;
import cn.ralvitor.ecalendar.ui.base.PagerScrollListener;
import cn.ralvitor.ecalendar.ui.base.VerticalPagerView;
import cn.ralvitor.ecalendar.ui.base.views.pull.OnPullRefreshListener;
import cn.ralvitor.ecalendar.ui.base.views.pull.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.ui.week.WeekFlipController;
import cn.ralvitor.eloader.image.ImageOptions;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public class MonthFragment extends BaseEventFragment implements View.OnClickListener {
    /**
     * This is static so it can be set from elsewhere. The next onResume reloads weather and resets
     * it, and onCreate resets it because it loads weather itself.
     */
    public static boolean needsReload = false;

    /**
     * Set by acceptsEvent to the changed item's dataId; -1 means none is pending.
     */
    public static int pendingDataId = -1;

    private ImageView redPointImage;

    /**
     * Remembered so that a visibility set through setRedPointVisible before the view exists is
     * applied when onCreate finds the image.
     */
    private boolean redPointVisible;

    private ETNetworkImageView profileImage;

    private View rootView;

    private com.nineoldandroids.animation.Animator backAnimator;

    private PagerScrollListener pagerListener;

    Handler handler;

    private TextView yearTitle;

    private TextView monthTitle;

    private String[] monthNames;

    private View weekShadow;

    private boolean initialized;

    private ApplicationManager appManager;

    /**
     * Today's date, recomputed in onResume when the day of month changes; todayMonth is 1–12.
     */
    public int todayDay;

    /**
     * toggleViewMode switches pages only while this is 0.
     */
    public int toggleState;

    MonthController monthView;

    public int todayMonth;

    private TextView todayDateText;

    /**
     * Message code that makes the handler move the pager to page 1; setSelectedDate sends it.
     */
    private final int weekViewMessage = 13;

    /**
     * Null until addWeekView runs, which may be 600 ms after onCreate, so every use checks it.
     */
    WeekFlipController weekView;

    /**
     * Holds the "year_month" key of the title on screen, so updateMonthTitle rewrites the text
     * only when the month changes. It is empty until the first call.
     */
    private String lastMonthKey;

    private TextView[] weekdayLabels;

    /**
     * Last week-start value applied from preferences.getVersionCode(), where 0 means Sunday-first
     * labels. onResume and onLazyLoad compare against it to spot a changed setting.
     */
    private int weekStart;

    private MonthCallback eventListener;

    public int todayYear;

    VerticalPagerView verticalPager;

    private SettingsManager preferences;

    CalendarPrefs settings;

    /**
     * Last seen isWeekOfYear setting. It starts true, so a false setting triggers a redraw on the
     * first onResume.
     */
    private boolean lastSettingValue;

    /**
     * onClick sets this, and the handler clears it 300 ms later, so taps in between are ignored.
     */
    boolean clickBusy;

    public int selectedDay;

    public int selectedMonth;

    public int selectedYear;

    /**
     * Message code that clears CalendarDataCache and runs onViewModeChanged(0).
     */
    private final int refreshMessage = 6;

    MonthListController dayView;

    private OnSelectedListener dateListener;

    /**
     * Replaced on each title tap.
     */
    WheelDatePickerDialog datePicker;

    View backToTodayButton;

    View scrollHintView;

    private View scrollHintText;

    /**
     * True when data changed while the month page was not shown. updateMonth receives it so the
     * grid reloads once it is shown again.
     */
    boolean pendingMonthRefresh;

    DateSelectListener monthChangeListener;

    /**
     * Same role for the day list. setSelectedDate passes it to both the week and day views before
     * clearing it.
     */
    boolean pendingDayRefresh;

    private PullToRefreshRelativeLayout pullRefreshLayout;

    /**
     * Called on pull-to-refresh, but only for a logged-in user.
     */
    CalendarActionListener syncListener;

    /**
     * The date fields stay 0 until onCreate fills them, and the child views stay null until
     * onCreate or addWeekView builds them.
     */
    public MonthFragment() {
        monthView = null;
        dayView = null;
        weekView = null;
        weekdayLabels = new TextView[7];
        settings = null;
        preferences = null;
        monthChangeListener = null;
        syncListener = null;
        weekStart = 0;
        lastSettingValue = true;
        toggleState = 0;
        pendingMonthRefresh = false;
        pendingDayRefresh = false;
        pendingWeekRefresh = false;
        redPointVisible = false;
        initialized = false;
        clickBusy = false;
        // Registered with the application manager in onCreate and called with a year and month. It
        // changes nothing while the fragment is not visible to the user.
        dateListener = new OnSelectedListener() {
            @Override
            public final void onSelected(int year, int month) {
                MLog.i(null, Integer.valueOf(year), Integer.valueOf(month));
                if (userVisible) {
                    if (monthView != null) {
                        monthView.setDayMark(year, month);
                        // The month flag clears only while page 0 is shown, whereas the day flag
                        // clears whenever the day list is updated.
                        if (verticalPager.getCurrentPage() == 0) {
                            pendingMonthRefresh = false;
                        }
                    }
                    if (dayView != null) {
                        dayView.onMonthDataChanged(year, month);
                        pendingDayRefresh = false;
                    }
                    // A week view with a pending refresh is skipped here and left for that
                    // refresh.
                    if (!pendingWeekRefresh && weekView != null) {
                        weekView.updateDayState(year, month);
                    }
                }
            }
        };
        pagerListener = new MonthPageListener(this);
        eventListener = new MonthActionListener(this);
        flag = Boolean.valueOf(false);
        lastMonthKey = "";
        // Both messages are dropped once the activity is gone or finishing, because each one
        // touches the pager or its views.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    switch (msg.what) {
                        case refreshMessage:
                            CalendarDataCache.clearCache();
                            onViewModeChanged(0);
                            break;
                        case weekViewMessage:
                            verticalPager.goToPage(1);
                            break;
                        default:
                    }
                }
            }
        };
        // Pull-to-refresh starts a sync only for a logged-in user with a sync listener set;
        // otherwise the gesture does nothing here.
        refreshListener = new OnPullRefreshListener() {
            @Override
            public final void onRefresh() {
                if (LoginManager.isLoggedIn(getActivity()) && syncListener != null) {
                    syncListener.onComplete();
                }
            }
        };
    }

    /**
     * The listener hears every date passed to setSelectedDate.
     */
    public final void setMonthChangeListener(DateSelectListener listener) {
        monthChangeListener = listener;
    }

    /**
     * All views are built in onCreate, so this only returns rootView. Detaching it from a previous
     * parent first lets the same view be attached again when the fragment's view is recreated,
     * since adding a view that still has a parent throws IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // === 计时开始：创建视图耗时统计 ===
        long startTime = System.currentTimeMillis();

        appManager = ApplicationManager.getInstance();
        // Hands dateListener to the application manager, which calls its onSelected with a year
        // and month.
        appManager.setFirstListener(dateListener);
        preferences = SettingsManager.getInstance(ApplicationManager.appContext);
        settings = CalendarPrefs.getInstance(ApplicationManager.appContext);

        // 获取设备当前时间
        Calendar nowCalendar = Calendar.getInstance();
        todayYear = nowCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1–12 range the rest of the fragment
        // expects. For example, April is 3 + 1 = 4, and updateMonthTitle then reads monthNames[3].
        todayMonth = nowCalendar.get(Calendar.MONTH) + 1;
        todayDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

        // 确定选中日期：优先使用传入的参数，否则默认今日
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedYear = bundle.getInt("year", 0);
            selectedMonth = bundle.getInt("month", 0);
            selectedDay = bundle.getInt("date", 0);
        }
        // Any missing or zero part discards all three values. Arguments with a year and month but
        // no date therefore open on today, not on day 1 of that month.
        if (selectedDay == 0 || selectedMonth == 0 || selectedYear == 0) {
            selectedYear = todayYear;
            selectedMonth = todayMonth;
            selectedDay = todayDay;
        }

        // Records the week-start value that the labels below are drawn for.
        weekStart = preferences.getVersionCode();
        // Cleared because loadWeather is called just below.
        needsReload = false;
        MLog.d("message", new Object[]{Integer.valueOf(MessageCenter.getInstance().getMessages().size())});

        loadWeather();

        // Inflated without a parent because onCreateView hands the view to the container later.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_calendar, null);

        todayDateText = (TextView) rootView.findViewById(R.id.tv_today_date);
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "roboto.ttf");
        todayDateText.setTypeface(typeface);

        backToTodayButton = rootView.findViewById(R.id.rl_back2today);
        backToTodayButton.setOnClickListener(this);
        scrollHintView = rootView.findViewById(R.id.scroll_hint);
        scrollHintText = rootView.findViewById(R.id.tv_scrollhint);
        scrollHintView.setOnClickListener(this);
        scrollHintText.setOnClickListener(this);

        redPointImage = (ImageView) rootView.findViewById(R.id.iv_red_point);
        // Applies any visibility that was set before the view existed.
        redPointImage.setVisibility(redPointVisible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.iv_search).setOnClickListener(this);
        profileImage = (ETNetworkImageView) rootView.findViewById(R.id.drawer_profile);
        profileImage.setScaleMode(ImageOptions.CIRCLE);
        rootView.findViewById(R.id.layout_profile).setOnClickListener(this);
        // Must follow the profileImage lookup, because loadAvatar writes to that view.
        loadAvatar();

        rootView.findViewById(R.id.rl_title).setOnClickListener(this);
        monthTitle = (TextView) rootView.findViewById(R.id.tv_title_month);
        yearTitle = (TextView) rootView.findViewById(R.id.tv_title_year);
        getResources().getConfiguration().locale.getCountry();
        updateMonthTitle(selectedYear, selectedMonth);

        pullRefreshLayout = (PullToRefreshRelativeLayout) rootView.findViewById(R.id.relativeLayout_root);
        pullRefreshLayout.setOnRefreshListener(refreshListener);
        verticalPager = (VerticalPagerView) rootView.findViewById(R.id.verticalpagerView1);
        verticalPager.setPagerScrollListener(pagerListener);

        // The month grid is added to the pager first, then the day list; their tags name the views
        // inside the pager.
        monthView = new MonthController(getActivity(), eventListener, selectedYear, selectedMonth, selectedDay);
        monthView.getView().setTag("month");
        verticalPager.addView(monthView.getView());
        verticalPager.setMonthListener(monthView);

        dayView = new MonthListController(getActivity(), eventListener, selectedYear, selectedMonth, selectedDay);
        dayView.getView().setTag("day");
        // -1 is MATCH_PARENT for both width and height.
        verticalPager.addView(dayView.getView(), new ViewGroup.LayoutParams(-1, -1));
        verticalPager.setDayListener(dayView);

        pullRefreshLayout.setPagerView(verticalPager);

        weekShadow = rootView.findViewById(R.id.week_shadow);
        // Seven labels, filled in this order by updateWeekdayLabels.
        weekdayLabels[0] = (TextView) rootView.findViewById(R.id.textView6);
        weekdayLabels[1] = (TextView) rootView.findViewById(R.id.textView7);
        weekdayLabels[2] = (TextView) rootView.findViewById(R.id.textView8);
        weekdayLabels[3] = (TextView) rootView.findViewById(R.id.textView9);
        weekdayLabels[4] = (TextView) rootView.findViewById(R.id.textView10);
        weekdayLabels[5] = (TextView) rootView.findViewById(R.id.textView11);
        weekdayLabels[6] = (TextView) rootView.findViewById(R.id.textView12);
        updateWeekdayLabels();

        // The week view is added only once. It is added at once when isAdEnabled() returns "1",
        // and otherwise 600 ms later through the handler, whose pending runnables onDestroy
        // removes.
        if (!created) {
            if (SettingsManager.getInstance(getActivity()).isAdEnabled().equals("1")) {
                addWeekView();
                created = true;
            } else {
                Runnable addWeekRunnable = new Runnable() {
                    @Override
                    public final void run() {
                        addWeekView();
                    }
                };
                handler.postDelayed(addWeekRunnable, 600L);
                created = true;
            }
        }

        // === 计时结束：输出耗时日志 ===
        long cost = System.currentTimeMillis() - startTime;
        // Logs how many milliseconds onCreate took.
        MLog.i("\n===========================\nCOST:" + cost + "\n===========================");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        Calendar iCalendar = Calendar.getInstance();
        // Only the day of month is compared. When it differs, today is recomputed, the month
        // grid's marks are refreshed for the selected month, and weather is reloaded.
        if (iCalendar.get(Calendar.DAY_OF_MONTH) != todayDay) {
            todayYear = iCalendar.get(Calendar.YEAR);
            todayMonth = iCalendar.get(Calendar.MONTH) + 1;
            todayDay = iCalendar.get(Calendar.DAY_OF_MONTH);
            if (monthView != null) {
                monthView.setDayMark(selectedYear, selectedMonth);
            }
            loadWeather();
        }

        int currentWeekStart = preferences.getVersionCode();
        // A changed week-start setting refreshes the visible view through onViewModeChanged(1),
        // which skips the month data request that trigger 0 adds, and then redraws the labels.
        if (currentWeekStart != weekStart) {
            appManager.getWeekStart(currentWeekStart);
            onViewModeChanged(1);
            updateWeekdayLabels();
            weekStart = currentWeekStart;
        }

        boolean weekOfYear = settings.isWeekOfYear();
        // Toggling the week-of-year setting redraws the month grid and reloads the week strip.
        if (lastSettingValue != weekOfYear) {
            if (monthView != null) {
                monthView.refresh();
            }
            if (weekView != null) {
                weekView.reloadData();
            }
            lastSettingValue = weekOfYear;
        }
        if (needsReload) {
            needsReload = false;
            loadWeather();
        }
        // Kept in step with todayDay on every resume.
        todayDateText.setText("" + todayDay);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (AppConfig.featureOneEnabled) {
            AppConfig.featureOneEnabled = false;
        }
        // BitmapCache is static and shared, so this recycles every bitmap it holds, not only this
        // fragment's. Removing all handler callbacks keeps the delayed week-view creation, the
        // click unlock and the page-switch message from running after destruction.
        BitmapCache.clearCache();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A click within 300 ms of the last accepted one is dropped. The unlock below is posted
        // whichever view was tapped.
        if (clickBusy) return;
        clickBusy = true;
        switch (view.getId()) {
            case R.id.iv_search:
                SearchAllDataActivity.start(getActivity());
                break;
            case R.id.layout_profile:
                Intent personalIntent = new Intent();
                // Opening the profile hides a red point that is showing and records the time it
                // was opened.
                if (redPointImage.getVisibility() == View.VISIBLE) {
                    redPointImage.setVisibility(View.GONE);
                    AccountPrefs.getInstance(getActivity()).setRedpointOpenDay(System.currentTimeMillis());
                }
                personalIntent.setClass(getActivity(), PersonalCenterActivity.class);
                // Uses request code 4; onActivityResult only passes results on to the superclass.
                startActivityForResult(personalIntent, 4);
                break;
            case R.id.rl_back2today:
                // The fade-out animator is built on the first back-to-today tap and reused after
                // that.
                if (backAnimator == null) {
                    backAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(backToTodayButton, "alpha", new float[]{1.0F, 0.0F});
                    backAnimator.addListener(new MonthAnimatorListener(this));
                    backAnimator.setDuration(300L);
                }
                backAnimator.start();
                // The selection jumps to today, then each existing view is moved there and its
                // pending flag is cleared.
                selectedYear = todayYear;
                selectedMonth = todayMonth;
                selectedDay = todayDay;
                if (monthView != null) {
                    monthView.scrollToSelectedMonth();
                    pendingMonthRefresh = false;
                }
                if (weekView != null) {
                    // The week view gets pendingWeekRefresh before the flag is cleared, so a stale
                    // week also reloads.
                    weekView.selectDate(selectedYear, selectedMonth, selectedDay, pendingWeekRefresh, false);
                    pendingWeekRefresh = false;
                }
                if (dayView != null) {
                    dayView.setTheDate(selectedYear, selectedMonth, selectedDay, true);
                    pendingDayRefresh = false;
                }
                CalendarStats.logEvent("calendarTab", "clickToToday");
                break;
            case R.id.rl_title:
                // The picker starts at the current selection, and WheelDateListener receives the
                // date the user picks.
                datePicker = new WheelDatePickerDialog(getActivity(), selectedYear, selectedMonth, selectedDay, new WheelDateListener(this));
                datePicker.setTitle(getResources().getString(R.string.today));
                datePicker.emptyListener = new WheelEmptyListener(this);
                datePicker.show();
                break;
            case R.id.scroll_hint:
                scrollHintView.setVisibility(View.GONE);
                break;
            case R.id.tv_scrollhint:
                // Tapping the hint text returns from page 1 to the month page before hiding the
                // hint, while tapping the hint area only hides it.
                if (verticalPager.getCurrentPage() == 1) {
                    verticalPager.goToPage(0);
                }
                scrollHintView.setVisibility(View.GONE);
                break;
        }
        Runnable unlockRunnable = new Runnable() {
            @Override
            public final void run() {
                clickBusy = false;
            }
        };
        handler.postDelayed(unlockRunnable, 300L);
    }

    /**
     * Returns early when the fragment is detached, which the delayed call from onCreate can run
     * into. The strip is centred before it is added as the pager's third view.
     */
    final void addWeekView() {
        if (getActivity() == null) return;
        weekView = new WeekFlipController(getActivity(), eventListener, selectedYear, selectedMonth, selectedDay);
        weekView.scrollToCenter();
        weekView.getView().setTag("week");
        verticalPager.addView(weekView.getView(), new ViewGroup.LayoutParams(-1, -1));
        verticalPager.setWeekListener(weekView);
    }

    /**
     * Redraws the weekday labels only if the week-start setting changed, then does a full refresh
     * with trigger 0, which also requests data for the selected month.
     */
    @Override
    public final void onLazyLoad() {
        MLog.i("ECalendar 刷新数据");
        int currentWeekStart = preferences.getVersionCode();
        if (weekStart != currentWeekStart) {
            updateWeekdayLabels();
        }
        weekStart = currentWeekStart;
        onViewModeChanged(0);
    }

    /**
     * Events with cause 5 do not trigger a reload.
     */
    @Override
    public final void handleEvent(DataChangedEvent event) {
        if (event.cause != 5) {
            onLazyLoad();
        }
    }

    @Override
    public final boolean acceptsEvent(DataChangedEvent event) {
        MLog.i("DataChangedEvent.causeBy:" + event.cause);
        // For example, cause 9 with dataId 42 while page 1 is shown stores 42 and returns true.
        // Cause 0 with subCatId 5001 passes the same dataId test but returns false.
        boolean accept = true;
        // The dataId is kept only for cause 0 or 9 with a set dataId while the week page
        // is shown; otherwise it resets to -1.
        if (event.cause != 0 && event.cause != 9 || event.dataId == -1 || verticalPager.getCurrentPage() != 1) {
            pendingDataId = -1;
        } else {
            pendingDataId = event.dataId;
        }
        // Cause 0 with subCatId 5001 or 5017 is rejected.
        if (event.cause == 0 && (event.subCatId == 5001 || event.subCatId == 5017)) {
            accept = false;
        }
        return accept;
    }

    /**
     * Forwards a selection event to the day list when that list exists.
     */
    public void onEvent(EventSelection event) {
        if (dayView != null) {
            dayView.onEvent(event);
        }
    }

    /**
     * A week-start value of 0 labels the columns Sunday to Saturday, and any other value, such as
     * 1, labels them Monday to Sunday.
     */
    private void updateWeekdayLabels(){
        if (preferences.getVersionCode() == 0) {
            for (int i = 0; i < weekdayLabels.length; i++) {
                switch (i) {
                    case 0:
                        weekdayLabels[i].setText(R.string.sunday);
                        break;
                    case 1:
                        weekdayLabels[i].setText(R.string.monday);
                        break;
                    case 2:
                        weekdayLabels[i].setText(R.string.tuesday);
                        break;
                    case 3:
                        weekdayLabels[i].setText(R.string.wednesday);
                        break;
                    case 4:
                        weekdayLabels[i].setText(R.string.thursday);
                        break;
                    case 5:
                        weekdayLabels[i].setText(R.string.friday);
                        break;
                    case 6:
                        weekdayLabels[i].setText(R.string.saturday);
                        break;
                }
            }
            return;
        }
        for (int i = 0; i < weekdayLabels.length; i++) {
            switch (i) {
                case 0:
                    weekdayLabels[i].setText(R.string.monday);
                    break;
                case 1:
                    weekdayLabels[i].setText(R.string.tuesday);
                    break;
                case 2:
                    weekdayLabels[i].setText(R.string.wednesday);
                    break;
                case 3:
                    weekdayLabels[i].setText(R.string.thursday);
                    break;
                case 4:
                    weekdayLabels[i].setText(R.string.friday);
                    break;
                case 5:
                    weekdayLabels[i].setText(R.string.saturday);
                    break;
                case 6:
                    weekdayLabels[i].setText(R.string.sunday);
                    break;
            }
        }
    }

    /**
     * Redraws the grid's day cells and the week's today mark without requesting data.
     */
    public final void refreshMonthAndWeek() {
        if (monthView != null) {
            monthView.updateDayViews();
        }
        if (weekView != null) {
            weekView.refreshTodayMark();
        }
    }

    /**
     * The current month reloads only when visible is true, but the day list preloads the next
     * month either way.
     */
    public final void updateVisibleState(boolean visible) {
        if (visible && monthView != null) {
            monthView.reloadCurrent();
        }
        if (dayView != null) {
            dayView.preloadNextMonth();
        }
    }

    /**
     * Same role for the week strip: set when data changed while another page was shown, and
     * cleared once the strip catches up.
     */
    boolean pendingWeekRefresh;

    /** The week view has caught up with the selected date. */
    final void refreshWeekView() {
        pendingWeekRefresh = false;
    }

    /** The month view has caught up with the selected date. */
    final void refreshMonthView() {
        pendingMonthRefresh = false;
    }

    /**
     * Works before onCreate too, because the stored flag is applied once the image is found.
     */
    public final void setRedPointVisible(boolean visible) {
        redPointVisible = visible;
        if (redPointImage != null) {
            redPointImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * profileImage must already be looked up, so this must run after onCreate's lookup. A
     * logged-in user's logo URL is loaded with the app avatar as its placeholder; otherwise the
     * app avatar is shown.
     */
    public final void loadAvatar() {
        if (LoginManager.isLoggedIn(getActivity())) {
            String avatarUrl = AccountPrefs.getInstance(getActivity()).getUserLogo();
            profileImage.loadImage2(avatarUrl, R.drawable.app_avatar);
        } else {
            profileImage.setImageResource(R.drawable.app_avatar);
        }
    }

    /**
     * month must be 1–12 because it indexes monthNames[month - 1]; month 3 shows monthNames[2] and
     * the year as a dot followed by its digits. A call for the month already shown changes
     * nothing.
     */
    public final void updateMonthTitle(int year, int month) {
        String key = year + "_" + month;
        MLog.i(key);
        if (!lastMonthKey.equals(key)) {
            if (monthNames == null) {
                monthNames = getResources().getStringArray(R.array.month_text);
            }
            monthTitle.setText(monthNames[month - 1]);
            yearTitle.setText("." + year);
            lastMonthKey = year + "_" + month;
        }
    }

    /**
     * True whenever the pager is not scrolling.
     */
    public final boolean isPagerIdle() {
        return !verticalPager.isScrolling();
    }

    /**
     * Triggers 0 and 1 refresh the view on the current page and mark the others pending, and
     * trigger 0 also asks the application manager for the selected month's data. Trigger 2 moves
     * the current page's view to the selected date and passes its pending flag, so a stale view
     * reloads. Other triggers do nothing. For example, trigger 0 on page 0 refreshes the grid and
     * sets the day and week flags; a later trigger 2 on page 1 then calls selectDate with
     * pendingWeekRefresh true and clears it.
     */
    public final void onViewModeChanged(int trigger) {
        MLog.i(Integer.valueOf(trigger));
        int currentPage = verticalPager.getCurrentPage();
        switch (trigger) {
            default:
                break;
            case 0:
            case 1:
                // On a page other than 0 or 1 nothing is refreshed and the flags stay as they are.
                if (currentPage == 0) {
                    if (monthView != null) {
                        monthView.refresh();
                        pendingMonthRefresh = false;
                    }
                    pendingDayRefresh = true;
                    pendingWeekRefresh = true;
                } else if (currentPage == 1) {
                    if (weekView != null) {
                        weekView.reloadData();
                    }
                    pendingMonthRefresh = true;
                    pendingWeekRefresh = false;
                }
                if (trigger == 0) {
                    appManager.refreshDataByMonth(selectedYear, selectedMonth);
                    break;
                }
                break;
            case 2:
                if (currentPage == 0) {
                    if (monthView != null) {
                        monthView.updateMonth(selectedYear, selectedMonth, selectedDay, pendingMonthRefresh);
                        pendingMonthRefresh = false;
                    }
                } else if (currentPage == 1) {
                    if (weekView != null) {
                        weekView.selectDate(selectedYear, selectedMonth, selectedDay, pendingWeekRefresh, true);
                    }
                    if (dayView != null) {
                        dayView.setTheDate(selectedYear, selectedMonth, selectedDay, true);
                    }
                    pendingDayRefresh = false;
                    pendingWeekRefresh = false;
                }
                break;
        }
    }

    /**
     * Requests weather with the application context; the result goes to a WeatherUpdateListener
     * bound to this fragment.
     */
    public final void loadWeather() {
        WeatherUpdateListener listener = new WeatherUpdateListener(this);
        WeatherIconMapper.getInstance().loadWeather(ApplicationManager.appContext, listener);
    }

    public final void setSyncListener(CalendarActionListener listener) {
        syncListener = listener;
    }

    public static void noop() {
    }

    /**
     * Goes from page 1 to page 0 and from any other page to page 1, logging which view was chosen.
     */
    public final void toggleViewMode() {
        if (toggleState == 0) {
            if (verticalPager.getCurrentPage() == 1) {
                verticalPager.goToPage(0);
                CalendarStats.logEvent("calendarTab", "clickToMonthView");
            } else {
                verticalPager.goToPage(1);
                CalendarStats.logEvent("calendarTab", "clickToWeekView");
            }
        }
    }

    /**
     * The week view receives pendingDayRefresh here, not pendingWeekRefresh. Selecting a date on
     * the month page queues weekViewMessage, so the pager moves to page 1 only after this call
     * returns.
     */
    public final void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        if (monthChangeListener != null) {
            monthChangeListener.onDateSelected(selectedYear, selectedMonth, selectedDay);
        }
        if (weekView != null) {
            weekView.selectDate(selectedYear, selectedMonth, selectedDay, pendingDayRefresh);
        }
        if (dayView != null) {
            dayView.setTheDate(selectedYear, selectedMonth, selectedDay, pendingDayRefresh);
        }
        pendingDayRefresh = false;
        if (verticalPager.getCurrentPage() == 0) {
            handler.sendEmptyMessage(weekViewMessage);
        }
    }

    /**
     * Needs an attached fragment, because it uses getActivity(). It clears the weather cache and
     * overwrites the stored region before reloading weather, then calls deleteCache for the
     * "astroBean" key.
     */
    public void onEvent(RegionChangedEvent event) {
        MLog.i("**************************************");
        Context iCurContext = getActivity().getApplicationContext();
        CalendarDatabase database = CalendarDatabase.getInstance(iCurContext);
        CalendarDatabase.clearWeatherCache();
        SettingsManager iSettings = SettingsManager.getInstance(iCurContext);
        iSettings.setRegion("", "");
        loadWeather();
        AlarmManagerHelper.getInstance(iCurContext);
        AlarmManagerHelper.deleteCache("astroBean");
    }

    private OnPullRefreshListener refreshListener;

    Boolean flag;

}
