/*
 * Lets the user create or edit an alarm reminder: a title, an hour and minute picked on two
 * wheels, a set of repeat weekdays, a snooze length and a ring tone. onCreate fills the shared
 * AlarmSetting with defaults and launch arguments, and onCreateView builds the wheels and buttons.
 * It then either starts LoadReminderThread for an existing id or applies the "never repeat" mode.
 * Clicks, choice dialogs and the ring-picker result update the fields repeatDays, snoozeSeconds
 * and ringPath. saveAlarm turns all of that into start/end dates, stores the event in
 * CalendarDatabase, requests a sync, schedules the alarm and finishes the host activity.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.settings.ChoiceDialog;
import cn.ralvitor.ecalendar.settings.ChoiceItem;
import cn.ralvitor.ecalendar.settings.NewChooseRingActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.ui.base.dialog.InputDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Instrumented
public final class AlarmSettingFragment extends Fragment implements View.OnClickListener {
    WheelView minuteWheel;
    private LinearLayout ringItem;
    TextView ringText;
    WheelView hourWheel;
    String amLabel = "";
    String pmLabel = "";
    /**
     * Hour shown when the view is first built; onCreateView rewrites it into 12-hour form when the
     * device is not in 24-hour mode.
     */
    int selectedHour = 8;
    boolean is24Hour = true;
    /**
     * Master switch for input: it sets whether the wheels are enabled, and onClick ignores every
     * click while it is false.
     */
    private boolean pickersEnabled = true;
    private View rootView;
    Context context;
    String[] repeatTypes;
    TextView cycleText;
    public EditText titleEdit;
    /**
     * -1 means a new alarm. onCreateView loads an existing reminder for any other value, and
     * saveAlarm updates instead of inserting only when the value is greater than 0.
     */
    int dataId = -1;
    int defaultHour = 8;
    /**
     * One flag per weekday, index 0 for Monday through index 6 for Sunday, matching the seven day
     * buttons; saveAlarm turns it into a seven-character binary string in the same order.
     */
    boolean[] repeatDays = new boolean[7];
    private Button mondayButton;
    private Button tuesdayButton;
    private Button wednesdayButton;
    private Button thursdayButton;
    private Button fridayButton;
    private Button saturdayButton;
    private Button sundayButton;
    /**
     * The record being edited; onCreate, setAlarmData, the dialogs and saveAlarm all write into
     * this single instance before it is stored.
     */
    AlarmSetting alarm = new AlarmSetting();
    /**
     * Path chosen in the ring picker; a value without a "/" is treated as "use the default ring"
     * both when displayed and when saved.
     */
    String ringPath = "";
    String ringTitle = "";
    String defaultRingText;
    /**
     * Tracks whether the custom weekday row is open, so applyRepeatMode runs each expand or
     * collapse animation only on a real change of state.
     */
    boolean daysExpanded = false;
    LinearLayout daysLayout;
    /**
     * Default of 300 seconds matches snoozeChoices[1], the entry onCreateView shows first, because
     * onSnoozeSelected maps index 1 to 300.
     */
    int snoozeSeconds = 300;
    int snoozeRepeat = 0;
    String[] snoozeChoices;
    TextView snoozeText;
    private final long animDuration = 300;
    private LinearLayout repeatLayout;
    private LinearLayout snoozeLayout;
    String minsText;
    /**
     * Built with this fragment, so messages such as the one onCreateView sends can reach back into
     * its fields.
     */
    Handler handler = new UpdateHandler(this);

    /**
     * Static entry point that lets other classes in the package restyle the day buttons without a
     * direct reference to the instance method.
     */
    static void refreshDayButtons(AlarmSettingFragment fragment, boolean[] days) {
        fragment.updateDayButtons(days);
    }

    /**
     * Gives package-level callers, such as the repeat dialog callback, access to the private
     * applyRepeatMode.
     */
    static void selectRepeatMode(AlarmSettingFragment fragment, int index) {
        fragment.applyRepeatMode(index);
    }

    /**
     * Always returns true after setting the flag, so a caller can use the result directly as a
     * handled/expanded value.
     */
    static boolean markDaysExpanded(AlarmSettingFragment fragment) {
        fragment.daysExpanded = true;
        return true;
    }

    /**
     * 创建日历事件Fragment对象
     *
     * @param id
     *            事件id
     * @param titleText
     *            事件标题
     * @param lunarYear
     *            事件年
     * @param lunarMonth
     *            事件月
     * @param lunarDate
     *            事件日
     * @return 创建好的Fragment对象
     */
    public static AlarmSettingFragment newInstance(int id, String titleText, int lunarYear, int lunarMonth,
            int lunarDate) {
        // The values travel in the arguments Bundle, so onCreate can read them back after the
        // fragment is re-created.
        AlarmSettingFragment f = new AlarmSettingFragment();
        // 存储输入数据
        Bundle bundle = new Bundle();
        bundle.putInt("dataId", id);
        bundle.putString("title", titleText);
        bundle.putInt("year", lunarYear);
        bundle.putInt("month", lunarMonth);
        bundle.putInt("date", lunarDate);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults applied before the arguments: category 5001, line type 5 and an 8:00 start; the
        // arguments then overwrite only the title and the start date.
        alarm.subCatId = 5001;
        alarm.lineType = 5;
        alarm.startHour = 8;
        alarm.startMinute = 0;
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "dataId" give 0
            // instead of -1 and onCreateView takes the load-existing branch.
            dataId = args.getInt("dataId");
            alarm.title = args.getString("title");
            alarm.startYear = args.getInt("year");
            alarm.startMonth = args.getInt("month");
            alarm.startDate = args.getInt("date");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_alarm2, container, false);
        // Keeps the application context, which outlives the activity; it is used later for
        // strings, dp conversion, the database and sync.
        context = getActivity().getApplicationContext();

        amLabel = context.getString(R.string.am);
        pmLabel = context.getString(R.string.pm);

        // The device's 12/24-hour setting decides both the hour wheel's range and how saveAlarm
        // converts the picked item back to a 24-hour value.
        is24Hour = DateFormat.is24HourFormat(context);
        String[] repeat_string_array = this.getResources().getStringArray(R.array.alarm_repeat_type);
        repeatTypes = repeat_string_array;

        snoozeChoices = getResources().getStringArray(R.array.alarmsetting_time_chioce);
        minsText = getString(R.string.mins);
        defaultRingText = getString(R.string.useDefaultRing);

        this.titleEdit = (EditText) rootView.findViewById(R.id.et_fragment_bir_title);
        repeatLayout = (LinearLayout) rootView.findViewById(R.id.ll_repeat);
        repeatLayout.setOnClickListener(this);

        daysLayout = (LinearLayout) rootView.findViewById(R.id.ll_days_select);
        ringItem = (LinearLayout) rootView.findViewById(R.id.rl_noticeadd_item1);
        ringItem.setOnClickListener(this);
        snoozeLayout = (LinearLayout) rootView.findViewById(R.id.ll_snooze_time);
        snoozeLayout.setOnClickListener(this);

        this.snoozeText = (TextView) rootView.findViewById(R.id.tv_snoozeTime);
        this.ringText = (TextView) rootView.findViewById(R.id.tv_noticeadd_item1_content);
        cycleText = (TextView) rootView.findViewById(R.id.tv_alarmsetting_cycle);

        hourWheel = (WheelView) rootView.findViewById(R.id.wv_alarmsetting_hour);
        hourWheel.cyclic = true;
        hourWheel.setHighlightColor(getResources().getColor(R.color.new_red));
        hourWheel.use24Hour = is24Hour;
        if (is24Hour) {
            // The 24-hour wheel runs 0 to 23, so item index equals hour.
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d")); // 设置小时储存器
        } else {
            // The 12-hour wheel runs 1 to 12, so item index is hour minus 1. selectedHour is
            // folded into that range: 8 stays 8 with the AM label, 0 becomes 12 AM, 12 gives
            // abs(0)=0 and then 12 PM, and 14 gives abs(-2)=2 PM.
            hourWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d")); // 设置小时储存器
            String hourText;
            if (12 - selectedHour > 0) {
                if (selectedHour == 0) {
                    selectedHour = 12;
                }
                hourText = amLabel;
            } else {
                selectedHour = Math.abs(12 - selectedHour);
                if (selectedHour == 0) {
                    selectedHour = 12;
                }
                hourText = pmLabel;
            }
            hourWheel.enableLabel();
            hourWheel.setLabel(hourText); // 设置显示文本
        }
        hourWheel.resetCycle(); // 重设循环
        hourWheel.setVisibleItems(3); // 设置滑条条数
        if (is24Hour) {
            hourWheel.setCurrentItem(selectedHour); // 设置选中小时
        } else {
            // Subtract one because the 12-hour adapter starts at 1; for example 8 AM selects item
            // 7.
            hourWheel.setCurrentItem(selectedHour - 1); // 设置选中小时
        }

        minuteWheel = (WheelView) rootView.findViewById(R.id.wv_alarmsetting_min);
        minuteWheel.cyclic = true;
        minuteWheel.resetCycle(); // 重设循环
        minuteWheel.setVisibleItems(3); // 设置滑条条数
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d")); // 设置分钟储存器
        minuteWheel.setCurrentItem(0);

        // Both wheels follow pickersEnabled, which also gates onClick, so the whole form is locked
        // or unlocked together.
        hourWheel.setEnabled(pickersEnabled);
        minuteWheel.setEnabled(pickersEnabled);

        // Listeners receive this fragment so wheel changes can update its state while the user
        // scrolls.
        HourWheelListener hourListener = new HourWheelListener(this);
        MinuteWheelListener minuteListener = new MinuteWheelListener(this);
        hourWheel.addChangingListener(hourListener);
        minuteWheel.addChangingListener(minuteListener);
        mondayButton = (Button) rootView.findViewById(R.id.rbt_alarmsetting_monday);
        mondayButton.setOnClickListener(this);
        tuesdayButton = (Button) rootView.findViewById(R.id.rbt_alarmsetting_tuesday);
        tuesdayButton.setOnClickListener(this);
        wednesdayButton = (Button) rootView.findViewById(R.id.rbt_alarmsetting_wednesday);
        wednesdayButton.setOnClickListener(this);
        thursdayButton = (Button) rootView.findViewById(R.id.rbt_alarmsetting_thursday);
        thursdayButton.setOnClickListener(this);
        fridayButton = (Button) rootView.findViewById(R.id.rbt_alarmsetting_friday);
        fridayButton.setOnClickListener(this);
        saturdayButton = (Button) rootView.findViewById(R.id.rbt_alarmsetting_saturday);
        saturdayButton.setOnClickListener(this);
        sundayButton = (Button) rootView.findViewById(R.id.rbt_alarmsetting_sunday);
        sundayButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(alarm.title)) {
            titleEdit.setText(alarm.title);
            titleEdit.setSelection(alarm.title.length());
        }

        // Shows snooze choice 1, which matches the 300-second default in snoozeSeconds;
        // showSnoozeDialog later finds the current choice by comparing against this text.
        snoozeText.setText(snoozeChoices[1]);
        // Message 2 is posted to the handler only after every view has been looked up, so whatever
        // the handler does can already use them.
        handler.sendEmptyMessage(2);

        if (dataId != -1) {
            // 修改
            final int id = dataId;
            // An existing reminder is read off the UI thread; the thread gets this fragment so it
            // can hand results back to it.
            new LoadReminderThread(this,id).start();
        } else {
            // New alarms start in "never repeat" mode, which clears repeatDays and writes the
            // matching summary into cycleText.
            applyRepeatMode(0);
        }
        return rootView;
    }

    /**
     * Writes straight into the shared alarm and dataId. If onCreate runs after this call with
     * arguments present, it overwrites the title and start date again.
     */
    public final void setAlarmData(int id, int categoryId, String title, int lunarYear, int lunarMonth, int lunarDay) {
        this.alarm.catId = categoryId;
        this.dataId = id;

        this.alarm.title = title;
        this.alarm.startYear = lunarYear;
        this.alarm.startMonth = lunarMonth;
        this.alarm.startDate = lunarDay;
    }

    @Override
    public final void onResume() {
        VdsAgent.onFragmentResume(this);
        Bundle args = getArguments();
        if (args != null) {
            // Reads the key "titleText", while newInstance stores the title under "title", so only
            // arguments that carry a "titleText" entry replace the text here.
            String str = args.getString("titleText");
            if (!TextUtils.isEmpty(str) && titleEdit != null) {
                titleEdit.setText(str);
                titleEdit.setSelection(str.length());
            }
        }
        super.onResume();
    }

    public final void saveAlarm() {
        int hour;
        // State is reset to 0 and the title is trimmed, so surrounding spaces are never saved.
        alarm.state = 0;
        alarm.title = this.titleEdit.getText().toString().trim();
        hour = this.hourWheel.getCurrentItem();
        // 12小时制下换算为24小时制
        if (!is24Hour) {
            hour += 1;
            if (hourWheel.hasLabelChanged()) {
                if (amLabel.equals(hourWheel.getLabel())) {
                    if (hour + 12 == 24) {
                        hour = 0;
                    }
                } else {
                    if (hour != 12) {
                        hour += 12;
                    }
                }
            } else {
                if (amLabel.equals(hourWheel.getLabel())) {
                    if (hour + 12 == 24) {
                        hour = 0;
                    }
                } else {
                    if (hour != 12) {
                        hour += 12;
                    }
                }
            }
        }
        alarm.startHour = hour;

        alarm.startMinute = this.minuteWheel.getCurrentItem();
        // Builds the weekday mask in Monday-to-Sunday order; for example Monday to Friday gives
        // "1111100".
        StringBuffer buffer = new StringBuffer();
        int count = 0;
        for (int i = 0; i < this.repeatDays.length; i++) {
            if (this.repeatDays[i]) {
                count++;
                buffer.append("1");
            } else {
                buffer.append("0");
            }
        }
        final int ONCE_ONLY = 0;
        final int ONLY_REPEAT = 3;
        if (count > 0) {
            alarm.cycle = ONLY_REPEAT;
        } else {
            alarm.cycle = ONCE_ONLY;
        }

        if (ringPath.contains("/")) {
            alarm.ring = ringPath;
        } else {
            alarm.ring = defaultRingText;
        }

        int[] snoozeArray = new int[]{snoozeSeconds, snoozeRepeat};
        alarm.data = alarm.toJson(snoozeArray);

        alarm.cycleWeek = CalendarUtils.binaryToInt(buffer.toString());
        String binaryStr = buffer.toString();
        // The all-zero mask stands for "no weekday chosen", and the code below compares rcRule
        // against it to tell a one-off alarm from a repeating one.
        int never_repeat_type = CalendarUtils.binaryToInt("0000000");
        int rcRule = CalendarUtils.binaryToInt(binaryStr);

        int selctTimes[] = new int[5];
        // Snapshot of the current date and time, used to see whether a one-off alarm's time has
        // already passed today.
        Calendar now = Calendar.getInstance();
        selctTimes[0] = now.get(Calendar.YEAR);
        selctTimes[1] = now.get(Calendar.MONTH) + 1;
        selctTimes[2] = now.get(Calendar.DATE);
        int c_h = now.get(Calendar.HOUR_OF_DAY);
        int c_m = now.get(Calendar.MINUTE);
        selctTimes[3] = c_h;
        selctTimes[4] = c_m;

        int alarmHour = this.alarm.startHour;
        int alarmMinute = this.minuteWheel.getCurrentItem();
        // One-off alarm whose time is earlier than now: its start and end are pinned to today's
        // date, leaving the computed next occurrence to DateRepeatUtils below.
        if ((never_repeat_type == rcRule)
                && ((alarmHour < selctTimes[3]) || (alarmHour == selctTimes[3] && alarmMinute < selctTimes[4]))) {
            alarm.cycleWeek = never_repeat_type;
            alarm.cycle = ONCE_ONLY;
            int[] today = CalendarUtils.getTodayDate();
            alarm.endYear = today[0];
            alarm.endMonth = today[1];
            alarm.endDate = today[2];

            alarm.startYear = alarm.endYear;
            alarm.startMonth = alarm.endMonth;
            alarm.startDate = alarm.endDate;
        } else {
            // Repeating alarm, or a one-off alarm still ahead today. For a one-off only the day of
            // month is set to today; the year and month stay as supplied.
            alarm.cycleWeek = rcRule;
            alarm.cycle = ONLY_REPEAT;
            if (never_repeat_type == rcRule) {
                alarm.cycle = ONCE_ONLY;
                alarm.startDate = Calendar.getInstance().get(Calendar.DATE);
            }
            alarm.endYear = alarm.startYear;
            alarm.endMonth = alarm.startMonth;
            alarm.endDate = alarm.startDate;
        }

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DATE);
        // Computes the next firing day from today, the start date, the cycle and the weekday mask;
        // indices 1 to 3 of the result are read as year, month and day.
        int[] solarDay = DateRepeatUtils.calcIntervalDays(true, curYear, curMonth, curDay, false, alarm.startYear,
                alarm.startMonth, alarm.startDate, alarm.cycle, alarm.cycleWeek);
        Calendar solarCalendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the -1 here and the +1 when reading the month
        // back.
        solarCalendar.set(solarDay[1], solarDay[2] - 1, solarDay[3], alarm.startHour, alarm.startMinute);
        alarm.endYear = solarCalendar.get(Calendar.YEAR);
        alarm.endMonth = solarCalendar.get(Calendar.MONTH) + 1;
        alarm.endDate = solarCalendar.get(Calendar.DATE);
        alarm.endHour = solarCalendar.get(Calendar.HOUR_OF_DAY);
        alarm.endMinute = solarCalendar.get(Calendar.MINUTE);

        // Reuses the calendar set to "now" above, and only year to minute are overwritten before
        // taking the millisecond time of the start.
        calendar.set(alarm.startYear, alarm.startMonth - 1, alarm.startDate, alarm.startHour, alarm.startMinute);
        alarm.time = calendar.getTimeInMillis();

        // Result is discarded; the call comes before the static update and insert calls below.
        CalendarDatabase.getInstance(context);
        alarm.formatVersionCode = 40;
        // Flag 6 marks an update of an existing row and flag 5 a new insert; either way a sync is
        // requested for that event's id.
        if (dataId > 0) {// 修改
            alarm.flag = 6;
            CalendarDatabase.updateCalendarEvent(alarm);
            SynService.requestSync(context, dataId, false);
        } else {// 插入
            alarm.flag = 5;
            // The id returned by the insert is narrowed to int and then used both for the sync
            // request and for scheduling.
            alarm.id = (int) CalendarDatabase.insertCalendarEvent(alarm);
            SynService.requestSync(context, alarm.id, false);
        }

        // Scheduling comes after the write, so the reminder is set for the record just stored; the
        // activity then returns RESULT_OK and closes.
        ReminderManager.getInstance(context).scheduleAlarm(alarm.id, alarm.flag, alarm.lineType, alarm.subCatId);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public final void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);
        // Request code 2 matches the one onClick uses to open the ring picker; a null intent
        // leaves the current ring unchanged.
        if (requestcode == 2) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                ringPath = bundle.getString("ringPath");
                ringTitle = bundle.getString("title");
                // A path with "/" is taken as a real ring file. Titles over 15 characters are cut,
                // so a 20-character title shows its first 15 characters plus "..". Otherwise the
                // default-ring string is both shown and stored.
                if (ringPath.contains("/")) {
                    if (ringTitle.length() > 15) {
                        ringText.setText(ringTitle.substring(0, 15) + "..");
                    } else {
                        ringText.setText(ringTitle);
                    }
                    alarm.ring = ringPath;
                } else {
                    ringText.setText(getResources().getString(R.string.defaultRing));
                    alarm.ring = getResources().getString(R.string.defaultRing);
                }
            }
        }
    }

    @Instrumented
    @Override
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // When pickersEnabled is false every click is ignored. Otherwise the keyboard is hidden
        // first so a dialog or picker does not open over it.
        if (pickersEnabled) {
            CalendarUtils.hideKeyboard(titleEdit);
            if (v == ringItem) {
                Intent ringIntent = new Intent(getActivity(), NewChooseRingActivity.class);
                ringIntent.putExtra("selectedPath", ringPath);
                // The current path is passed in so the picker can mark it, and the answer comes
                // back through onActivityResult with code 2.
                startActivityForResult(ringIntent, 2);
            } else if (v == snoozeLayout) {
                showSnoozeDialog();
            } else if (v == repeatLayout) {
                showRepeatDialog();
            } else if (v == mondayButton) {
                // Each day button toggles its slot in repeatDays (0 for Monday to 6 for Sunday).
                // Accent colour and fake bold mean on, gray3 and normal weight mean off. The
                // summary is then rebuilt from the whole array and the skip-holiday flag.
                if (repeatDays[0]) {
                    repeatDays[0] = false;
                    mondayButton.setTextColor(getResources().getColor(R.color.gray3));
                    mondayButton.getPaint().setFakeBoldText(false);
                } else {
                    repeatDays[0] = true;
                    mondayButton.setTextColor(AppConfig.accentColor);
                    mondayButton.getPaint().setFakeBoldText(true);
                }
                cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                        alarm.skipHoliday == 1 ? true : false));
            } else if (v == tuesdayButton) {
                if (repeatDays[1]) {
                    repeatDays[1] = false;
                    tuesdayButton.setTextColor(getResources().getColor(R.color.gray3));
                    tuesdayButton.getPaint().setFakeBoldText(false);
                } else {
                    repeatDays[1] = true;
                    tuesdayButton.setTextColor(AppConfig.accentColor);
                    tuesdayButton.getPaint().setFakeBoldText(true);
                }
                cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                        alarm.skipHoliday == 1 ? true : false));
            } else if (v == wednesdayButton) {
                if (repeatDays[2]) {
                    repeatDays[2] = false;
                    wednesdayButton.setTextColor(getResources().getColor(R.color.gray3));
                    wednesdayButton.getPaint().setFakeBoldText(false);
                } else {
                    repeatDays[2] = true;
                    wednesdayButton.setTextColor(AppConfig.accentColor);
                    wednesdayButton.getPaint().setFakeBoldText(true);
                }
                cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                        alarm.skipHoliday == 1 ? true : false));
            } else if (v == thursdayButton) {
                if (repeatDays[3]) {
                    repeatDays[3] = false;
                    thursdayButton.setTextColor(getResources().getColor(R.color.gray3));
                    thursdayButton.getPaint().setFakeBoldText(false);
                } else {
                    repeatDays[3] = true;
                    thursdayButton.setTextColor(AppConfig.accentColor);
                    thursdayButton.getPaint().setFakeBoldText(true);
                }
                cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                        alarm.skipHoliday == 1 ? true : false));
            } else if (v == fridayButton) {
                if (repeatDays[4]) {
                    repeatDays[4] = false;
                    fridayButton.setTextColor(getResources().getColor(R.color.gray3));
                    fridayButton.getPaint().setFakeBoldText(false);
                } else {
                    repeatDays[4] = true;
                    fridayButton.setTextColor(AppConfig.accentColor);
                    fridayButton.getPaint().setFakeBoldText(true);
                }
                cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                        alarm.skipHoliday == 1 ? true : false));
            } else if (v == saturdayButton) {
                if (repeatDays[5]) {
                    repeatDays[5] = false;
                    saturdayButton.setTextColor(getResources().getColor(R.color.gray3));
                    saturdayButton.getPaint().setFakeBoldText(false);
                } else {
                    repeatDays[5] = true;
                    saturdayButton.setTextColor(AppConfig.accentColor);
                    saturdayButton.getPaint().setFakeBoldText(true);
                }
                cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                        alarm.skipHoliday == 1 ? true : false));
            } else if (v == sundayButton) {
                if (repeatDays[6]) {
                    repeatDays[6] = false;
                    sundayButton.setTextColor(getResources().getColor(R.color.gray3));
                    sundayButton.getPaint().setFakeBoldText(false);
                } else {
                    repeatDays[6] = true;
                    sundayButton.setTextColor(AppConfig.accentColor);
                    sundayButton.getPaint().setFakeBoldText(true);
                }
                cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                        alarm.skipHoliday == 1 ? true : false));
            }
        }
    }

    /**
     * Restyles the buttons to match an array without changing repeatDays. Indices 0 to 6 map
     * Monday to Sunday, extra entries are ignored, and a shorter array leaves the remaining
     * buttons as they are.
     */
    void updateDayButtons(boolean[] isRepeat) {
        for (int i = 0; i < isRepeat.length; i++) {
            if (i == 0) {
                if (isRepeat[i]) {
                    mondayButton.setTextColor(AppConfig.accentColor);
                    mondayButton.getPaint().setFakeBoldText(true);
                } else {
                    mondayButton.setTextColor(getResources().getColor(R.color.gray3));
                    mondayButton.getPaint().setFakeBoldText(false);
                }
            } else if (i == 1) {
                if (isRepeat[i]) {
                    tuesdayButton.setTextColor(AppConfig.accentColor);
                    tuesdayButton.getPaint().setFakeBoldText(true);
                } else {
                    tuesdayButton.setTextColor(getResources().getColor(R.color.gray3));
                    tuesdayButton.getPaint().setFakeBoldText(false);
                }
            } else if (i == 2) {
                if (isRepeat[i]) {
                    wednesdayButton.setTextColor(AppConfig.accentColor);
                    wednesdayButton.getPaint().setFakeBoldText(true);
                } else {
                    wednesdayButton.setTextColor(getResources().getColor(R.color.gray3));
                    wednesdayButton.getPaint().setFakeBoldText(false);
                }
            } else if (i == 3) {
                if (isRepeat[i]) {
                    thursdayButton.setTextColor(AppConfig.accentColor);
                    thursdayButton.getPaint().setFakeBoldText(true);
                } else {
                    thursdayButton.setTextColor(getResources().getColor(R.color.gray3));
                    thursdayButton.getPaint().setFakeBoldText(false);
                }
            } else if (i == 4) {
                if (isRepeat[i]) {
                    fridayButton.setTextColor(AppConfig.accentColor);
                    fridayButton.getPaint().setFakeBoldText(true);
                } else {
                    fridayButton.setTextColor(getResources().getColor(R.color.gray3));
                    fridayButton.getPaint().setFakeBoldText(false);
                }
            } else if (i == 5) {
                if (isRepeat[i]) {
                    saturdayButton.setTextColor(AppConfig.accentColor);
                    saturdayButton.getPaint().setFakeBoldText(true);
                } else {
                    saturdayButton.setTextColor(getResources().getColor(R.color.gray3));
                    saturdayButton.getPaint().setFakeBoldText(false);
                }
            } else if (i == 6) {
                if (isRepeat[i]) {
                    sundayButton.setTextColor(AppConfig.accentColor);
                    sundayButton.getPaint().setFakeBoldText(true);
                } else {
                    sundayButton.setTextColor(getResources().getColor(R.color.gray3));
                    sundayButton.getPaint().setFakeBoldText(false);
                }
            }

        }
    }

    /**
     * Returns the first run of digits, or an empty string if there is none; for example "15 mins"
     * gives "15".
     */
    public static String extractDigits(String src) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(src);
        if (m.find()) {
            return m.group(0);
        }
        return "";
    }

    /**
     * Maps a repeat-dialog index to preset days: 0 none, 1 all seven, 2 and 3 Monday to Friday,
     * where only 3 sets skipHoliday to 1. Index 4 keeps the current days and opens the weekday
     * row. Any other index changes nothing.
     */
    private void applyRepeatMode(int index) {
        final int NEVER_REPEAT = 0;
        final int EVERY_DAY = 1;
        final int WEEKDAYS = 2;
        final int WORKDAY = 3;
        final int CUSTOM = 4;
        if (index == NEVER_REPEAT) {
            repeatDays = new boolean[] {false, false, false, false, false, false, false};
            alarm.skipHoliday = 0;
            cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                    alarm.skipHoliday == 1 ? true : false));
            // Each preset closes the custom row if it is open, and the flag is reset so a later
            // custom choice expands it again.
            if (daysExpanded) {
                collapseView(daysLayout);
                daysExpanded = false;
            }
        } else if (index == EVERY_DAY) {
            repeatDays = new boolean[] {true, true, true, true, true, true, true};
            alarm.skipHoliday = 0;
            cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                    alarm.skipHoliday == 1 ? true : false));
            if (daysExpanded) {
                collapseView(daysLayout);
                daysExpanded = false;
            }
        } else if (index == WEEKDAYS) {
            repeatDays = new boolean[] {true, true, true, true, true, false, false};
            alarm.skipHoliday = 0;
            cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                    alarm.skipHoliday == 1 ? true : false));
            if (daysExpanded) {
                collapseView(daysLayout);
                daysExpanded = false;
            }
        } else if (index == WORKDAY) {
            repeatDays = new boolean[] {true, true, true, true, true, false, false};
            alarm.skipHoliday = 1;
            cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                    alarm.skipHoliday == 1 ? true : false));
            if (daysExpanded) {
                collapseView(daysLayout);
                daysExpanded = false;
            }
        } else if (index == CUSTOM) {
            alarm.skipHoliday = 0;
            cycleText.setText(AlarmSetting.getRepeatTypeText(repeatDays, ApplicationManager.appContext,
                    alarm.skipHoliday == 1 ? true : false));
            if (!daysExpanded) {
                // Buttons are restyled before the row opens, so it shows the days already held in
                // repeatDays.
                updateDayButtons(repeatDays);
                expandViewAnimation(daysLayout);
                daysExpanded = true;
            }
        }
    }

    private void showSnoozeDialog() {
        ArrayList<ChoiceItem> items = new ArrayList<>();
        ChoiceItem each = null;
        final ChoiceDialog dialog = new ChoiceDialog(getActivity());

        for (int i = 0; i < snoozeChoices.length; ++i) {
            each = new ChoiceItem();
            each.name = snoozeChoices[i];
            // The current choice is found by comparing the item text with snoozeText, so the item
            // marked selected follows the label on screen.
            if (TextUtils.equals(snoozeText.getText(), snoozeChoices[i])) {
                each.selected = true;
            } else {
                each.selected = false;
            }
            items.add(each);
        }
        dialog.setChoices(items);
        dialog.setCallback(new SnoozeSelectListener(this));
        dialog.show();
    }

    private void showRepeatDialog() {
        ArrayList<ChoiceItem> items = new ArrayList<>();
        ChoiceItem each = null;
        final ChoiceDialog dialog = new ChoiceDialog(getActivity());

        for (int i = 0; i < repeatTypes.length; ++i) {
            each = new ChoiceItem();
            each.name = repeatTypes[i];
            // Marks the repeat type whose name equals the summary in cycleText; if the summary
            // matches no type name, none is marked.
            if (TextUtils.equals(cycleText.getText().toString().trim(), repeatTypes[i])) {
                each.selected = true;
            } else {
                each.selected = false;
            }
            items.add(each);
        }
        dialog.setChoices(items);
        dialog.setCallback(new RepeatSelectListener(this));
        dialog.show();
    }

    private void expandViewAnimation(View v) {
        if (v != null) {
            // Both animations use the same height, 56dp converted to pixels plus one, and last
            // animDuration, 300 ms.
            int endHeight = CalendarUtils.dipToPx(context, 56.0F) + 1;
            Animation expandAnimation = new ExpandAnimation(this,v, endHeight);
            expandAnimation.setDuration(animDuration);
            v.startAnimation(expandAnimation);
        }
    }

    private void collapseView(View v) {
        if (v != null) {
            int initHeight = CalendarUtils.dipToPx(context, 56.0F) + 1;
            Animation collapseAnimation = new CollapseAnimation(this,v, initHeight);
            collapseAnimation.setDuration(animDuration);
            v.startAnimation(collapseAnimation);
        }
    }

    // 选择贪睡时间；最后一项为自定义输入
    static void onSnoozeSelected(AlarmSettingFragment fragment, int index) {
        // The last choice opens a free-input dialog whose callback handles the value. Other
        // indices map 1 to 300 s, 2 to 600, 3 to 1800 and 4 to 3600, while 0 or any unlisted index
        // gives 0. snoozeRepeat is not touched here.
        int seconds = 0;
        if (index == fragment.snoozeChoices.length - 1) {
            InputDialog inputDialog = new InputDialog(fragment.getActivity());
            inputDialog.setCallback(new ReminderDurationCallback(fragment));
            inputDialog.setTitleText(fragment.snoozeChoices[fragment.snoozeChoices.length - 1]);
            inputDialog.show();
        } else {
            if (index != 0) {
                if (index == 1) {
                    seconds = 300;
                } else if (index == 2) {
                    seconds = 600;
                } else if (index == 3) {
                    seconds = 1800;
                } else if (index == 4) {
                    seconds = 3600;
                }
            }
            fragment.snoozeSeconds = seconds;
            // Label and seconds are updated together, so reopening the dialog marks the same
            // choice that saveAlarm will store.
            fragment.snoozeText.setText(fragment.snoozeChoices[index]);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics hooks are sent alongside the normal lifecycle calls, here after super.onPause.
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
