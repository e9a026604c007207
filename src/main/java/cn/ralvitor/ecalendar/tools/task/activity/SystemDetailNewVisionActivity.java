/*
 * Shows one system-calendar event in a detail card and lets the user edit its title, remark,
 * address and times. onCreate copies the launching intent's extras into calendarEvent and asks
 * TaskReminderManager for the matching instance through taskListener, and the cover view sits over
 * the card until refreshViews runs. Edits come back through onActivityResult and applyPickedTime,
 * each writing into the shared eventData. Accepted title, remark and address results set
 * dataChanged. onDestroy turns eventData into a TaskData and saves it only when that flag is set,
 * so edits are written when the activity is torn down rather than at each change.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.holder.DataChangedEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DetailStats;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskCallback;
import cn.ralvitor.ecalendar.tools.task.calendar.CalendarEventHelper;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskData;
import cn.ralvitor.ecalendar.tools.task.calendar.TaskReminderManager;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationSearchDialog;
import cn.ralvitor.ecalendar.ui.timepicker.AlertSelectListener;
import cn.ralvitor.ecalendar.ui.timepicker.TimePickerDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public class SystemDetailNewVisionActivity extends EFragmentActivity implements View.OnClickListener {
    Context context;
    Activity activity;
    /**
     * Holds the event being shown and edited; it starts empty, refreshViews renders it and
     * onDestroy saves it.
     */
    ScheduleEvent eventData = new ScheduleEvent();
    private RelativeLayout rootLayout;
    private View coverView;
    private ImageView deleteButton;
    private ImageView closeButton;
    private TextView startDateText;
    private TextView startTimeText;
    private TextView endDateText;
    private TextView endTimeText;
    private TextView allDayText;
    private TextView sameDayText;
    private ImageView timeIndicator;
    private RelativeLayout timeInfoLayout;
    private TextView ampmLeftText;
    private TextView ampmRightText;
    private RelativeLayout remarkLayout;
    private TextView remarkText;
    private RelativeLayout locationLayout;
    TextView addressText;
    private TextView contentText;
    private RelativeLayout alertLayout;
    private TextView alertDetailText;
    private RelativeLayout repeatLayout;
    private TextView repeatDetailText;
    private Typeface typeface;
    private LocationSearchDialog locationDialog;
    private TimePickerDialog timeDialog;
    private CustomDialog messageDialog;

    // Applies the dates and times chosen in the time picker; months in the arrays are 1-based
    static void applyPickedTime(SystemDetailNewVisionActivity activity, boolean allDay, int[] startDate, int[] endDate,
            int[] startTime, int[] endTime) {
        activity.eventData.startYear = startDate[0];
        activity.eventData.startMonth = startDate[1];
        activity.eventData.startDate = startDate[2];
        activity.eventData.startHour = startTime[0];
        activity.eventData.startMinute = startTime[1];
        activity.eventData.year = endDate[0];
        activity.eventData.month = endDate[1];
        activity.eventData.date = endDate[2];
        activity.eventData.hour = endTime[0];
        activity.eventData.minute = endTime[1];
        // The boolean flag and the integer allDay (1 or 0) are set together so both readings of
        // all-day agree.
        activity.eventData.legacyFlag = allDay;
        activity.eventData.allDay = allDay ? 1 : 0;
        // Calendar months are 0-based while the stored month is 1-based, so one is subtracted; for
        // example a picked month of 3 becomes index 2.
        Calendar calendar = Calendar.getInstance();
        calendar.set(activity.eventData.startYear, activity.eventData.startMonth - 1, activity.eventData.startDate,
                activity.eventData.startHour, activity.eventData.startMinute);
        activity.eventData.time = calendar.getTimeInMillis();
        // endMillis is refreshed through getEndMillis only after every field is assigned, and
        // refreshViews then redraws the card from the updated fields.
        activity.eventData.endMillis = activity.eventData.getEndMillis();
        activity.refreshViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = getApplicationContext();

        // Roboto is loaded once here and reused by setTimeStyle for timed events.
        typeface = Typeface.createFromAsset(context.getResources().getAssets(), "roboto.ttf");
        setContentView(R.layout.activity_system_detail);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        applyStatusBarPadding(rootLayout);

        coverView = findViewById(R.id.view_cover);
        // The cover stays visible and takes taps until refreshViews hides it; its clicks reach
        // onClick but match no case there, so they do nothing.
        coverView.setVisibility(View.VISIBLE);
        coverView.setOnClickListener(this);

        deleteButton = (ImageView) findViewById(R.id.iv_del);
        deleteButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        timeInfoLayout = (RelativeLayout) findViewById(R.id.rl_time_info);
        timeInfoLayout.setOnClickListener(this);
        ampmLeftText = (TextView) findViewById(R.id.tv_ampm_left);
        ampmRightText = (TextView) findViewById(R.id.tv_ampm_right);

        remarkLayout = (RelativeLayout) findViewById(R.id.rl_remark);
        remarkLayout.setOnClickListener(this);
        remarkText = (TextView) findViewById(R.id.tv_remark_content);
        remarkText.setOnClickListener(this);
        locationLayout = (RelativeLayout) findViewById(R.id.rl_location_text);
        locationLayout.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.tv_simple_address);

        startDateText = (TextView) findViewById(R.id.tv_start_date);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        endDateText = (TextView) findViewById(R.id.tv_end_date);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);

        contentText = (TextView) findViewById(R.id.tv_content);
        contentText.setOnClickListener(this);
        allDayText = (TextView) findViewById(R.id.tv_all_day);
        sameDayText = (TextView) findViewById(R.id.tv_same_day);
        timeIndicator = (ImageView) findViewById(R.id.iv_time_indicator);

        addressText = (TextView) findViewById(R.id.tv_simple_address);

        alertLayout = (RelativeLayout) findViewById(R.id.rl_alert);
        alertLayout.setOnClickListener(this);
        repeatLayout = (RelativeLayout) findViewById(R.id.rl_repeat_text);
        repeatLayout.setOnClickListener(this);

        alertDetailText = (TextView) findViewById(R.id.tv_alert_detail);
        repeatDetailText = (TextView) findViewById(R.id.tv_repeat_detail);


        Intent intent = getIntent();

        // The query result is delivered to taskListener; calendarEvent is filled first because its
        // id and dtStart select the instance to load.
        taskManager = new TaskReminderManager(activity);
        calendarEvent = new SystemCalendarEvent();
        // Missing extras default to 0 or false.
        calendarEvent.startMillis = intent.getLongExtra("startMillis", 0);
        calendarEvent.id = intent.getLongExtra("id", 0);
        calendarEvent.color = intent.getIntExtra("color", 0);
        calendarEvent.endMillis = intent.getLongExtra("endMillis", 0);
        calendarEvent.hasAlarm = intent.getBooleanExtra("hasAlarm", false);
        calendarEvent.calendarId = intent.getLongExtra("calendarId", 0);
        calendarEvent.dtStart = intent.getLongExtra("dtStart", 0);
        taskManager.queryInstances(taskListener, calendarEvent.id, calendarEvent.dtStart);
    }

    /**
     * Redraws the whole card from eventData and drops the cover. Every path through the branches
     * below sets the visibility of each time-related view, so it can be called again after any
     * edit without leftovers from the previous layout.
     */
    public final void refreshViews() {
        coverView.setVisibility(View.GONE);
        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.priority_4));

        contentText.setText(eventData.title);

        // Start and end dates are compared later as formatted strings, so two days count as the
        // same only when their formatted text matches.
        String startDate = CalendarUtils.formatDate(context, true, false, true, eventData.startYear, eventData.startMonth, eventData.startDate);
        String startTime = TaskHelper.formatTime(eventData.startHour, eventData.startMinute);
        String endDate = CalendarUtils.formatDate(context, true, false, true, eventData.year, eventData.month, eventData.date);
        String endTime = TaskHelper.formatTime(eventData.hour, eventData.minute);


        // All-day layout: dates take the place of clock times in the time slots, and the label
        // above shows the all-day text.
        if (eventData.isAlarmFlag()) {
            ampmLeftText.setVisibility(View.GONE);
            ampmRightText.setVisibility(View.GONE);
            startDateText.setVisibility(View.INVISIBLE);
            endDateText.setVisibility(View.INVISIBLE);

            sameDayText.setVisibility(View.VISIBLE);
            sameDayText.setText(R.string.all_day_task);

            // A single-day all-day event shows one date in allDayText with no arrow; a multi-day
            // one shows start and end dates in the time views with the smaller bold style.
            if (startDate.equals(endDate)) {
                timeIndicator.setVisibility(View.GONE);
                startTimeText.setVisibility(View.INVISIBLE);
                endTimeText.setVisibility(View.INVISIBLE);

                allDayText.setText(startDate);
                allDayText.setVisibility(View.VISIBLE);
            } else {
                timeIndicator.setVisibility(View.VISIBLE);
                startTimeText.setText(startDate);
                startTimeText.setVisibility(View.VISIBLE);
                endTimeText.setText(endDate);
                endTimeText.setVisibility(View.VISIBLE);

                setTimeStyle(false);
                allDayText.setVisibility(View.INVISIBLE);
            }
        } else {
            // Timed layout: large Roboto clock times under their dates; sameDayText gets the start
            // date but is hidden at the end of this branch.
            setTimeStyle(true);

            allDayText.setVisibility(View.INVISIBLE);

            timeIndicator.setVisibility(View.VISIBLE);
            startTimeText.setVisibility(View.VISIBLE);
            endTimeText.setVisibility(View.VISIBLE);

            sameDayText.setText(startDate);
            startDateText.setText(startDate);
            startTimeText.setText(startTime);
            endDateText.setText(endDate);
            endTimeText.setText(endTime);

            // AM/PM labels appear only in 12-hour mode; an hour below 12 reads as AM, so hour 11
            // gives AM and hour 13 gives PM.
            if (!DateFormat.is24HourFormat(ApplicationManager.appContext)) {
                ampmLeftText.setVisibility(View.VISIBLE);
                ampmLeftText.setText(eventData.startHour < 12 ? R.string.am : R.string.pm);
                ampmRightText.setVisibility(View.VISIBLE);
                ampmRightText.setText(eventData.hour < 12 ? R.string.am : R.string.pm);
            } else {
                ampmLeftText.setVisibility(View.GONE);
                ampmRightText.setVisibility(View.GONE);
            }

            startDateText.setVisibility(View.VISIBLE);
            endDateText.setVisibility(View.VISIBLE);
            sameDayText.setVisibility(View.INVISIBLE);
        }

        String alerName;
        // All-day events take their reminder text from advance and timed events from advances; any
        // nonzero isRing counts as ringing.
        if (eventData.isAlarmFlag()) {
            alerName = CalendarUtils.formatAlertText(eventData.isRing != 0, eventData.advance);
        } else {
            alerName = CalendarUtils.formatAlertText(eventData.isRing != 0, eventData.advances);
        }
        alertDetailText.setText(alerName);

        String repeatName = CalendarUtils.formatRepeat(eventData.cycle, eventData.cycleWeek, true);
        repeatDetailText.setText(repeatName);

        // The remark row is hidden when repeatText is null or empty.
        if (!TextUtils.isEmpty(eventData.repeatText)) {
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(eventData.repeatText);
        } else {
            remarkText.setVisibility(View.GONE);
        }

        addressText.setText(eventData.address);
    }

    /**
     * Switches the time views between the timed style (Roboto, 24dip, arrow 34dip from the top)
     * and the all-day date style (bold default, 22dip, arrow 39dip). The layout params are edited
     * in place and set back on the view so the new margin is applied.
     */
    private void setTimeStyle(boolean isEvent) {
        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) timeIndicator.getLayoutParams());
        if (isEvent) {
            startTimeText.setTypeface(typeface);
            endTimeText.setTypeface(typeface);
            startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

            lp.setMargins(0, CalendarUtils.dipToPx(context, 34.0F), 0, 0);
            timeIndicator.setLayoutParams(lp);
        } else {
            startTimeText.setTypeface(Typeface.DEFAULT_BOLD);
            endTimeText.setTypeface(Typeface.DEFAULT_BOLD);
            startTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            lp.setMargins(0, CalendarUtils.dipToPx(context, 39.0F), 0, 0);
            timeIndicator.setLayoutParams(lp);
        }
    }

    @Override
    protected final boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    public final int getStatusBarColor() {
        return getResources().getColor(R.color.trans);
    }

    int pendingEditCode = -1;

    /**
     * Reuses one warning dialog built on first use; only the message changes between calls.
     */
    private void showWarning(String warning) {
        if (messageDialog == null) {
            messageDialog = new CustomDialog(activity);
            messageDialog.setTitle(R.string.warn);
            messageDialog.setPositiveButton(R.string.btn_ok, new SystemDetailClickListener(this));
        }
        messageDialog.setMessage(warning);
        messageDialog.show();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_del:
                // Deletion goes through the manager, and what follows it is left to
                // SystemDetailSaveRunnable.
                taskManager.deleteEvent(calendarEvent, new SystemDetailSaveRunnable(this));
                break;
            case R.id.iv_close:
                // Finishing leads to onDestroy, which saves pending edits when dataChanged is set.
                activity.finish();
                break;
            // Repeat and reminder rows cannot be edited for system events; they only show a
            // warning.
            case R.id.rl_repeat_text:
                showWarning(context.getString(R.string.canot_edit_sys_task_repeat_type));
                break;
            case R.id.rl_alert:
                showWarning(context.getString(R.string.canot_edit_sys_task_alert_type));
                break;
            case R.id.rl_remark:
            case R.id.tv_remark_content:
                // Request codes 111, 444 and 222 are matched in onActivityResult to route the
                // returned text to remark, title or address.
                InputContentActivity.start(activity, 111, eventData.repeatText, context.getString(R.string.task_remark), -1, true);
                break;
            case R.id.tv_content:
                InputContentActivity.start(activity, 444, eventData.title, context.getString(R.string.task_title), -1, false);
                break;
            case R.id.rl_location_text:
                if (ApplicationManager.internationalService) {
                    InputContentActivity.start(activity, 222, eventData.address, context.getString(R.string.address), -1, true);
                } else {
                    if (locationDialog == null) {
                        locationDialog = new LocationSearchDialog(activity);
                        locationDialog.setLocationListener(new LocationPickCallback(this));
                    }
                    String address = "";
                    if (!TextUtils.isEmpty(eventData.address)) {
                        address = eventData.address;
                    }
                    // The placeholder text shown for an empty address is not passed on as a search
                    // keyword.
                    if (activity.getResources().getString(R.string.add_location).equals(address)) {
                        address = "";
                    }
                    locationDialog.showWithKeyword(address);
                }
                break;
            case R.id.rl_time_info:
                if (timeDialog == null) {
                    // Built once, so setSelectedIndex runs only on that first build; the times are
                    // passed again on every open so the picker starts from the current eventData.
                    timeDialog = new TimePickerDialog(activity, new TimePickCallback(this));
                    timeDialog.setSelectedIndex(eventData.id);
                }
                timeDialog.showWithTimes(eventData.time, eventData.getEndMillis(), eventData.isAlarmFlag());
                DetailStats.logEvent("timeBanner", "timeClick");
                break;
        }
    }

    SystemCalendarEvent calendarEvent;
    TaskData taskData;
    TaskReminderManager taskManager;
    private TaskCallback taskListener = new CalendarQueryCallback(this);

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

    /**
     * Set by each accepted text edit in onActivityResult and read in onDestroy to decide whether
     * to save.
     */
    public boolean dataChanged = false;

    @Override
    protected void onDestroy() {
        if (dataChanged) {
            MLog.e("trigger save");
            final ScheduleEvent eventData = this.eventData;
            TaskData newTask = new TaskData(context);
            CalendarEventHelper.fillTaskFromEvent(newTask, eventData);
            // When the query produced taskData, its ids and account are copied over so the save
            // refers to that existing event; saveTasks also receives the old taskData, which is
            // still null if no instance was loaded.
            if (taskData != null) {
                newTask.eventId = taskData.eventId;
                newTask.calendarId = taskData.calendarId;
                newTask.instanceId = taskData.instanceId;
                newTask.accountName = taskData.accountName;
            }
            taskManager.saveTasks(newTask, taskData);
            // The shared cache is cleared and DataChangedEvent(9) is posted on the default
            // EventBus for its subscribers.
            CalendarDataCache.clearCache();
            EventBus.getDefault().post(new DataChangedEvent(9));
        }
        super.onDestroy();
    }

    private AlertSelectListener calendarChangeListener = new AlertSettingCallback(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave dataChanged untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111) {
                dataChanged = true;
                eventData.repeatText = data.getStringExtra("result");
                if (!TextUtils.isEmpty(eventData.repeatText)) {
                    remarkText.setVisibility(View.VISIBLE);
                    remarkText.setText(eventData.repeatText);
                } else {
                    remarkText.setVisibility(View.GONE);
                }
            } else if (requestCode == 444) {
                dataChanged = true;
                String result = data.getStringExtra("result");
                eventData.title = result;
                contentText.setText(result);
            } else if (requestCode == 222) {
                dataChanged = true;
                String result = data.getStringExtra("result");
                eventData.address = result;
                // A typed address comes with no map point, so both coordinates are reset to
                // Integer.MIN_VALUE instead of keeping those from an earlier location.
                eventData.mapX = Integer.MIN_VALUE;
                eventData.mapY = Integer.MIN_VALUE;
                addressText.setText(result);
            }
        }
    }

    Handler handler = new SystemDetailHandler(this);
}
