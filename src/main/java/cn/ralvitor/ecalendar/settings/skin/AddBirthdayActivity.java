/*
 * Screen for creating or editing a lunar or solar birthday event, saved as a CalendarEvent with
 * subCatId 1003. onCreate either starts a new event, taking its date from the intent or today and
 * its time as 10:00, or loads the row named by the "catid" extra into event and the year, month,
 * day, hour and minute fields. The helper classes in this package share those package-private
 * fields. UiHandler opens the date picker on message 1000 and shows reminder text on 2000,
 * TimeSetAdapter writes picked dates back and calls updateTimeText, and AlertCallback sets isRing
 * and advance. Saving turns the fields into the event's start, time and reminder end fields, then
 * inserts or updates the event and schedules its alarm.
 */
package cn.ralvitor.ecalendar.settings.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.settings.ImportContactBirthdayActivity;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.DatePickerDialog;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.timepicker.AlertTypeDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/**
 * <p>
 * Description: 日历设置模块-添加农历.阳历生日
 * </p>
 */
public class AddBirthdayActivity extends EFragmentActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private View backButton;
    private View saveButton;
    private FrameLayout birthdayLayout;
    private LinearLayout startTimeLayout;
    private LinearLayout alertLayout;
    private TextView startTimeText;
    /**
     * Shows the reminder text; it is set in onCreate and replaced by UiHandler message 2000 after
     * AlertCallback runs.
     */
    TextView noteView;
    EditText nameEdit;
    /**
     * The event being built or edited; AlertCallback writes its isRing and advance directly.
     */
    CalendarEvent event;
    private AlertTypeDialog alertDialog;
    private Activity activity;
    private Context context;
    private CalendarDatabase database;
    /**
     * month is 1-based. year is -1 when the picker hides the year and 0 when a stored event has
     * none, and the picker seeds both cases with the current year.
     */
    int year, month, day;
    /**
     * Start time; new events default to 10:00, and TimeSetAdapter resets it to 10:00 on every
     * pick.
     */
    int hour, minute;
    /**
     * Id of the edited event from the "catid" extra; -1 means a new birthday.
     */
    private int catId;
    DatePickerDialog datePicker;
    /**
     * Holds the time at onCreate and is used only to seed the picker when UiHandler first builds
     * it.
     */
    Calendar calendar;
    private SyncPreferences syncPreferences;
    /**
     * 0表示农历生日,1表示阳历生日;默认是阳历生日
     */
    int calendarType = 1;
    /**
     * Chooses insert or update and flag 5 or 6 on save, and also feeds UiHandler's choice of
     * whether to enable the lunar option.
     */
    boolean isNew = true;
    /** 默认显示年份 */
    boolean yearShown = true;
    /**
     * Handed to the date picker by UiHandler; it copies picked values into this activity's date
     * fields.
     */
    OnValuesChangedListener timeListener = new TimeSetAdapter(this);

    /**
     * Created while the activity is constructed on the main thread, so the picker and
     * reminder-text updates run there.
     */
    Handler handler = new UiHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_birthday);

        activity = this;
        context = getApplicationContext();
        syncPreferences = SyncPreferences.getInstance(getApplicationContext());
        database = CalendarDatabase.getInstance(getApplicationContext());

        calendar = Calendar.getInstance();

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyStatusBarPadding(rootLayout);
        backButton = (View) findViewById(R.id.button_back);
        saveButton = (View) findViewById(R.id.button_save);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.et_birthday_name);
        birthdayLayout = (FrameLayout) findViewById(R.id.fl_birthday);
        birthdayLayout.setOnClickListener(this);
        startTimeLayout = (LinearLayout) findViewById(R.id.linearLayout_task_Stime);
        startTimeLayout.setOnClickListener(this);
        alertLayout = (LinearLayout) findViewById(R.id.alert_id);
        alertLayout.setOnClickListener(this);

        startTimeText = (TextView) findViewById(R.id.textView_task_StimeHourMin1);

        noteView = (TextView) findViewById(R.id.tv_task_noteContent);

        // Opens the keyboard on the name field first thing, for both new and edited events.
        CalendarUtils.showKeyboard(nameEdit);

        if (event == null) {
            event = new CalendarEvent();
        }
        catId = getIntent().getIntExtra("catid", -1);
        if (catId == -1) {
            isNew = true;
            Calendar now = Calendar.getInstance();

            int y = getIntent().getIntExtra("year", 0);
            int m = getIntent().getIntExtra("month", 0);
            int d = getIntent().getIntExtra("date", 0);

            // A date from the intent is used only when year, month and date are all nonzero.
            // Otherwise today is used, with the 0-based Calendar.MONTH shifted by one so January
            // is 1.
            if (y != 0 && m != 0 && d != 0) {
                year = y;
                month = m;
                day = d;
            } else {
                year = now.get(Calendar.YEAR);
                month = now.get(Calendar.MONTH) + 1;
                day = now.get(Calendar.DATE);
            }

            hour = 10;
            minute = 0;

            String trimed = CalendarUtils.formatDate(year, month, day, this);
            startTimeText.setText(trimed.trim());
            // A new event shows the reminder text for the default isRing and advance of a fresh
            // CalendarEvent.
            noteView.setText(CalendarUtils.formatAlert(event.isRing != 0, event.advance));

        } else {
            isNew = false;
            // 编辑生日日程
            CalendarDatabase.getInstance(getApplicationContext());
            // Columns are read by fixed index, so the order here must match the query's column
            // order.
            Cursor c = CalendarDatabase.queryEventById(catId);
            if (c != null && c.moveToFirst()) {
                // The data is read first, so that the row's own columns (its id above all) win.
                event.fromJson(c.getString(25));
                event.id = c.getInt(0);
                event.serverId = c.getString(1);
                event.flag = c.getInt(2);
                event.isSync = c.getInt(3);
                event.txTime = c.getLong(4);
                event.lineType = c.getInt(5);
                // The non-greedy pattern strips markup tags, so "<b>Mom</b>" becomes "Mom".
                event.title = c.getString(6).replaceAll("<.*?>", "");
                event.note = c.getString(7);
                event.catId = c.getInt(8);
                event.isRing = c.getInt(9);
                event.ring = c.getString(10);
                event.isNormal = c.getInt(11);
                event.startYear = c.getInt(12);
                event.startMonth = c.getInt(13);
                event.startDate = c.getInt(14);
                event.startHour = c.getInt(15);
                event.startMinute = c.getInt(16);
                event.endYear = c.getInt(17);
                event.endMonth = c.getInt(18);
                event.endDate = c.getInt(19);
                event.endHour = c.getInt(20);
                event.endMinute = c.getInt(21);
                event.advance = c.getLong(22);
                event.cycle = c.getInt(23);
                event.cycleWeek = c.getInt(24);
                event.data = c.getString(25);
                event.otherData = c.getString(26);
                event.time = c.getLong(27);

                event.subCatId = c.getInt(28);
                event.formatVersionCode = c.getInt(29);

                // A lunar date (isNormal 0) is capped at day 30, the longest a lunar month runs.
                if (event.isNormal == 0 && event.startDate > 30) {
                    event.startDate = 30;
                }

                // Forces cycle to 1 for subCatId 1004 events that have no year.
                if (event.subCatId == 1004 && event.cycle == 0 && event.startYear == 0) {
                    event.cycle = 1;
                }
            }
            if (c != null) {
                c.close();
            }
            final Calendar cd = Calendar.getInstance();

            nameEdit.setText(event.title);
            // Places the cursor after the loaded name.
            nameEdit.setSelection(event.title.length());

            // A stored year of 0 means no year, so the year is hidden and the current year is
            // used for picking.
            if (event.startYear == 0) {
                year = cd.get(Calendar.YEAR);
                yearShown = false;
            } else {
                year = event.startYear;
            }

            month = event.startMonth;
            day = event.startDate;
            hour = event.startHour;
            minute = event.startMinute;

            // isNormal carries the same meaning as calendarType: 0 is lunar and 1 is solar.
            calendarType = event.isNormal;
            noteView.setText(CalendarUtils.formatAlert(event.isRing != 0, event.advance));
            // Unlike the new-event path, this honours yearShown, so a yearless birthday is shown
            // without a year.
            updateTimeText();
        }
    }

    /**
     * A year of -1 means the year is hidden. The lunar text is built from the year plus the "nian"
     * string and the month-day; the solar text uses formatDate with the year on or off.
     */
    final void updateTimeText() {
        String text;
        if (calendarType == 0) {
            // 农历生日
            if (yearShown && year != -1) {
                text = year + context.getString(R.string.nian) + CalendarUtils.formatMonthDay(month, day, 0);
            } else {
                text = CalendarUtils.formatMonthDay(month, day, 0);
            }
        } else {
            // 阳历生日
            if (yearShown && year != -1) {
                text = CalendarUtils.formatDate(this, false, true, true, year, month, day);
            } else {
                text = CalendarUtils.formatDate(this, false, false, true, year, month, day);
            }
        }
        startTimeText.setText(text.trim());
    }

    @Override
    protected final void onBackPressedHook() {
        // 收起软键盘
        CalendarUtils.hideKeyboard(nameEdit);
    }

    @Override
    public final boolean isGestureEnabled() {
        // 禁用手势退出
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent hook before any handling.
        VdsAgent.onClick(this, v);
        if (v == backButton) {
            finishWithCallback();
        } else if (v == saveButton) {
            // 收起软键盘
            CalendarUtils.hideKeyboard(nameEdit);
            // A name of only spaces counts as empty. The dialog's positive button leaves without
            // saving through BackClickListener, and the negative one reopens the keyboard through
            // ClearNameListener.
            if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                // 当联系人为空时弹出提示框
                CustomDialog dialog = new CustomDialog(this);
                dialog.setMessage(getResources().getString(R.string.no_birth_name));
                dialog.setPositiveButton(getResources().getString(R.string.giveUp), new BackClickListener(this));
                dialog.setNegativeButton(getResources().getString(R.string.input), new ClearNameListener(this));
                dialog.show();
            } else {
                if (event == null) {
                    event = new CalendarEvent();
                }

                final Calendar cd = Calendar.getInstance();
                event.isSync = 0;
                event.lineType = 2;

                if (isNew) {
                    event.flag = 5;

                } else {
                    event.flag = 6;
                }

                // 设置联系人
                event.title = nameEdit.getText().toString().trim();
                // 设置日历类型
                event.isNormal = calendarType;

                // A year hidden in the picker is -1 already; a stored year of 0 stays 0.
                if (!yearShown && year > 0) {
                    year = 0;
                }
                event.startYear = year;
                event.startMonth = month;
                event.startDate = day;
                event.startHour = hour;
                event.startMinute = minute;

                // Calendar months are 0-based, so month 3 is set as 2; event.time is the event's
                // own start, before any reminder advance.
                cd.set(year, month - 1, day, hour, minute);
                event.time = cd.getTimeInMillis();

                // 结合用户设置的提醒规则，计算提醒时间
                cd.setTimeInMillis(cd.getTimeInMillis() - event.advance * 1000L);

                // 计算最新的提醒时间
                int[] rt;
                final Calendar now = Calendar.getInstance();
                // rt holds the reminder's year, month, day, hour and minute. For solar events
                // shiftDateBySeconds shifts the start by the advance, using the current year when
                // none is set.
                if (event.isNormal == 1) {
                    rt = DateRepeatUtils.shiftDateBySeconds(year > 0 ? year : now.get(Calendar.YEAR), month, day, hour,
                        minute, (int) event.advance);
                } else {
                    int lunarYear = year > 0 ? year : now.get(Calendar.YEAR);
                    int advanceSeconds = (int) event.advance;
                    // 农历转公历后减去提前量，再转回农历
                    CnNongLiManager manager = new CnNongLiManager();
                    long[] solarDate = manager.nongliToGongli(lunarYear, month, day, false);
                    Calendar alertCalendar = Calendar.getInstance();
                    alertCalendar.set((int) solarDate[0], (int) solarDate[1] - 1, (int) solarDate[2], hour, minute, 0);
                    alertCalendar.add(Calendar.SECOND, -advanceSeconds);
                    long[] lunarDate = manager.calGongliToNongli(alertCalendar.get(Calendar.YEAR),
                        alertCalendar.get(Calendar.MONTH) + 1, alertCalendar.get(Calendar.DATE));
                    rt = new int[] { (int) lunarDate[0], (int) lunarDate[1], (int) lunarDate[2],
                        alertCalendar.get(Calendar.HOUR_OF_DAY), alertCalendar.get(Calendar.MINUTE) };
                }

                // When there is no year, endYear is stored as 0 rather than the computed year.
                if (year <= 0) {
                    event.endYear = 0;
                } else {
                    event.endYear = rt[0];
                }

                event.endMonth = rt[1];
                event.endDate = rt[2];
                event.endHour = rt[3];
                event.endMinute = rt[4];
                // Every save sets cycle to 1 and cycleWeek to 0, whatever the loaded event held.
                event.cycle = 1;

                event.cycleWeek = 0;
                event.subCatId = 1003;
                // Serialized only after every field is set, because onCreate rebuilds an edited
                // event by reading this data back with fromJson.
                event.data = event.toJson();

                // 保存
                long ret;
                if (isNew) {
                    // creatorUid is set only for a logged-in user.
                    if (LoginManager.isLoggedIn(context)) {
                        event.creatorUid = SyncPreferences.getInstance(AddBirthdayActivity.this).getUserId();
                    }
                    event.createTime = System.currentTimeMillis();
                    event.lastModified = event.createTime;
                    ret = CalendarDatabase.insertCalendarEvent(event);
                } else {
                    event.lastModified = System.currentTimeMillis();
                    ret = CalendarDatabase.updateCalendarEvent(event);
                }

                // The alarm is scheduled only when the insert or update reports a positive result.
                if (ret > 0) {
                    // 安排闹钟
                    ReminderManager.getInstance(getApplicationContext()).scheduleAlarm(event.id, event.flag, event.lineType,
                        event.subCatId);
                }

                setResult(Activity.RESULT_OK);
                finishWithCallback();
            }

        } else if (v == startTimeLayout) {
            // Focus leaves the name field and the keyboard is hidden before UiHandler opens the
            // picker on message 1000.
            startTimeLayout.requestFocus();
            CalendarUtils.hideKeyboard(nameEdit);
            handler.sendEmptyMessage(1000);
        } else if (v == alertLayout) {
            // 收起软键盘
            CalendarUtils.hideKeyboard(nameEdit);
            // Built once and reused; AlertCallback receives the choice and posts the new text as
            // message 2000.
            if (alertDialog == null) {
                alertDialog = new AlertTypeDialog(this);
                alertDialog.setListener(new AlertCallback(this));
            }

            // isRing 0 preselects -1, which is the same id AlertCallback treats as no reminder.
            if (event.isRing == 0) {
                alertDialog.setSelectedTime(-1L);
            } else {
                alertDialog.setSelectedTime(event.advance);
            }
            alertDialog.show();
        } else if (v == birthdayLayout) {
            // 从手机通讯录导入生日
            startActivity(new Intent(this, ImportContactBirthdayActivity.class));
        }
    }
}
