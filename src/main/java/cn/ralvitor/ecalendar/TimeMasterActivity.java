package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.TaskUtil;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.task.BirthdayDialog;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.AddMoreDialog;
import cn.ralvitor.ecalendar.ui.discover.DiscoverFragment;
import cn.ralvitor.ecalendar.ui.month.MonthFragment;
import cn.ralvitor.ecalendar.ui.schedule.ScheduleFragment;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/**
 * Main screen: the Calendar, Agenda and Discover tabs, the "+" button, the sync progress bar and
 * the account bind prompt. Bound to SynService while it lives.
 */
public class TimeMasterActivity extends EFragmentActivity implements View.OnClickListener {
    /** Extra naming the class that opened a screen (widgets, notification). */
    public static final String FROM_CLASS_NAME = "fromClassName";

    /** Set by the login screens; the next resume reloads account-dependent views. */
    public static boolean isInitialized = false;
    /** Set on logout; the next resume resets both labels to their default names. */
    public static boolean labelChanged = false;
    /** Ids of the two label groups shown; -2 means the default label. */
    public static int firstLabelId = -2;
    public static int secondLabelId = -2;

    Activity activity;
    Context context;
    View rootLayout;
    View contentLayout;
    ProgressBar progressBar;
    Handler uiHandler;
    MonthFragment monthFragment;
    private ScheduleFragment scheduleFragment;
    private DiscoverFragment discoverFragment;
    private final View[] tabViews = new View[3];
    private int currentTab = -1;
    private ImageView messageIcon;
    private TextView calendarTabText;

    Messenger serviceMessenger;
    Messenger clientMessenger;
    boolean isServiceBound = false;
    private MessengerServiceConnection serviceConnection;
    private DateSyncMessenger dateSyncMessenger;
    private TimeMasterReceiver receiver;
    private AppStartupHelper startupHelper;

    AddMoreDialog baseCallback;
    boolean firstLaunch = false;

    /** Today, as the reference for tabIndexOffset. */
    int currentYear;
    int currentMonth;
    int currentDate;
    /** Date selected in the calendar tab. */
    int selectedYear;
    int selectedMonth;
    int selectedDate;
    /** toDateKey of the reference date; 0 until first needed. */
    int retryCount = 0;
    /** 1, 0 or -1: the selected date lies after, on or before today. */
    int tabIndexOffset = 0;

    String[] labelNames;
    String firstLabelName;
    String secondLabelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        uiHandler = new SyncMessageHandler(this);
        setContentView(R.layout.activity_time_master);
        rootLayout = findViewById(R.id.rl_main_root);
        contentLayout = findViewById(R.id.rl_bind_prompt);
        progressBar = (ProgressBar) findViewById(R.id.pb_sync);
        progressBar.setMax(100);
        messageIcon = (ImageView) findViewById(R.id.iv_tab_message);
        calendarTabText = (TextView) findViewById(R.id.tv_tab_calendar);
        tabViews[0] = findViewById(R.id.ll_tab_calendar);
        tabViews[1] = findViewById(R.id.ll_tab_agenda);
        tabViews[2] = findViewById(R.id.ll_tab_discover);
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
        View addButton = findViewById(R.id.bottom_add);
        addButton.setOnClickListener(this);
        addButton.setOnLongClickListener(new TimeMasterLongClickListener(this));
        findViewById(R.id.btn_bind_phone).setOnClickListener(new BindAccountClickListener(this));
        findViewById(R.id.btn_bind_weixin).setOnClickListener(new WeixinBindClickListener(this));
        findViewById(R.id.iv_bind_close).setOnClickListener(new HideViewOnClickListener(this));

        labelNames = getResources().getStringArray(R.array.main_label_names);
        firstLabelName = firstLabelId == -2 ? labelNames[1] : getCategoryName(firstLabelId);
        secondLabelName = secondLabelId == -2 ? labelNames[2] : getCategoryName(secondLabelId);

        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        currentMonth = now.get(Calendar.MONTH) + 1;
        currentDate = now.get(Calendar.DAY_OF_MONTH);

        // Widget cells send the date to open; a missing month or date falls back to today's.
        Intent intent = getIntent();
        selectedYear = intent.getIntExtra("yearFromWidget", currentYear);
        selectedMonth = intent.getIntExtra("monthFromWidget", 0);
        selectedDate = intent.getIntExtra("dateFromWidget", 0);
        if (selectedMonth == 0 || selectedDate == 0) {
            selectedYear = currentYear;
            selectedMonth = currentMonth;
            selectedDate = currentDate;
        }

        FragmentManager fm = getSupportFragmentManager();
        monthFragment = (MonthFragment) fm.findFragmentByTag("tab0");
        scheduleFragment = (ScheduleFragment) fm.findFragmentByTag("tab1");
        discoverFragment = (DiscoverFragment) fm.findFragmentByTag("tab2");
        if (monthFragment == null) {
            monthFragment = new MonthFragment();
            Bundle args = new Bundle();
            args.putInt("year", selectedYear);
            args.putInt("month", selectedMonth);
            args.putInt("date", selectedDate);
            monthFragment.setArguments(args);
        }
        dateSyncMessenger = new DateSyncMessenger(this);
        monthFragment.setMonthChangeListener(new TimeMasterDateSelectListener(this));
        monthFragment.setSyncListener(dateSyncMessenger);
        selectTab(intent.getIntExtra("currentTabPosition", 0));

        CalendarPrefs prefs = CalendarPrefs.getInstance(getApplicationContext());
        firstLaunch = prefs.isFirstStarted();
        if (firstLaunch) {
            prefs.setNotFirstStarted();
        }
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, prefs));

        receiver = new TimeMasterReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED");
        filter.addAction("im.ecloud.ecalendar.pro_CN_ETOUCH_USERINFO_CHANGED");
        filter.addAction("im.ecloud.ecalendar.pro_EXEC_SYNC");
        filter.addAction("im.ecloud.ecalendar.pro_weather_change_unit");
        filter.addAction("im.ecloud.ecalendar.pro_ACTION_GROUP_CHANGE");
        registerReceiver(receiver, filter);

        serviceConnection = new MessengerServiceConnection(this);
        bindService(new Intent(this, SynService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        startupHelper = new AppStartupHelper(this);
        startupHelper.start();
        new SimStateCheckThread(this).start();
        TaskUtil.executeTask(new ConfigLoadTask(this), new Object[0]);
        uiHandler.postDelayed(new TimeMasterStartupRunnable(this), 1000L);
        refreshBindPrompt();
        handleExtras(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("currentTabPosition")) {
            selectTab(intent.getIntExtra("currentTabPosition", 0));
        }
        if (intent.hasExtra("yearFromWidget") && monthFragment.getActivity() != null) {
            selectTab(0);
            monthFragment.setSelectedDate(intent.getIntExtra("yearFromWidget", currentYear),
                    intent.getIntExtra("monthFromWidget", currentMonth),
                    intent.getIntExtra("dateFromWidget", currentDate));
        }
        handleExtras(intent);
    }

    /**
     * A festival row of the day widget opens its detail; shared text lands on the calendar; a
     * link the splash was opened with (VIEW data) opens in the in-app web page.
     */
    private void handleExtras(Intent intent) {
        if (intent.getData() != null) {
            startActivity(new Intent(this, WebViewActivity.class).setData(intent.getData()));
        }
        if (intent.getBooleanExtra("openFestivalFromWidget", false)) {
            int dataId = intent.getIntExtra("dataId", 0);
            if (dataId > 0) {
                new BirthdayDialog(this).showDetail(dataId);
            }
        }
        if (intent.getBooleanExtra("isShare", false)) {
            selectTab(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (labelChanged) {
            labelChanged = false;
            firstLabelId = -2;
            secondLabelId = -2;
            firstLabelName = labelNames[1];
            secondLabelName = labelNames[2];
        }
        if (isInitialized) {
            isInitialized = false;
            if (monthFragment.getActivity() != null) {
                monthFragment.loadAvatar();
            }
            refreshBindPrompt();
        }
    }

    @Override
    protected void onDestroy() {
        if (serviceMessenger != null) {
            try {
                serviceMessenger.send(Message.obtain(null, -2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unbindService(serviceConnection);
        unregisterReceiver(receiver);
        startupHelper.stop();
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean isGestureEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_add) {
            openAddTask();
        } else if (id == R.id.ll_tab_calendar) {
            // A second tap on the calendar tab switches between month and week.
            if (currentTab == 0) {
                monthFragment.toggleViewMode();
            } else {
                selectTab(0);
            }
        } else if (id == R.id.ll_tab_agenda) {
            selectTab(1);
        } else if (id == R.id.ll_tab_discover) {
            selectTab(2);
        }
    }

    /** Shows tab 0 (Calendar), 1 (Agenda) or 2 (Discover); other values show the Calendar. */
    final void selectTab(int position) {
        if (position < 0 || position > 2) {
            position = 0;
        }
        if (position == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment target;
        if (position == 0) {
            target = monthFragment;
        } else if (position == 1) {
            if (scheduleFragment == null) {
                scheduleFragment = (ScheduleFragment) fm.findFragmentByTag("tab1");
                if (scheduleFragment == null) {
                    scheduleFragment = new ScheduleFragment();
                }
            }
            target = scheduleFragment;
        } else {
            if (discoverFragment == null) {
                discoverFragment = (DiscoverFragment) fm.findFragmentByTag("tab2");
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                }
            }
            target = discoverFragment;
        }
        // The calendar tab is always present, so the sync and receiver callbacks can reach it.
        if (target != monthFragment && !monthFragment.isAdded()) {
            ft.add(R.id.fl_tab_content, monthFragment, "tab0");
            ft.hide(monthFragment);
        }
        Fragment[] tabs = {monthFragment, scheduleFragment, discoverFragment};
        for (Fragment f : tabs) {
            if (f != null && f != target && f.isAdded()) {
                ft.hide(f);
                f.setUserVisibleHint(false);
            }
        }
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(R.id.fl_tab_content, target, "tab" + position);
        }
        target.setUserVisibleHint(true);
        ft.commitNowAllowingStateLoss();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
        currentTab = position;
    }

    /** Opens the task editor on the date selected in the calendar tab. */
    final void openAddTask() {
        CalendarUtils.prepareAddTask();
        Intent intent = new Intent(this, AddTaskActivity.class);
        intent.putExtra("year", selectedYear);
        intent.putExtra("month", selectedMonth);
        intent.putExtra("date", selectedDate);
        intent.putExtra("sub_catid", 1000);
        intent.putExtra("catId", -1);
        intent.putExtra("catName", getString(R.string.default_cat));
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /** Shows the unread-message dot on the Discover tab. */
    public final void setMessageIconVisible(boolean visible) {
        messageIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A logged-in user with neither a bound phone nor a binding is asked once a week to bind one;
     * the avatar's red point shows while the account is unbound.
     */
    final void refreshBindPrompt() {
        AccountPrefs accountPrefs = AccountPrefs.getInstance(this);
        boolean unbound = LoginManager.isLoggedIn(this) && !accountPrefs.isUserBind()
                && TextUtils.isEmpty(accountPrefs.getUserPhone());
        monthFragment.setRedPointVisible(unbound && accountPrefs.getRedpointOpenDay() == 0);
        if (unbound && System.currentTimeMillis() - accountPrefs.getBindDialogOpenDay() >= 604800000L) {
            accountPrefs.setBindDialogOpenDay(System.currentTimeMillis());
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /** Marks the calendar tab while the selected date is not today (offset from DateSyncMessenger). */
    final void setTabIndexOffset(int offset) {
        tabIndexOffset = offset;
        calendarTabText.setText(offset == 0 ? R.string.main_tab_calendar : R.string.main_tab_back_today);
    }

    /** The note group's label, or "" when the group is gone. */
    final String getCategoryName(int catId) {
        CalendarDatabase.getInstance(getApplicationContext());
        return CalendarDatabase.getNoteGroupLabel(getApplicationContext(), catId);
    }

    /** Asks the bound SynService to sync; progress and result come back to uiHandler. */
    static void execSync(TimeMasterActivity activity) {
        activity.dateSyncMessenger.onComplete();
    }

    /** Allows a single retry of the festival import after a failure on first launch. */
    static void prepareFestivalImport(TimeMasterActivity activity) {
        activity.firstLaunch = false;
    }

    /** Reschedules the reminder alarms so their notifications match the stored events. */
    static void resetNotification(TimeMasterActivity activity) {
        ReminderManager.getInstance(activity).scheduleAlarm(-1, 5, 2, 999);
    }

    /** 2024-03-05 gives 20240305. */
    static int toDateKey(int year, int month, int date) {
        return year * 10000 + month * 100 + date;
    }
}
