/*
 * Builds one new task on a full-screen form and saves it. onCreate reads an optional start time,
 * title and JSON contact list from the launching Intent, rounds the start minute down to a quarter
 * hour, and fills the shared `task` through initForAdd before wiring the views. Taps go through
 * onClick either to dialogs (time, alert, repeat, location) or to other activities, whose answers
 * come back through onActivityResult under request codes 111 (contacts) and 222 (address). The
 * picker and dialog listeners are built with this activity, and the static setTime and
 * refreshPriorityViews take it as an argument so that such outside code can update the form.
 * Pressing OK runs saveTask, which inserts the event, requests a sync, schedules its alarm and
 * then opens the detail screen. The activity registers on EventBus in onCreate and unregisters in
 * onDestroy; onEvent only logs bind statistics.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.holder.TextOption;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.ContactsStats;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.ui.ContactAvatarLayouts;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationSearchDialog;
import cn.ralvitor.ecalendar.ui.timepicker.AlertSelectListener;
import cn.ralvitor.ecalendar.ui.timepicker.AlertTypeDialog;
import cn.ralvitor.ecalendar.ui.timepicker.NormalAlertTypeDialog;
import cn.ralvitor.ecalendar.ui.timepicker.CycleChooseDialog;
import cn.ralvitor.ecalendar.ui.timepicker.TimePickerDialog;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AddTaskActivity extends EFragmentActivity implements View.OnClickListener {
    RelativeLayout rootLayout;
    private RelativeLayout actionBarLayout;
    // 顶部框
    private RelativeLayout topLayout;
    EditText contentEdit;
    private ImageView locationEmptyIcon;
    private ImageView contactEmptyIcon;
    RelativeLayout coverLayout;
    private View moreButton;
    private RelativeLayout peopleLayout;

    // 底部框
    LinearLayout contactAddressInfoLayout;
    private LinearLayout contactRightLayout;
    private LinearLayout locationTextLayout;
    private TextView peopleSummaryText;
    TextView locationText;

    LinearLayout alertRepeatInfoLayout;
    private TextView startDateText;
    private TextView startTimeText;
    private TextView endDateText;
    private TextView endTimeText;
    CheckBox alldayCheckBox;

    private TextView startAllDayDateText;
    private TextView endAllDayDateText;
    private TextView startAmPmText;
    private TextView endAmPmText;
    private TextView endAllDayYearText;
    private TextView startAllDayYearText;

    private TextView repeatDetailText;
    private TextView alertDetailText;
    private ImageView closeButton;
    ImageView okButton;
    private LocationSearchDialog locationDialog;
    private TimePickerDialog dateDialog;
    private AlertTypeDialog alertDialog;
    private NormalAlertTypeDialog alertListDialog;
    private CycleChooseDialog repeatDialog;
    CustomDialog commonDialog;
    private CustomDialog overdayWarnDialog;

    /**
     * Indexed 0 to 2 in the order normal, emergency, delay (see priorityIds in onCreate), so a
     * view's index is the same number as the `priority` value it selects.
     */
    TextView[] priorityViews = new TextView[3];
    private int[] priorityColors = new int[] {
            R.color.priority_0, R.color.priority_1, R.color.priority_2
    };
    /**
     * Set in onCreate to the launch start time and reused by saveTask to rebuild task.time from
     * the final start fields.
     */
    private Calendar calendar;
    /**
     * Start fields after the optional one-hour shift and the quarter-hour rounding in onCreate;
     * they are the values passed to initForAdd.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int currentHour;
    private int currentMinute;

    CnNongLiManager lunarManager = new CnNongLiManager();

    /**
     * The single event this screen edits: every refresh method reads it, the dialogs' listeners
     * write into it, and saveTask persists it.
     */
    ScheduleEvent task = new ScheduleEvent();
    /**
     * Invitees currently shown; showContacts replaces the whole list and saveTask serializes it
     * into task.peoples.
     */
    private ArrayList<ContactBean> contacts = new ArrayList<>();

    /**
     * Index of the selected priority view (0, 1 or 2); saveTask stores 2 as -1 in task.priority.
     */
    int priority = 0;
    Context context;
    Activity activity;
    private boolean isAllDay;
    /**
     * Id of an existing event to replace; when it is not -1, saveTask deletes that event before
     * inserting the new one.
     */
    private int originDataId = -1;
    /**
     * One listener shared by both the all-day AlertTypeDialog and the timed NormalAlertTypeDialog.
     */
    private AlertSelectListener alertListener = new AlertChangeListener(this);
    /**
     * Set when the contact tap starts phone binding, so onEvent counts bind results only for binds
     * started from this screen.
     */
    private boolean awaitingBind; // 等待绑定手机回调

    /**
     * Copies a picked range into task: each ymd array is [year, month (1-based), day] and each hm
     * array is [hour, minute]. The end goes into year/month/date/hour/minute, which are the fields
     * refreshDateViews shows as the end. task.time is rebuilt from the start with month - 1
     * because Calendar months are zero-based; Calendar.set leaves the current seconds and
     * milliseconds in place. The checkbox then follows task.isAlarmFlag() evaluated after allDay
     * is stored, and the two time rows are swapped to match the checkbox.
     */
    static void setTime(AddTaskActivity activity, boolean allDay, int[] startYmd, int[] endYmd, int[] startHm,
            int[] endHm) {
        MLog.d("setTime: start" + new Gson().toJson(startYmd) + " " + new Gson().toJson(startHm) + " end:"
                + new Gson().toJson(endYmd) + " " + new Gson().toJson(endHm));
        activity.task.startYear = startYmd[0];
        activity.task.startMonth = startYmd[1];
        activity.task.startDate = startYmd[2];
        activity.task.startHour = startHm[0];
        activity.task.startMinute = startHm[1];
        activity.task.year = endYmd[0];
        activity.task.month = endYmd[1];
        activity.task.date = endYmd[2];
        activity.task.hour = endHm[0];
        activity.task.minute = endHm[1];
        activity.task.allDay = allDay ? 1 : 0;
        Calendar calendar = Calendar.getInstance();
        calendar.set(activity.task.startYear, activity.task.startMonth - 1, activity.task.startDate,
                activity.task.startHour, activity.task.startMinute);
        activity.task.time = calendar.getTimeInMillis();
        activity.alldayCheckBox.setChecked(activity.task.isAlarmFlag());
        activity.refreshDateViews();
        if (activity.alldayCheckBox.isChecked()) {
            activity.findViewById(R.id.ll_time).setVisibility(View.GONE);
            activity.findViewById(R.id.ll_allday_time).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.ll_allday_time).setVisibility(View.GONE);
        }
    }

    /**
     * Styles the three priority views from `priority`. The selected view gets the red background
     * when priority is 1 (emergency) and the blue one otherwise, with gray6 text. The other two
     * get the default background and gray2 text. Call it again after every change to `priority`.
     */
    static void refreshPriorityViews(AddTaskActivity activity) {
        for (int i = 0; i < 3; i++) {
            if (activity.priority == i) {
                if (activity.priority == 1) {
                    activity.priorityViews[i].setBackgroundResource(R.drawable.shape_priority_item_bg_selected_red);
                } else {
                    activity.priorityViews[i].setBackgroundResource(R.drawable.shape_priority_item_bg_selected_blue);
                }
                activity.priorityViews[i].setTextColor(activity.context.getResources().getColor(R.color.new_gray6));
            } else {
                activity.priorityViews[i].setBackgroundResource(R.drawable.shape_priority_item_bg_default);
                activity.priorityViews[i].setTextColor(activity.context.getResources().getColor(R.color.new_gray2));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_task_full_screen);
        // The default alert list comes from preferences and its first entry becomes the single
        // advance, so getAdvances() must return at least one element; initForAdd later overwrites
        // advance with 900.
        task.advances = CalendarPrefs.getInstance(context).getAdvances();
        task.advance = task.advances[0];
        calendar = Calendar.getInstance();
        // Any missing extra falls back to the present moment; month uses 1 to 12 like the rest of
        // this class.
        isAllDay = getIntent().getBooleanExtra("isAllDay", false);
        int year = getIntent().getIntExtra("year", calendar.get(Calendar.YEAR));
        int month = getIntent().getIntExtra("month", calendar.get(Calendar.MONTH) + 1);
        int date = getIntent().getIntExtra("date", calendar.get(Calendar.DATE));
        int hour = getIntent().getIntExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
        int minute = getIntent().getIntExtra("minute", calendar.get(Calendar.MINUTE));

        // An explicit year of 0 means "now"; otherwise the passed fields are set, with month
        // shifted back to Calendar's zero-based form.
        if (0 == year) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            calendar.set(year, month - 1, date, hour, minute);
        }

        // Moves the start one hour ahead when no extras were sent at all, or when no "hour" extra
        // was sent and the hour is below 23. For example, with no extras at 14:37 the start
        // becomes 15:37 and then rounds to 15:30; with a date but no hour at 23:10 it stays at
        // 23:10 and rounds to 23:00.
        if (null == getIntent().getExtras() || (!getIntent().getExtras().containsKey("hour") && hour < 23)) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }

        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DATE);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);

        // 分钟取整到15分钟
        currentMinute = currentMinute / 15 * 15;
        if (currentHour == 23 && currentMinute > 45) {
            currentMinute = 45;
        }

        initForAdd(currentYear, currentMonth, currentDay, currentHour, currentMinute);
        // The all-day extra decides task.allDay after initForAdd has filled the rest of the task.
        if (isAllDay) {
            task.allDay = 1;
        } else {
            task.allDay = 0;
        }
        // The picker is created once and reused by every showTimePicker call; preloadDay primes it
        // with the start date.
        if (null == dateDialog) {
            dateDialog = new TimePickerDialog(activity, new SetTimeListener(this));
            dateDialog.setSelectedIndex(-1);
        }
        dateDialog.preloadDay(task.startYear, task.startMonth, task.startDate);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        applyStatusBarPadding(rootLayout);

        actionBarLayout = (RelativeLayout) findViewById(R.id.actionbar);

        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        coverLayout = (RelativeLayout) findViewById(R.id.rl_cover);
        // A click listener, even a null one, makes the cover clickable, so it takes taps meant for
        // the collapsed detail panels beneath it until it is hidden.
        coverLayout.setOnClickListener(null);
        moreButton = findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        // 检测键盘打开关闭
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentEdit.addTextChangedListener(new TitleInputWatcher(this));
        contactEmptyIcon = (ImageView) findViewById(R.id.iv_contact_empty);
        contactEmptyIcon.setOnClickListener(this);
        locationEmptyIcon = (ImageView) findViewById(R.id.iv_location_empty);
        locationEmptyIcon.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        okButton = (ImageView) findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);

        int[] priorityIds = new int[] {
                R.id.tv_normal, R.id.tv_emergency, R.id.tv_delay
        };
        // Each priority view receives its own index, which is the priority value it selects.
        for (int i = 0; i < priorityIds.length; i++) {
            priorityViews[i] = (TextView) findViewById(priorityIds[i]);
            priorityViews[i].setOnClickListener(new PriorityClickListener(this, i));
        }
        peopleLayout = (RelativeLayout) findViewById(R.id.rl_people);
        peopleLayout.setOnClickListener(this);
        contactRightLayout = (LinearLayout) findViewById(R.id.ll_contact_right);
        peopleSummaryText = (TextView) findViewById(R.id.tv_people_summary);

        locationTextLayout = (LinearLayout) findViewById(R.id.ll_location_text);
        locationTextLayout.setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.tv_location);
        contactAddressInfoLayout = (LinearLayout) findViewById(R.id.ll_contact_address_info);
        alertRepeatInfoLayout = (LinearLayout) findViewById(R.id.ll_alert_repeat_info);

        startDateText = (TextView) findViewById(R.id.tv_start_date);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        endDateText = (TextView) findViewById(R.id.tv_end_date);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        // Loads the font from the app assets, so "roboto.ttf" must exist there; it is applied to
        // the time and all-day date texts only.
        Typeface roboto = Typeface.createFromAsset(this.getResources().getAssets(), "roboto.ttf");
        startTimeText.setTypeface(roboto);
        endTimeText.setTypeface(roboto);
        startAmPmText = (TextView) findViewById(R.id.tv_start_ampm);
        endAmPmText = (TextView) findViewById(R.id.tv_end_ampm);
        startAllDayYearText = (TextView) findViewById(R.id.tv_start_allday_year);
        startAllDayDateText = (TextView) findViewById(R.id.tv_start_allday_date);
        endAllDayYearText = (TextView) findViewById(R.id.tv_end_allday_year);
        endAllDayDateText = (TextView) findViewById(R.id.tv_end_allday_date);
        startAllDayDateText.setTypeface(roboto);
        endAllDayDateText.setTypeface(roboto);
        alertDetailText = (TextView) findViewById(R.id.tv_alert_detail);
        repeatDetailText = (TextView) findViewById(R.id.tv_repeat_detail);

        findViewById(R.id.ll_start).setOnClickListener(this);
        findViewById(R.id.rl_end).setOnClickListener(this);
        findViewById(R.id.ll_allday_start).setOnClickListener(this);
        findViewById(R.id.ll_allday_end).setOnClickListener(this);
        alldayCheckBox = (CheckBox) findViewById(R.id.cb_allday);
        alldayCheckBox.setChecked(isAllDay);
        // Only the all-day case changes the visibility here; for a timed task the layout's own
        // visibility is kept.
        if (isAllDay) {
            findViewById(R.id.ll_time).setVisibility(View.GONE);
            findViewById(R.id.ll_allday_time).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.rl_allday).setOnClickListener(this);
        findViewById(R.id.ll_repeat_text).setOnClickListener(this);
        findViewById(R.id.rl_alert).setOnClickListener(this);

        // The refresh calls come after all views are found because each one writes into views
        // looked up above.
        refreshDateViews();
        refreshAlertText();
        refreshRepeatText();
        // A caller editing an existing entry passes its id here; saveTask deletes that entry on
        // save.
        originDataId = getIntent().getIntExtra("originDataId", -1);
        String title = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(title)) {
            task.title = title;
            contentEdit.setText(title);
        }
        // A non-empty contact list shows the avatars, removes the cover and expands both detail
        // panels right away. A list that is missing, empty or parses to null falls back to a
        // login-dependent invite prompt, the same text used when no contact extra exists.
        String jsonContacts = getIntent().getStringExtra("contact");
        if (!TextUtils.isEmpty(jsonContacts)) {
            Type type = new AddTaskContactListType(this).getType();
            ArrayList<ContactBean> list = (ArrayList<ContactBean>) new Gson().fromJson(jsonContacts, type);
            if (null != list && list.size() > 0) {
                showContacts(list);
                coverLayout.setVisibility(View.GONE);
                contactAddressInfoLayout.setVisibility(View.VISIBLE);
                alertRepeatInfoLayout.setVisibility(View.VISIBLE);
                rootLayout.setBackgroundColor(getResources().getColor(R.color.gray5));
            } else {
                if (LoginManager.isLoggedIn(context)) {
                    peopleSummaryText.setText(R.string.ask_join);
                } else {
                    peopleSummaryText.setText(R.string.login2ask_join);
                }
            }
        } else {
            if (LoginManager.isLoggedIn(context)) {
                peopleSummaryText.setText(R.string.ask_join);
            } else {
                peopleSummaryText.setText(R.string.login2ask_join);
            }
        }

        // OK starts half transparent and unclickable when the title is empty or only whitespace,
        // because trim() is applied before the check.
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ViewHelper.setAlpha(okButton, 1.0f);
            okButton.setClickable(true);
        } else {
            ViewHelper.setAlpha(okButton, 0.5f);
            okButton.setClickable(false);
        }
    }

    /**
     * Both optional values are null here, so the Intent carries no extras, and onCreate then
     * starts the task one hour from now, rounded down to a quarter hour.
     */
    public static void launch(Activity activity) {
        final Intent intent = new Intent(activity, AddTaskActivity.class);
        String title = null;
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }
        String json = null;
        if (!TextUtils.isEmpty(json)) {
            intent.putExtra("contact", json);
        }
        activity.startActivity(intent);
    }

    /**
     * Acts only while awaitingBind is set and the event text is one of the three bind types;
     * event.checked tells confirm from cancel, and only statistics are logged.
     */
    public void onEvent(TextOption event) {
        if (awaitingBind
                && (event.text.equals("TypeBind")
                        || event.text.equals("TypeBind2Invite")
                        || event.text.equals("TypeBindAfterLogin"))) {
            // 绑定确认和取消
            if (event.checked) {
                ContactsStats.logEvent("people", "confirmBind");
            } else {
                ContactsStats.logEvent("people", "cancelBind");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the activity gets no more events once
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

    /**
     * Fills the task's start, end and default alert fields. The all-zero date with hour and minute
     * of -1 means "no time given" and uses now plus five minutes; any other input is taken as the
     * start. task.time is computed from the start, and the end* fields get the start minus 900
     * seconds, so a 15:30 start gives end* fields of 15:15. Defaults are: ring on (isRing 2),
     * advance 900, no repeat (cycle 0), flag 5, not synced.
     */
    private void initForAdd(int currentShowYear, int currentShowMonth, int currentShowDay, int currentShowHour,
            int currentShowMinute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 5);

        int year, month, day, hour, minute;
        year = currentShowYear;
        month = currentShowMonth;
        day = currentShowDay;
        hour = currentShowHour;
        minute = currentShowMinute;

        if (0 == year && 0 == month && 0 == day && -1 == hour && -1 == minute) {
            task.startYear = calendar.get(Calendar.YEAR);
            task.startMonth = calendar.get(Calendar.MONTH) + 1;
            task.startDate = calendar.get(Calendar.DATE);
            task.startHour = calendar.get(Calendar.HOUR_OF_DAY);
            task.startMinute = calendar.get(Calendar.MINUTE);
        } else {
            task.startYear = year;
            task.startMonth = month;
            task.startDate = day;
            task.startHour = hour;
            task.startMinute = minute;
        }
        calendar.set(task.startYear, task.startMonth - 1, task.startDate, task.startHour, task.startMinute);

        task.time = calendar.getTimeInMillis();
        calendar.add(Calendar.SECOND, -900);
        task.endYear = calendar.get(Calendar.YEAR);
        task.endMonth = calendar.get(Calendar.MONTH) + 1;
        task.endDate = calendar.get(Calendar.DATE);
        task.endHour = calendar.get(Calendar.HOUR_OF_DAY);
        task.endMinute = calendar.get(Calendar.MINUTE);
        task.isRing = 2;
        task.advance = 900L;
        task.cycle = 0;
        task.flag = 5;
        task.isSync = 0;

        // 默认结束时间1小时后
        if (task.startHour < 23) {
            calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, task.startYear);
            calendar.set(Calendar.MONTH, task.startMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, task.startDate);
            calendar.set(Calendar.HOUR_OF_DAY, task.startHour);
            calendar.set(Calendar.MINUTE, task.startMinute);
            calendar.add(Calendar.MINUTE, 60);
            task.year = calendar.get(Calendar.YEAR);
            task.month = calendar.get(Calendar.MONTH) + 1;
            task.date = calendar.get(Calendar.DAY_OF_MONTH);
            task.hour = calendar.get(Calendar.HOUR_OF_DAY);
            task.minute = calendar.get(Calendar.MINUTE);
        } else {
            task.year = task.startYear;
            task.month = task.startMonth;
            task.date = task.startDate;
            task.hour = 24;
            task.minute = 0;
        }
    }

    /**
     * In 24-hour mode it prints the hour as given and clears the AM/PM view. In 12-hour mode,
     * hours 0 to 11 are AM with 0 shown as 12. Other hours show |12 - hour| as PM, with 0 shown as
     * 12. So hour 12 shows as 12 PM, hour 15 as 3 PM, and the end-of-day value 24 from initForAdd
     * as 12 PM.
     */
    private static void setTimeText(TextView timeText, TextView pmText, int hour, int minute) {
        if (!DateFormat.is24HourFormat(ApplicationManager.appContext)) {
            String AM = ApplicationManager.appContext.getString(R.string.am);
            String PM = ApplicationManager.appContext.getString(R.string.pm);
            if (12 - hour > 0) {
                timeText.setText(
                        CalendarUtils.formatTwoDigits((0 == hour ? 12 : hour)) + ":" + CalendarUtils.formatTwoDigits((minute)));
                pmText.setText(AM);
            } else {
                int h = Math.abs(12 - hour);
                if (0 == h) {
                    h = 12;
                }
                timeText.setText(CalendarUtils.formatTwoDigits(h) + ":" + CalendarUtils.formatTwoDigits((minute)));
                pmText.setText(PM);
            }
        } else {
            timeText.setText(CalendarUtils.formatTwoDigits((hour)) + ":" + CalendarUtils.formatTwoDigits((minute)));
            pmText.setText("");
        }
    }

    /**
     * Action: 刷新日期时间控件
     */
    final void refreshDateViews() {
        // The end date and time come from year/month/date/hour/minute, not from the end* fields
        // that initForAdd fills.
        String startDate = CalendarUtils.formatDate(getApplicationContext(), false, true, true, task.startYear, task.startMonth,
                task.startDate);
        startDateText.setText(startDate.trim());

        String endDate = CalendarUtils.formatDate(getApplicationContext(), false, true, true, task.year, task.month, task.date);
        endDateText.setText(endDate.trim());

        setTimeText(startTimeText, startAmPmText, task.startHour, task.startMinute);
        setTimeText(endTimeText, endAmPmText, task.hour, task.minute);

        // The all-day rows show the date without the year in a large span, and put the year in its
        // own view below with the localized year suffix.
        String startAlldayDate = CalendarUtils.formatDate(getApplicationContext(), false, false, true, task.startYear, task.startMonth,
                task.startDate).trim()
                + " ";
        String endAlldayDate = CalendarUtils.formatDate(getApplicationContext(), false, false, true, task.year, task.month, task.date).trim()
                + " ";
        Spannable stext = new SpannableString(startAlldayDate + "");
        stext.setSpan(new AbsoluteSizeSpan(CalendarUtils.spToPx(ApplicationManager.appContext, 24.0f)), 0, startAlldayDate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stext.setSpan(new AbsoluteSizeSpan(CalendarUtils.spToPx(ApplicationManager.appContext, 12.0f)), startAlldayDate.length(),
                startAlldayDate.length() +  "".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startAllDayDateText.setText(stext);

        Spannable etext = new SpannableString(endAlldayDate + "");
        etext.setSpan(new AbsoluteSizeSpan(CalendarUtils.spToPx(ApplicationManager.appContext, 24.0f)), 0, endAlldayDate.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etext.setSpan(new AbsoluteSizeSpan(CalendarUtils.spToPx(ApplicationManager.appContext, 12.0f)), endAlldayDate.length(),
                endAlldayDate.length() +  "".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        endAllDayDateText.setText(etext);
        startAllDayYearText.setText(task.startYear + getString(R.string.str_year).trim());
        endAllDayYearText.setText(task.year + getString(R.string.str_year).trim());
    }

    /**
     * Action: 刷新提醒的文字描述
     */
    final void refreshAlertText() {
        String alertText;
        // The all-day alert has one advance value, while a timed task can have several in
        // `advances`; isRing 0 formats as no alert in either case.
        if (alldayCheckBox.isChecked()) {
            alertText = CalendarUtils.formatAlertText(task.isRing != 0, task.advance);
        } else {
            alertText = CalendarUtils.formatAlertText(task.isRing != 0, task.advances);
        }
        alertDetailText.setText(alertText);
    }

    /**
     * Action: 刷新重复的文字描述
     */
    final void refreshRepeatText() {
        // The first line describes the cycle. A repeating task gets a second line with either
        // "until" and the stop date in yyyy.MM.dd. form, or the repeat-forever text. Chinese
        // locales join these without spaces and other locales add them.
        StringBuilder sb = new StringBuilder(
                CalendarUtils.formatRepeat(task.cycle, task.cycleWeek, true));

        // cycle 0 means no repeat, so no second line is added.
        if (task.cycle != 0) {
            sb.append("\n");
            if (task.stopDate > 0) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(task.stopDate);
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy.MM.dd.");
                String stopDateStr = format1.format(c.getTime());
                if (CalendarUtils.isChineseLocale(context)) {
                    sb.append(context.getString(R.string.until)).append(stopDateStr);
                } else {
                    sb.append(" ").append(context.getString(R.string.until)).append(" ").append(stopDateStr);
                }
            } else {
                if (CalendarUtils.isChineseLocale(context)) {
                    sb.append(context.getString(R.string.repeat_forever));
                } else {
                    sb.append(" ").append(context.getString(R.string.repeat_forever));
                }
            }
        }
        repeatDetailText.setText(sb.toString());
    }

    /**
     * Any exception from hiding the keyboard is swallowed, so a missing window token never
     * interrupts a click handler.
     */
    private void hideKeyboard() {
        try {
            CalendarUtils.hideKeyboard(contentEdit);
        } catch (Exception ignored) {
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The close statistic checks the untrimmed text, so a title of only spaces is logged
            // as notEmpty.
            case R.id.iv_close:
                hideKeyboard();
                finish();
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    CreateStats.logEvent("Cancel", "empty");
                } else {
                    CreateStats.logEvent("Cancel", "notEmpty");
                }

                break;
            case R.id.iv_ok:
                hideKeyboard();
                // saveTask sets task.id before returning true, and the detail screen is opened
                // with that id; the task is not saved when only the close button is used.
                if (saveTask()) {
                    TaskDetailNewVisionActivity.startWithId(activity, task.id);
                    finish();
                    overridePendingTransition(0, android.R.anim.fade_out);
                }
                break;
            // The empty-location icon falls through to the address row, so a tap on it logs both
            // addition events before opening the same picker.
            case R.id.iv_location_empty:
                CreateStats.logEvent("addition", "clickAddressIcon");
            case R.id.ll_location_text:
                CreateStats.logEvent("addition", "clickAddress");
                hideKeyboard();
                //国际化 地址选择
                if (ApplicationManager.internationalService) {
                    InputContentActivity.start(activity, 222, task.address,
                            context.getString(R.string.address), -1, true);
                } else {
                    //国内地址选择
                    if (locationDialog == null) {
                        locationDialog = new LocationSearchDialog(activity);
                        locationDialog.setLocationListener(new LocationPickListener(this));
                    }
                    locationDialog.showWithKeyword(task.address);
                }
                if (v.getId() == R.id.iv_location_tip) {
                    CreateStats.logEvent("location", "iconClick");
                }
                break;
            case R.id.iv_more:
                CalendarUtils.hideKeyboard(context, contentEdit.getWindowToken());
                CreateStats.logEvent("addition", "clickMore");
                // The listener is removed first so a second tap cannot start the expand animation
                // again while it runs or afterwards.
                moreButton.setOnClickListener(null);
                int height = moreButton.getHeight();
                // Over 300 ms the more button rises by half its height, the cover fades out, and
                // both detail panels slide up from the button's height to their resting place;
                // ViewAnimationListener receives the animation's end.
                ObjectAnimator moreAnim = ObjectAnimator.ofFloat(moreButton, "translationY", 0,
                        -height / 2);
                ObjectAnimator coverAlphaAnim = ObjectAnimator.ofFloat(coverLayout, "alpha", 1, 0);
                ObjectAnimator contactAnim = ObjectAnimator.ofFloat(contactAddressInfoLayout,
                        "translationY", height, 0);
                ObjectAnimator locationAnim = ObjectAnimator.ofFloat(alertRepeatInfoLayout, "translationY",
                        height, 0);

                AnimatorSet animatorSet = new AnimatorSet();

                animatorSet.playTogether(moreAnim, coverAlphaAnim, contactAnim, locationAnim);

                animatorSet.addListener(new ViewAnimationListener(this));
                animatorSet.setDuration(300L);
                animatorSet.start();

                break;
            // The empty-contact icon falls through to the people row, so it logs its own event as
            // well as clickContact.
            case R.id.iv_contact_empty:
                CreateStats.logEvent("addition", "clickContactIcon");
            case R.id.rl_people:
                hideKeyboard();
                CreateStats.logEvent("addition", "clickContact");
                // The checks run in order: not logged in opens the login guide; a phone not
                // verified (any value other than 1) starts binding and sets awaitingBind;
                // otherwise existing invitees open the member list and an empty list opens the
                // invite screen. Both of the last two answer under request code 111.
                if (!LoginManager.isLoggedIn(context)) {
                    //未登录做出操作时，提示登录
                    CalendarUtils.showToast(context, R.string.login_before_invite);
                    startActivity(new Intent(activity, LoginGuideActivity.class));
                } else if (AccountPrefs.getInstance(context).getMobilePhoneVerified() != 1) {
                    //没绑定，绑定手机
                    PhoneFirstActivity.launch(activity, "", "", "TypeBind2Invite");
                    awaitingBind = true;
                } else if (contacts.size() > 0) {
                    Intent intent = new Intent(activity, MembersActivity.class);
                    intent.putExtra("isFromAdd", true);
                    intent.putExtra("ownerUid", task.getCreatorUidOrDefault(context));
                    intent.putExtra("input", new Gson().toJson(contacts));
                    startActivityForResult(intent, 111);
                } else {
                    InviteMembersActivity.start6(2, activity, contacts, 111);
                }
                break;
            case R.id.ll_start:
                showTimePicker();
                hideKeyboard();
                break;
            case R.id.rl_end:
                showTimePicker();
                hideKeyboard();
                break;
            case R.id.ll_allday_start:
                showTimePicker();
                hideKeyboard();
                break;
            case R.id.ll_allday_end:
                showTimePicker();
                hideKeyboard();
                break;
            // Only the checkbox and the visible time rows change here; task.allDay is copied from
            // the checkbox later, in saveTask.
            case R.id.rl_allday:
                CreateStats.logEvent("allday", "alldayInView");
                alldayCheckBox.toggle();
                if (alldayCheckBox.isChecked()) {
                    findViewById(R.id.ll_time).setVisibility(View.GONE);
                    findViewById(R.id.ll_allday_time).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_time).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_allday_time).setVisibility(View.GONE);
                }
                break;
            case R.id.rl_alert:
                CreateStats.logEvent("addition", "clickRemind");
                // All-day tasks pick one advance and timed tasks pick a list; in both dialogs -1
                // marks the no-alert choice when isRing is 0.
                if (alldayCheckBox.isChecked()) {
                    if (null == alertDialog) {
                        alertDialog = new AlertTypeDialog(this);
                        alertDialog.setListener(alertListener);
                    }
                    if (0 == task.isRing) {
                        alertDialog.setSelectedTime(-1L);
                    } else {
                        alertDialog.setSelectedTime(task.advance);
                    }
                    alertDialog.show();
                } else {
                    if (null == alertListDialog) {
                        alertListDialog = new NormalAlertTypeDialog(activity);
                        alertListDialog.setCallback(alertListener);
                    }
                    if (0 == task.isRing) {
                        alertListDialog.setSelectedValues(new long[] {-1L});
                    } else {
                        alertListDialog.setSelectedValues(task.advances);
                    }
                    alertListDialog.show();
                }
                hideKeyboard();
                break;
            case R.id.ll_repeat_text:
                CreateStats.logEvent("addition", "clickRepeat");
                // Repeating is refused when the start and end dates differ; the warning dialog is
                // built once and reused.
                if (task.startYear != task.year || task.startMonth != task.month || task.startDate != task.date) {
                    if (null == overdayWarnDialog) {
                        overdayWarnDialog = new CustomDialog(activity);
                        overdayWarnDialog.setTipText(getResources().getString(R.string.warn));
                        String text = getResources().getString(R.string.overday_can_not_repeat);
                        overdayWarnDialog.setMessage(text);
                        overdayWarnDialog.setNegativeButton(getResources().getString(R.string.btn_ok), null);
                    }
                    overdayWarnDialog.show();
                } else {
                    if (null == repeatDialog) {
                        repeatDialog = new CycleChooseDialog(activity);
                        repeatDialog.setCallback(new RepeatSetListener(this));
                    }
                    // The repeat dialog gets a lunar-aware suffix for the start date plus the
                    // current code, cycle and next date from TaskHelper. stopDate <= 0 is passed
                    // as the repeat-forever choice.
                    String suffix = TaskHelper.formatLunarDate(task.startYear, task.startMonth, task.startDate,
                            task.isNormal);
                    repeatDialog.setSuffix(suffix);
                    repeatDialog.setSelection(task.isNormal, TaskHelper.getRepeatCode(task), //
                            TaskHelper.getRepeatCycle(task), task.stopDate <= 0, TaskHelper.getNextDate(task));
                    repeatDialog.show();
                }
                hideKeyboard();
                break;
        }
    }

    private void showTimePicker() {
        // The picker opens on the current start and end in milliseconds and in all-day or timed
        // mode to match the checkbox.
        dateDialog.showWithTimes(task.time, task.getEndMillis(), alldayCheckBox.isChecked());
    }


    /**
     * Replaces the invitee list with `list`, then updates the summary: with contacts it shows
     * their count and the avatar row; with none it hides the row and shows the login-dependent
     * invite prompt.
     */
    private void showContacts(ArrayList<ContactBean> list) {
        contacts.clear();
        contacts.addAll(list);
        contactRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        if (contacts.size() > 0) {
            contactRightLayout.setVisibility(View.VISIBLE);
            peopleSummaryText.setText(String.format(getString(R.string.contact_summary), "" + contacts.size()));
        } else {
            contactRightLayout.setVisibility(View.GONE);
            if (LoginManager.isLoggedIn(context)) {
                peopleSummaryText.setText(R.string.ask_join);
            } else {
                peopleSummaryText.setText(R.string.login2ask_join);
            }
        }
        ContactAvatarLayouts.showAvatars(activity, contactRightLayout, contacts, 5, false);
    }

    /**
     * Completes the task from the form and persists it. In the shown code it always returns true.
     * Steps run in order: the all-day flag from the checkbox, fixed category values, the trimmed
     * title, the alert times, the start time in millis, the timestamps, the invitees and priority,
     * then the JSON data, an optional delete of the replaced event, the insert, the sync request
     * and the alarm.
     */
    private boolean saveTask() {
        if (alldayCheckBox.isChecked()) {
            task.allDay = 1;
        } else {
            task.allDay = 0;
        }
        // When isAlarmFlag() holds, both start and end times are forced to 10:00 and only the
        // dates keep the user's choice.
        if (task.isAlarmFlag()) {
            task.startHour = 10;
            task.startMinute = 0;
            task.hour = 10;
            task.minute = 0;
        }
        // The lineType 8 and subCatId 8001 set here are also passed to scheduleAlarm at the end,
        // so the two places must agree.
        task.lineType = 8;
        task.subCatId = 8001;
        task.flag = 5;
        task.isSync = 0;
        task.title = contentEdit.getText().toString().trim();

        //计算提醒
        TaskHelper.computeAlertTime((CalendarEvent) task);

        // The returned instance is not kept; the call is made before the static remove and insert
        // calls below.
        CalendarDatabase.getInstance(activity);
        // The shared calendar keeps its seconds and milliseconds from onCreate, and only the date,
        // hour and minute are replaced.
        calendar.set(task.startYear, task.startMonth - 1, task.startDate, task.startHour, task.startMinute);
        task.time = calendar.getTimeInMillis();
        task.createTime = System.currentTimeMillis();
        task.updateTime = task.createTime;
        task.peoples = TaskHelper.contactsToJson(contacts, ContactUtils.getAreaCode(context));
        try {
            // Index 2 (delay) is stored as -1, while 0 and 1 are stored unchanged.
            task.priority = priority == 2 ? -1 : priority;
        } catch (Exception e) {
            task.priority = 0;
        }
        // Serialized before creatorUid and id are assigned below, so data holds whatever those
        // fields contained at this point.
        task.data = task.toJsonString();
        if (originDataId != -1) {
            CalendarDatabase.removeCalendarEvent(originDataId);
        }
        if (LoginManager.isLoggedIn(context)) {
            task.creatorUid = SyncPreferences.getInstance(context).getUserId();
        }
        // The database returns a long that is narrowed to int. Sync and alarm scheduling both use
        // this new id, so they must follow the insert.
        task.id = (int) CalendarDatabase.insertCalendarEvent(task);
        //添加到同步服务
        SynService.requestSync(context, task.id, false);
        //添加提醒
        ReminderManager.getInstance(context.getApplicationContext()).scheduleAlarm(task.id, task.flag, task.lineType,
                task.subCatId);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the form keeps its previous contacts and
        // address.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                ArrayList<ContactBean> list = null;
                String json = data.getStringExtra("output");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // The returned JSON is parsed and the current user is moved to the front
                        // before display. A parse error is printed and leaves the previous
                        // contacts shown.
                        Type type = new AddTaskContactListToken(this).getType();
                        list = (ArrayList<ContactBean>) new Gson().fromJson(json, type);
                        TaskHelper.putSelfFirst(context, list);
                        showContacts(list);
                        coverLayout.setVisibility(View.GONE);
                        contactAddressInfoLayout.setVisibility(View.VISIBLE);
                        alertRepeatInfoLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 222) {//地址选择的回调
                // The coordinates are overwritten with a fixed value on every returned address. An
                // empty result brings back the add-location prompt, and the cover is removed and
                // the panels are expanded in either case.
                String address = data.getStringExtra("result");
                task.address = address;
                task.mapX = -2.147483648E9;
                task.mapY = -2.147483648E9;
                if (!TextUtils.isEmpty(address)) {
                    locationText.setText(address);
                } else {
                    locationText.setText(R.string.add_location);
                }
                coverLayout.setVisibility(View.GONE);
                contactAddressInfoLayout.setVisibility(View.VISIBLE);
                alertRepeatInfoLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
