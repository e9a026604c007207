/*
 * Builds and runs the header of a task detail screen: it inflates the layout, shows the task's
 * title, priority color, start and end time, alert, repeat rule, location and invited people, and
 * routes clicks to edit dialogs or other activities. Edits change the shared ScheduleEvent and set
 * dirty, and for users allowed to edit, title, priority, place, time and completion changes are
 * also sent at once through submitField, which hands modifiedFields to ActiveManager. saveTask
 * writes the event to the local database, requests a sync and schedules its alarm, while
 * syncContactsToServer diffs local contacts against the JSON snapshot taken in loadTaskData.
 * Callers must call setContacts, setContainer, setCallback, bindSyncer and loadTaskData before the
 * paths that use those fields run.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.EditTaskTitleAndPrioActivity;
import cn.ralvitor.ecalendar.InputContentActivity;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.ExtendUpdateBatch;
import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.social.ActiveManager;
import cn.ralvitor.ecalendar.social.InviteManager;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DetailStats;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginGuideActivity;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.tools.task.activity.MembersActivity;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;
import cn.ralvitor.ecalendar.ui.ContactAvatarLayouts;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.LocationSearchDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.RingStateTask;
import cn.ralvitor.ecalendar.ui.base.views.LoadingView;
import cn.ralvitor.ecalendar.ui.timepicker.AlertSelectListener;
import cn.ralvitor.ecalendar.ui.timepicker.AlertTypeDialog;
import cn.ralvitor.ecalendar.ui.timepicker.NormalAlertTypeDialog;
import cn.ralvitor.ecalendar.ui.timepicker.CycleChooseDialog;
import cn.ralvitor.ecalendar.ui.timepicker.TimePickerDialog;

import com.nineoldandroids.animation.ValueAnimator;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskDetailHeader implements View.OnClickListener {
    private View peopleDivider;
    private ETNetworkImageView locationMap;
    private RelativeLayout txtContainer;
    private TextView locationText, simpleAddressText;
    /**
     * Extra fields waiting to go out with the next submitField call; submitField sends a copy
     * together with its own key and then empties the map, so entries put here without a following
     * submitField stay pending.
     */
    public HashMap<String, String> modifiedFields = new HashMap<String, String>();
    /**
     * Contacts as last loaded from task.peoples in loadTaskData, used as the server-side baseline
     * by resetContactsFromCloud and syncContactsToServer; it stays null if that parse fails, and
     * the loops then treat it as empty.
     */
    JSONArray contactJson;
    LoadingView loadingView;
    private CustomDialog permissionDialog;
    private NormalAlertTypeDialog alertDialog;
    private AlertTypeDialog allDayAlertDialog;
    private TimePickerDialog timeDialog;
    /**
     * Shared list that updateContacts clears and refills in place; it must be set through
     * setContacts before refreshDisplay runs, and saveTask serializes it back into task.peoples.
     */
    private ArrayList<ContactBean> contacts;
    CustomDialog noticeDialog;
    private CycleChooseDialog repeatDialog;
    private LocationSearchDialog locationDialog;
    /**
     * Kept as a field, though the lunar conversion in onClick builds its own CnNongLiManager.
     */
    CnNongLiManager lunarManager = new CnNongLiManager();
    private CustomDialog repeatWarnDialog;
    private AlertSelectListener alertListener = new AlertCallback(this);
    public Handler handler = new Handler();
    private RelativeLayout locationTextLayout;
    private RelativeLayout locationLayout;
    private View locationDivider;
    private TextView repeatDetail;
    private RelativeLayout repeatLayout;
    private RelativeLayout alertLayout;
    private TextView alertDetail;
    private ImageView commentIcon;
    private ImageView contactIcon;
    private ImageView locationIcon;
    RelativeLayout timeInfoLayout;
    private TextView ampmLeft;
    private TextView ampmRight;
    private TextView startDate;
    private TextView startTime;
    private TextView endDate;
    private TextView endTime;
    private TextView allDayText;
    private TextView sameDayText;
    private TextView contentText;
    ScrollStateListener callback;
    private TextView peopleSummary;
    private LinearLayout contactLayout;
    ActiveManager taskSender;
    ImageView timeIndicator;
    private Typeface robotoTypeface;
    private View headerView;
    Context context;
    private ViewGroup container;
    /**
     * Read by saveTask: while true the saved event is marked as not yet synced.
     */
    boolean requestInFlight = false;
    ScheduleEvent task;
    /**
     * lastSnapshot is the extend-update JSON that commitContacts last sent or loadTaskData started
     * from; ownerUid decides which user's completion state colors the header.
     */
    private String lastSnapshot, ownerUid;
    /**
     * Set by every local edit and cleared by saveTask; commitContacts saves only when it is true.
     */
    public boolean dirty = false;
    private InviteManager taskSyncer;
    /**
     * Reused by saveTask to rebuild task.time from the start fields.
     */
    private Calendar calendar;
    Activity activity;

    /**
     * Applies a new start and end from the time picker to the task, redraws, and for editors sends
     * the "time" field, bundling extra fields when the repeat rule was reset or the start day
     * moved. Day arrays are year, month, day with 1-based months and clock arrays are hour,
     * minute.
     */
    static void applyTimeChange(TaskDetailHeader header, boolean allDay, int[] startDay, int[] endDay,
            int[] startClock, int[] endClock, boolean repeatReset) {
        header.dirty = true;
        ScheduleEvent event = header.task;
        boolean startDayChanged;
        // Completion dates belong to the old start day, so they are cleared only when year, month
        // or day actually differs; a change of clock time alone keeps them.
        if (event.startYear == startDay[0] && event.startMonth == startDay[1] && event.startDate == startDay[2]) {
            startDayChanged = false;
        } else {
            event.completeDates.clear();
            startDayChanged = true;
        }
        event.startYear = startDay[0];
        event.startMonth = startDay[1];
        event.startDate = startDay[2];
        event.startHour = startClock[0];
        event.startMinute = startClock[1];
        event.year = endDay[0];
        event.month = endDay[1];
        event.date = endDay[2];
        event.hour = endClock[0];
        event.minute = endClock[1];
        event.allDay = allDay ? 1 : 0;
        // The event stores 1-based months while Calendar uses 0-based ones, so startMonth 3 is set
        // as month 2, which is March.
        Calendar cal = Calendar.getInstance();
        cal.set(event.startYear, event.startMonth - 1, event.startDate, event.startHour, event.startMinute);
        event.time = cal.getTimeInMillis();
        event.endMillis = event.getEndMillis();
        header.refreshDisplay();
        if (event.canEdit(header.context) && TaskHelper.ensureTaskTitle(header.context, event)) {
            // These puts only queue fields; submitField below sends them in the same batch as
            // "time" and then clears the map. A repeat reset takes precedence and already includes
            // the empty completion list.
            if (repeatReset) {
                header.modifiedFields.put("stop_date", "" + event.stopDate);
                header.modifiedFields.put("completeDateArr", "" + new JSONArray().toString());
                header.modifiedFields.put("repeat_type", TaskHelper.getFieldValueJson("repeat_type", event));
            } else if (startDayChanged) {
                header.modifiedFields.put("completeDateArr", "" + new JSONArray().toString());
            }
            header.submitField("time", TaskHelper.getFieldValueJson("time", event));
        }
    }

    /**
     * Rebuilds the displayed contacts from the snapshot taken in loadTaskData, throwing away local
     * additions or removals; entries that fail to parse are skipped and every other entry is
     * marked with status 2.
     */
    static void resetContactsFromCloud(TaskDetailHeader header) {
        ArrayList<ContactBean> cloudContacts = new ArrayList<ContactBean>();
        int jsonSize = header.contactJson != null ? header.contactJson.length() : 0;
        for (int i = 0; i < jsonSize; i++) {
            try {
                ContactBean contact = new ContactBean();
                contact.jsonObj2bean(header.contactJson.getJSONObject(i));
                contact.status = 2;
                cloudContacts.add(contact);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        header.updateContacts(cloudContacts);
    }

    /**
     * Shows a one-time popup pointing at the time indicator, then stores "1" under
     * editTimeTipShown so later calls do nothing.
     */
    static void showEditTimeTip(TaskDetailHeader header) {
        // shown only once, and only to users who may edit the task
        if (header.task.canEdit(header.context)
                && !"1".equals(CalendarPrefs.getInstance(header.context).getStringPref("editTimeTipShown"))) {
            RingStateTask tipPopup = new RingStateTask(header.context, header.context.getString(R.string.edit_time));
            tipPopup.setClickListener(new EditTimeTipListener(header));
            tipPopup.show(header.timeIndicator, false);
            CalendarPrefs.getInstance(header.context).putStringPref("editTimeTipShown", "1");
        }
    }

    /**
     * Inflates the header layout with no parent, finds every view it updates later and registers
     * this object as the click listener of the clickable ones; no task data is shown until
     * loadTaskData runs.
     */
    public TaskDetailHeader(Activity activity, ScheduleEvent event, String ownerUid) {
        context = activity.getBaseContext();
        this.activity = activity;
        this.task = event;
        calendar = Calendar.getInstance();
        this.ownerUid = ownerUid;
        // The roboto.ttf asset must exist, since createFromAsset fails when it is missing; the
        // typeface is applied to clock times by setTimeTextStyle.
        robotoTypeface = Typeface.createFromAsset(context.getResources().getAssets(), "roboto.ttf");
        taskSender = new ActiveManager(context);
        // Detail results from ActiveManager, such as those started by sendComment, come back
        // through TaskSendCallback.
        taskSender.setDetailListener(new TaskSendCallback(this));
        headerView = LayoutInflater.from(this.activity).inflate(R.layout.header_task_detail, null);
        commentIcon = (ImageView) headerView.findViewById(R.id.iv_go_comment);
        commentIcon.setOnClickListener(this);
        contactIcon = (ImageView) headerView.findViewById(R.id.iv_contact);
        contactIcon.setOnClickListener(this);
        locationIcon = (ImageView) headerView.findViewById(R.id.iv_location);
        locationIcon.setOnClickListener(this);
        locationTextLayout = (RelativeLayout) headerView.findViewById(R.id.rl_location_text);
        locationTextLayout.setOnClickListener(this);
        locationLayout = (RelativeLayout) headerView.findViewById(R.id.rl_location);
        locationLayout.setOnClickListener(this);
        locationDivider = headerView.findViewById(R.id.divider_location);
        peopleDivider = headerView.findViewById(R.id.divider4people);
        locationMap = (ETNetworkImageView) headerView.findViewById(R.id.iv_location_pic);
        locationMap.setOnClickListener(this);
        txtContainer = (RelativeLayout) headerView.findViewById(R.id.rl_txt_container);
        txtContainer.setOnClickListener(this);
        locationText = (TextView) headerView.findViewById(R.id.tv_location);
        locationText.setOnClickListener(this);
        simpleAddressText = (TextView) headerView.findViewById(R.id.tv_simple_address);
        simpleAddressText.setOnClickListener(this);
        contactLayout = (LinearLayout) headerView.findViewById(R.id.ll_contact);
        contactLayout.setOnClickListener(this);
        peopleSummary = (TextView) headerView.findViewById(R.id.tv_people_summary);
        peopleSummary.setOnClickListener(this);
        timeInfoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_time_info);
        timeInfoLayout.setOnClickListener(this);
        ampmLeft = (TextView) headerView.findViewById(R.id.tv_ampm_left);
        ampmRight = (TextView) headerView.findViewById(R.id.tv_ampm_right);
        startDate = (TextView) headerView.findViewById(R.id.tv_start_date);
        startTime = (TextView) headerView.findViewById(R.id.tv_start_time);
        endDate = (TextView) headerView.findViewById(R.id.tv_end_date);
        endTime = (TextView) headerView.findViewById(R.id.tv_end_time);
        allDayText = (TextView) headerView.findViewById(R.id.tv_all_day);
        sameDayText = (TextView) headerView.findViewById(R.id.tv_same_day);
        contentText = (TextView) headerView.findViewById(R.id.tv_content);
        timeIndicator = (ImageView) headerView.findViewById(R.id.iv_time_indicator);
        alertLayout = (RelativeLayout) headerView.findViewById(R.id.rl_alert);
        alertLayout.setOnClickListener(this);
        repeatLayout = (RelativeLayout) headerView.findViewById(R.id.rl_repeat);
        repeatLayout.setOnClickListener(this);
        alertDetail = (TextView) headerView.findViewById(R.id.tv_alert_detail);
        repeatDetail = (TextView) headerView.findViewById(R.id.tv_repeat_detail);
    }

    public final void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Does nothing if no loading view was supplied through setLoadingView.
     */
    final void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    public final View getView() {
        return headerView;
    }

    public final void sendComment(String comments) {
        taskSender.loadDetail(comments);
    }

    /**
     * Opens the members screen for request code 111, after first requiring a logged-in account and
     * then a verified phone (value 1); either failure opens a login or phone binding flow instead
     * and returns. autoOpenInput is passed on as isDirectInvite.
     */
    private void inviteMembers(boolean autoOpenInput) {
        if (!LoginManager.isLoggedIn(context)) {
            CalendarUtils.showToast(context, R.string.login_before_invite);
            Intent intent = new Intent(activity, LoginGuideActivity.class);
            activity.startActivity(intent);
            return;
        } else if (AccountPrefs.getInstance(context).getMobilePhoneVerified() != 1) {
            PhoneFirstActivity.launch(activity,"","","TypeBind2Invite");
            return;
        }
        // A missing server id is filled from the local id before it is used for the invite data.
        if (TextUtils.isEmpty(task.serverId)) {
            task.serverId = TaskHelper.getEventTitleById(activity, task.id + "");
        }
        Intent st_intent = new Intent(activity, MembersActivity.class);
        st_intent.putExtra("ownerUid", task.getCreatorUidOrDefault(context));
        st_intent.putExtra("coFlag", task.coFlag);
        st_intent.putExtra("isDirectInvite", autoOpenInput);
        st_intent.putExtra("sid", TaskHelper.getTaskTitle(context, task));
        // Current contacts travel to MembersActivity as Gson JSON, so contacts must already be set
        // here.
        st_intent.putExtra("input", new Gson().toJson(contacts));
        st_intent.putExtra("shareLink", AppConfig.websiteUrl);
        st_intent.putExtra("taskTime", TaskHelper.formatDateTime(context, task));
        st_intent.putExtra("taskContent", task.title);
        st_intent.putExtra(
                "shareTitle",
                ContactUtils.getRemarkOrDefault(AccountPrefs.getInstance(context).getUserPhone(),
                        AccountPrefs.getInstance(context).getUserNick())
                        + context.getString(R.string.invite_you));

        String title = null;
        // Keeps the invite message short: a 20-character title becomes its first 17 characters
        // plus "...", while a title of exactly 18 characters is kept whole.
        if (task.title.length() > 18) {
            title = task.title.substring(0, 17) + "...";
        } else {
            title = task.title;
        }
        StringBuffer sendsmsTaskcontent = new StringBuffer(
                ContactUtils.getRemarkOrDefault(AccountPrefs.getInstance(context).getUserPhone(),
                        AccountPrefs.getInstance(context).getUserNick())
                        + context.getString(R.string.remind_you) + context.getString(R.string.join) + "「 " + title
                        + "」" + ", ");

        sendsmsTaskcontent.append(context.getString(R.string.time) + ":" + TaskHelper.formatDateTime(context, task)
                + "。");
        st_intent.putExtra("sendSmsTaskContent", sendsmsTaskcontent.toString().trim());
        activity.startActivityForResult(st_intent, 111);
        DetailStats.logEvent("people", "clickToList");
    }

    public final void setContacts(ArrayList<ContactBean> contacts) {
        this.contacts = contacts;
    }

    /**
     * Registers this header's callbacks on the ActiveManager and the given InviteManager;
     * taskSyncer is null until this runs, and both commitContacts for non-editors and
     * syncContactsToServer need it.
     */
    public final void bindSyncer(InviteManager synchronizer) {
        taskSender.setUpdateListener(new PropertyUpdateCallback(this));
        this.taskSyncer = synchronizer;
        taskSyncer.setQuitListener(new InviteCallback(this));
        synchronizer.setInviteListener(new QuitCallback(this));
        synchronizer.setExtendListener(new SaveResultCallback(this));
    }

    public final void setCallback(ScrollStateListener callback) {
        this.callback = callback;
    }

    /**
     * Deletes the event by id and posts an empty notice for the same id to ReminderManager.
     */
    public final void cancelReminder() {
        TaskHelper.deleteEventById(activity, task.id);
        ReminderManager.getInstance(activity);
        ReminderManager.postNotice(task.id, "");
    }

    /**
     * Records the extend-update JSON as the baseline that commitContacts compares against, parses
     * the contact snapshot, draws everything, and creates the time picker the first time; onClick
     * on the time area needs the picker, so this must run first.
     */
    public final void loadTaskData() {
        lastSnapshot = TaskHelper.toExtendUpdateJson(task);

        try {
            // Any parse failure is only logged and contactJson keeps its earlier value, which is
            // null on a first call.
            contactJson = new JSONArray(task.peoples.toString());
        } catch (Exception e) {
            MLog.e(e);
        }
        refreshDisplay();
        if (timeDialog == null) {
            timeDialog = new TimePickerDialog(activity, new TimeChangeListener(this));
            timeDialog.setSelectedIndex(task.id);
        }
        timeDialog.preloadDay(task.startYear, task.startMonth, task.startDate);
    }

    /**
     * Returns 0 until the title container has been measured by a layout pass.
     */
    public final int getHeaderHeight() {
        return txtContainer.getMeasuredHeight();
    }

    /**
     * Redraws every part of the header from the task fields. It runs on load and after each time
     * change, and every call posts another ReloadRunnable 500 ms later.
     */
    public final void refreshDisplay() {
        contentText.setText(task.title);
        txtContainer.setBackgroundColor(TaskHelper.getTaskBgColor(context, task.priority,
                TaskHelper.getCompleteState(task, ownerUid)));
        String monthNongStart = CalendarUtils.formatDate(context, true, false, true, task.startYear, task.startMonth,
                task.startDate);
        String timeStart = TaskHelper.formatTime(task.startHour, task.startMinute).trim();
        String monthNongEnd = CalendarUtils.formatDate(context, true, false, true, task.year, task.month, task.date);
        String timeEnd = TaskHelper.formatTime(task.hour, task.minute).trim();
        // All-day tasks hide the date row. When start and end format to the same text, one date is
        // shown in allDayText; otherwise the two dates go into the time slots with day labels
        // beside them, in the smaller bold style.
        if (task.isAlarmFlag()) {
            startDate.setVisibility(View.INVISIBLE);
            endDate.setVisibility(View.INVISIBLE);
            sameDayText.setVisibility(View.VISIBLE);
            sameDayText.setText(R.string.all_day_task);
            if (monthNongStart.equals(monthNongEnd)) {
                ampmLeft.setVisibility(View.GONE);
                ampmRight.setVisibility(View.GONE);
                timeIndicator.setVisibility(View.GONE);
                startTime.setVisibility(View.INVISIBLE);
                endTime.setVisibility(View.INVISIBLE);
                allDayText.setText(monthNongStart);
                allDayText.setVisibility(View.VISIBLE);
            } else {
                monthNongStart = CalendarUtils.formatDate(context, false, false, true, task.startYear, task.startMonth,
                        task.startDate);
                monthNongEnd = CalendarUtils.formatDate(context, false, false, true, task.year, task.month, task.date);
                timeIndicator.setVisibility(View.VISIBLE);
                startTime.setText(monthNongStart);
                startTime.setVisibility(View.VISIBLE);
                endTime.setText(monthNongEnd);
                endTime.setVisibility(View.VISIBLE);
                ampmLeft.setVisibility(View.VISIBLE);
                ampmLeft.setText(CalendarUtils.getDayLabel(task.startYear, task.startMonth, task.startDate));
                ampmRight.setVisibility(View.VISIBLE);
                ampmRight.setText(CalendarUtils.getDayLabel(task.year, task.month, task.date));
                setTimeTextStyle(false);
                allDayText.setVisibility(View.INVISIBLE);
            }
        } else {
            setTimeTextStyle(true);
            allDayText.setVisibility(View.INVISIBLE);
            timeIndicator.setVisibility(View.VISIBLE);
            startTime.setVisibility(View.VISIBLE);
            endTime.setVisibility(View.VISIBLE);
            sameDayText.setText(monthNongStart);
            startDate.setText(monthNongStart);
            startTime.setText(timeStart);
            endDate.setText(monthNongEnd);
            endTime.setText(timeEnd);
            if (!DateFormat.is24HourFormat(ApplicationManager.appContext)) {
                ampmLeft.setVisibility(View.VISIBLE);
                ampmLeft.setText(task.startHour < 12 ? R.string.am : R.string.pm);
                ampmRight.setVisibility(View.VISIBLE);
                ampmRight.setText(task.hour < 12 ? R.string.am : R.string.pm);
            } else {
                ampmLeft.setVisibility(View.GONE);
                ampmRight.setVisibility(View.GONE);
            }
            startDate.setVisibility(View.VISIBLE);
            endDate.setVisibility(View.VISIBLE);
            sameDayText.setVisibility(View.INVISIBLE);
        }
        // Contacts are rebuilt from task.peoples on every redraw, replacing any unsaved local
        // contact list.
        updateContacts(TaskHelper.parseContacts(context, task));
        // All-day tasks hold a single advance value, while timed tasks hold an array of advances;
        // isRing 0 is passed as false so the formatter can show that no alert is set.
        String dateDetail = task.isAlarmFlag() ? CalendarUtils.formatAlert(task.isRing == 0 ? false : true, task.advance)
                : CalendarUtils.formatAlerts(task.isRing == 0 ? false : true, task.advances);
        alertDetail.setText(dateDetail);
        StringBuilder repeatContent = new StringBuilder(CalendarUtils.formatRepeat(task.cycle, task.cycleWeek, false));
        // cycle 0 adds no second line. Otherwise a positive stopDate, in millis, is shown as
        // an end date and anything else reads as repeating forever. The Chinese locale joins the
        // words without spaces.
        if (task.cycle != 0) {
            repeatContent.append("\n");
            if (task.stopDate > 0) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(task.stopDate);
                // stopDate is in epoch millis and is shown by the device clock, so a stop at the
                // first instant of a day prints as that day's date with a trailing dot.
                String dateFmt = new SimpleDateFormat("yyyy.MM.dd.").format(cal.getTime());
                if (CalendarUtils.isChineseLocale(context)) {
                    repeatContent.append(context.getString(R.string.until)).append(dateFmt);
                } else {
                    repeatContent.append(" ").append(context.getString(R.string.until)).append(" ").append(dateFmt);
                }
            } else {
                if (CalendarUtils.isChineseLocale(context)) {
                    repeatContent.append(context.getString(R.string.repeat_forever));
                } else {
                    repeatContent.append(" ").append(context.getString(R.string.repeat_forever));
                }
            }
        }
        repeatDetail.setText(repeatContent.toString());
        updateLocation();
        txtContainer.setBackgroundColor(TaskHelper.getTaskBgColor(context, task.priority,
                TaskHelper.getCompleteState(task, ownerUid)));
        handler.postDelayed(new ReloadRunnable(this), 500);
    }

    /**
     * Cross-fades the title container and the outer container from one color to another over 500
     * ms; ArgbEvaluator blends each color channel separately rather than the packed int. container
     * must be set through setContainer first.
     */
    private void animateBackground(int fromColor, int toColor) {
        ValueAnimator bgColorAnimator = com.nineoldandroids.animation.ObjectAnimator.ofInt(txtContainer, "backgroundColor", new int[] { fromColor, toColor });
        bgColorAnimator.setEvaluator(new com.nineoldandroids.animation.ArgbEvaluator());
        ValueAnimator containerColorAnimator = com.nineoldandroids.animation.ObjectAnimator.ofInt(container, "backgroundColor", new int[] { fromColor, toColor });
        containerColorAnimator.setEvaluator(new com.nineoldandroids.animation.ArgbEvaluator());
        com.nineoldandroids.animation.AnimatorSet animSet = new com.nineoldandroids.animation.AnimatorSet();
        animSet.playTogether(bgColorAnimator, containerColorAnimator);
        animSet.setDuration(500);
        animSet.start();
    }

    /**
     * Chooses among three states: a map image when there are usable coordinates and an address, a
     * plain address row when there is only an address, and nothing when there is no address.
     */
    public final void updateLocation() {
        // Coordinates at or below -1000 count as unknown; updatePlace sets Integer.MIN_VALUE to
        // force the text-only row.
        if (task.mapX > -1000 && !TextUtils.isEmpty(task.address)) {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(task.address);
            locationText.setVisibility(View.VISIBLE);
            ETNetworkImageView mLocationIv = locationMap;
            double longitude = task.mapX, latitude = task.mapY;
            // Coordinates are written with six decimals, so 116.4 becomes "116.400000"; the
            // location and markers values put mapY before mapX.
            DecimalFormat df = new DecimalFormat("######0.000000");
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("key", "YOUR_AMAP_KEY");
            params.put("location", df.format(latitude) + "," + df.format(longitude));
            params.put("scale", "2");
            params.put("zoom", "14");
            params.put("size", "600*200");
            params.put("markers", "mid,," + "A:" + df.format(latitude) + "," + df.format(longitude));

            // Each parameter is appended as key=value&, which leaves a trailing & at the end of
            // the query.
            Enumeration<String> keys = params.keys();
            StringBuffer url_sb = new StringBuffer();
            while(keys.hasMoreElements()){
                String key = keys.nextElement();
                url_sb.append(key + "=" + params.get(key) + "&");
            }
            String amap_location = "http://restapi.amap.com/v3/staticmap?" + url_sb.toString();
            MLog.e("amap_location" + amap_location);
            mLocationIv.loadImage2(amap_location, R.drawable.map_loading);
            locationMap.setVisibility(View.VISIBLE);
            locationMap.setOnClickListener(this);
            locationTextLayout.setVisibility(View.GONE);
            locationDivider.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(task.address)) {
                locationTextLayout.setVisibility(View.VISIBLE);
                simpleAddressText.setText(task.address);
                locationDivider.setVisibility(View.VISIBLE);
            } else {
                locationTextLayout.setVisibility(View.GONE);
                locationDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Title and priority are handled independently, so a change to both sends two separate
     * submitField calls, each only for editors whose task passes ensureTaskTitle.
     */
    public final void updateTitleAndPriority(String title, int priority) {
        if (!task.title.equals(title)) {
            dirty = true;
            task.title = title;
            contentText.setText(title);
            boolean taskOwner = task.canEdit(context);
            if (taskOwner) {
                boolean ready = TaskHelper.ensureTaskTitle(context, task);
                if (ready) {
                    submitField("title", task.title);
                }
            }
        }
        // Both colors use the same completion state, so only the priority difference shows in the
        // animation.
        if (priority != task.priority) {
            dirty = true;
            int oldColor = TaskHelper.getTaskBgColor(context, task.priority,
                    TaskHelper.getCompleteState(task, ownerUid));
            task.priority = priority;
            int newColor = TaskHelper.getTaskBgColor(context, priority, TaskHelper.getCompleteState(task, ownerUid));
            animateBackground(oldColor, newColor);
            boolean taskOwner = task.canEdit(context);
            if (taskOwner) {
                boolean ready = TaskHelper.ensureTaskTitle(context, task);
                if (ready) {
                    submitField("priority", task.priority + "");
                }
            }
        }
    }

    /**
     * A new place drops the old coordinates, so the map image is replaced by the plain address row
     * until coordinates are set again.
     */
    public final void updatePlace(String place) {
        if (!task.address.equals(place)) {
            dirty = true;
            task.address = place;
            task.mapX = Integer.MIN_VALUE;
            task.mapY = Integer.MIN_VALUE;
            updateLocation();
            boolean taskOwner = task.canEdit(context);
            if (taskOwner) {
                boolean ready = TaskHelper.ensureTaskTitle(context, task);
                if (ready) {
                    submitField("place", TaskHelper.getFieldValueJson("place", task));
                }
            }
        }
    }

    /**
     * true selects the clock-time style (roboto, 27 dip, indicator 34 dip from the top); false
     * selects the date style used by multi-day all-day tasks (bold, 22 dip, indicator at 39 dip).
     */
    private void setTimeTextStyle(boolean isCurrent) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) timeIndicator.getLayoutParams();
        if (isCurrent) {
            startTime.setTypeface(robotoTypeface);
            endTime.setTypeface(robotoTypeface);
            startTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            endTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
            lp.setMargins(0, CalendarUtils.dipToPx(context, 34), 0, 0);
            timeIndicator.setLayoutParams(lp);
        } else {
            startTime.setTypeface(Typeface.DEFAULT_BOLD);
            endTime.setTypeface(Typeface.DEFAULT_BOLD);
            startTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            endTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            lp.setMargins(0, CalendarUtils.dipToPx(context, 39), 0, 0);
            timeIndicator.setLayoutParams(lp);
        }
    }

    /**
     * Saves pending local edits, then for users who cannot edit the task sends their own
     * extend-update JSON, but only when it differs from the last snapshot and is not empty.
     */
    public final void commitContacts() {
        if (dirty) {
            saveTask(task);
        }
        boolean taskOwner = task.canEdit(context);
        if (!taskOwner) {
            String json = TaskHelper.toExtendUpdateJson(task);
            if (!json.equals(lastSnapshot) && !TextUtils.isEmpty(json)) {
                taskSyncer.extendUpdate(context, new ExtendUpdateBatch().add(task.serverId, json));
                // Moving the baseline stops the same JSON from being sent again on the next call.
                lastSnapshot = json;
            }
        }
    }

    /**
     * Normalizes the event, sets its sync flags, writes it to the local database and reschedules
     * its alarm; the return value is true on every path.
     */
    public final boolean saveTask(ScheduleEvent task) {
        MLog.e("trigger save");
        dirty = false;
        // All-day tasks are stored with a start clock of 10:00.
        if (task.isAlarmFlag()) {
            task.startHour = 10;
            task.startMinute = 0;
        }
        // The type pair 3/1000 is stored as 8/8001; showPermissionDenied treats both pairs alike.
        if (task.lineType == 3 && task.subCatId == 1000) {
            task.lineType = 8;
            task.subCatId = 8001;
        }
        boolean taskOwner = task.canEdit(context);
        if (taskOwner) {
            boolean ready = TaskHelper.ensureTaskTitle(context, task);
            if (ready) {
                MLog.e("modifyData.size():" + modifiedFields.size() + " hasInflightRequest:"
                        + requestInFlight + " origin isSyn :" + task.isSync);
                // An editor's task counts as synced only when nothing is queued, no request is in
                // flight and it was already synced; for example a queued field or isSync 0 gives
                // isSync 0. flag 6 is used when ensureTaskTitle succeeds and 5 when it does not.
                if (modifiedFields.size() != 0 || requestInFlight || task.isSync != 1) {
                    task.isSync = 0;
                } else {
                    task.isSync = 1;
                }
                task.flag = 6;
            } else {
                task.isSync = 0;
                task.flag = 5;
            }
        } else {
            // A non-editor's copy is marked synced, and the sync request below runs only for
            // editors.
            task.isSync = 1;
        }
        Calendar curCalendar = Calendar.getInstance();
        if (!(task.startMinute == curCalendar.get(Calendar.MINUTE)
                && task.startHour == curCalendar.get(Calendar.HOUR_OF_DAY)
                && task.startDate == curCalendar.get(Calendar.DAY_OF_MONTH)
                && task.startMonth == curCalendar.get(Calendar.MONTH) + 1 && task.startYear == curCalendar
                .get(Calendar.YEAR))) {
            task.time = curCalendar.getTimeInMillis();
        }
        if (TextUtils.isEmpty(task.title)) {
            task.title = context.getString(R.string.default_title);
        }
        TaskHelper.computeAlertTime((CalendarEvent) task);
        CalendarDatabase db = CalendarDatabase.getInstance(activity);
        // task.time is finally set to the start moment built from the start fields, using 0-based
        // months.
        calendar.set(task.startYear, task.startMonth - 1, task.startDate, task.startHour, task.startMinute);
        task.time = calendar.getTimeInMillis();
        task.updateTime = System.currentTimeMillis();
        // peoples is rebuilt from the shared contacts list with the device's area code before the
        // event is serialized into task.data.
        task.peoples = TaskHelper.contactsToJson(contacts, ContactUtils.getAreaCode(context));
        task.data = task.toJsonString();

        db.updateCalendarEvent(task);
        if (task.canEdit(context)) {
            SynService.requestSync(context, task.id, false);
        }
        ReminderManager.getInstance(context.getApplicationContext()).scheduleAlarm(task.id, task.flag, task.lineType,
                task.subCatId);

        return true;
    }

    /**
     * Sends the queued fields plus this one as a single update for the task's creator and server
     * id. The map is copied before sending and then cleared, so later puts do not reach an update
     * already sent.
     */
    public final void submitField(String key, String value) {
        modifiedFields.put(key, value);
        taskSender.updateInfo(task.getCreatorUidOrDefault(context), task.serverId, new HashMap<String, String>(
                modifiedFields));
        modifiedFields.clear();
    }

    /**
     * For editors the current user is moved to the front before the list replaces the shared
     * contacts; an empty list hides the avatars, summary and divider and shows the plain contact
     * icon.
     */
    public final void updateContacts(ArrayList<ContactBean> list) {
        boolean taskOwner = task.canEdit(context);

        if (taskOwner) {
            TaskHelper.putSelfFirst(context, list);
        }

        int currentSize = list.size();
        contacts.clear();
        contacts.addAll(list);
        if (currentSize == 0) {
            contactLayout.setVisibility(View.GONE);
            peopleSummary.setVisibility(View.GONE);
            contactIcon.setImageResource(R.drawable.icon_detail_contact);
            peopleDivider.setVisibility(View.GONE);
        } else {
            contactLayout.setVisibility(View.VISIBLE);
            peopleSummary.setVisibility(View.VISIBLE);
            peopleSummary.setText(String.format(context.getString(R.string.contact_summary), "" + contacts.size()));
            ArrayList<ContactBean> showContactsAvator = contacts;
            ContactAvatarLayouts.showAvatarSummary(activity, contactLayout, showContactsAvator);
            contactIcon.setImageResource(R.drawable.icon_add_people_mix);
            peopleDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the task dirty, sets status 2 on every local contact, then diffs the contact snapshot
     * against the local list: index 0 of the result holds contacts to invite and index 1 holds
     * contacts to remove.
     */
    public final void syncContactsToServer() {
        dirty = true;
        for (ContactBean contact : contacts) {
            contact.status = 2;
        }
        // Determine the changes between contacts
        ArrayList<ContactBean> cloudContacts = new ArrayList<ContactBean>();
        int jsonSize = contactJson != null ? contactJson.length() : 0;
        for (int i = 0; i < jsonSize; i++) {
            try {
                JSONObject obj = contactJson.getJSONObject(i);
                ContactBean contact = new ContactBean();
                contact.jsonObj2bean(obj);
                cloudContacts.add(contact);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Invite and quit requests are sent only when the task has a title from getTaskTitle;
        // otherwise only the local list changes and is kept by the next save.
        if (!TextUtils.isEmpty(TaskHelper.getTaskTitle(context, task))) {
            // One id, built from the user id and the current millis, is shared by the invite and
            // quit requests of this call.
            String addId = SyncPreferences.getInstance(context).getUserId() + "_"
                    + System.currentTimeMillis();
            ArrayList<ContactBean>[] diffResult = TaskHelper.diffContacts(cloudContacts, contacts);
            String ownerUid = task.getCreatorUidOrDefault(context);
            if (diffResult[0] != null && diffResult[0].size() > 0) {
                taskSyncer.invite(ownerUid, task.serverId, diffResult[0], addId);
                for (ContactBean contact : diffResult[0]) {
                    ContactUtils.recordFrequency(context, contact);
                }
            }
            if (diffResult[1] != null && diffResult[1].size() > 0) {
                // The current user is taken out of the removal list before the quit request is
                // sent.
                TaskHelper.removeSelfContact(context, diffResult[1]);
                taskSyncer.quit(ownerUid, task.serverId, diffResult[1], addId);
            }
        } else {
            MLog.e("当前没有sid直接存contact");
        }
    }

    /**
     * The dialog appears only for type pairs 3/1000 and 8/8001; for other tasks the click is
     * rejected without any message.
     */
    private void showPermissionDenied() {
        if ((task.lineType == 3 && task.subCatId == 1000)
                || (task.lineType == 8 && task.subCatId == 8001)) {
            if (permissionDialog == null) {
                permissionDialog = new CustomDialog(activity);
                permissionDialog.setTitle(R.string.permission_denied);
                permissionDialog.setMessage(R.string.permission_denied_content);
                permissionDialog.setPositiveButton(context.getString(R.string.got_it), null);
            }
            permissionDialog.show();
        }

    }

    /**
     * Flips the current user's completion state between 0 and 1, updates the task and, for
     * editors, sends completeDateArr and accomplish together; for example state 0 becomes 1 with
     * an event_done toast. It returns the new state and animates the background toward its color.
     */
    public final int toggleAccomplish(boolean needMergeForShared) {
        int oldState = TaskHelper.getCompleteState(task, ownerUid);
        int newState = 1 - oldState;
        dirty = true;
        if (newState == TaskHelper.getCompleteState(task, ownerUid)) {
            MLog.e("same");
        } else if (newState == 1) {
            // Without shared merging, completion is task-wide and the date list is emptied; with
            // it, only the dates tied to ownerUid are changed by TaskHelper.
            if (!needMergeForShared) {
                task.accomplish = 1;
                task.completeDates.clear();
            } else {
                TaskHelper.updateCompleteDate(task, ownerUid);
            }
            CalendarUtils.showToast(context, R.string.event_done);
            MLog.e("new accomplishStatus》mBean.accomplish：" + task.accomplish + " completeDateArr："
                    + new Gson().toJson(task.completeDates));
            boolean taskOwner = task.canEdit(context);
            if (taskOwner) {
                boolean ready = TaskHelper.ensureTaskTitle(context, task);
                if (ready) {
                    JSONArray array = new JSONArray();
                    for (String date : task.completeDates) {
                        array.put(date);
                    }
                    modifiedFields.put("completeDateArr", array.toString());
                    submitField("accomplish", task.accomplish + "");
                }
            }
        } else {
            if (!needMergeForShared) {
                task.accomplish = 0;
                task.completeDates.clear();
            } else {
                TaskHelper.reverseCompleteDate(task, ownerUid);
            }
            MLog.e("new accomplishStatus》mBean.accomplish：" + task.accomplish + " completeDateArr："
                    + new Gson().toJson(task.completeDates));
            boolean taskOwner = task.canEdit(context);
            if (taskOwner) {
                boolean ready = TaskHelper.ensureTaskTitle(context, task);
                if (ready) {
                    JSONArray array = new JSONArray();
                    for (String date : task.completeDates) {
                        array.put(date);
                    }
                    modifiedFields.put("completeDateArr", array.toString());
                    submitField("accomplish", task.accomplish + "");
                }
            }

        }
        int oldColor = TaskHelper.getTaskBgColor(context, task.priority, oldState);
        int newColor = TaskHelper.getTaskBgColor(context, task.priority, newState);
        animateBackground(oldColor, newColor);
        return newState;
    }


    @Override
    @Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_people_summary:
		case R.id.ll_contact:
		{
			inviteMembers(false);
			break;
		}
		case R.id.tv_location:
		case R.id.rl_location_text:
		case R.id.tv_simple_address:
		case R.id.iv_location:
		{

			// With the international service flag set, the address is edited as free text in
			// InputContentActivity under request code 333, and no permission check is made there.
			if (!ApplicationManager.internationalService) {
				if (!task.canEdit(context)) {
					showPermissionDenied();
					return;
				}

				if (locationDialog == null) {
					locationDialog = new LocationSearchDialog(activity);
					locationDialog.setLocationListener(new LocationPickedListener(this));
				}

				String defaultText = task.address;
				// The add_location prompt text is treated as no address, so the search starts with
				// an empty keyword.
				locationDialog.showWithKeyword(activity.getResources().getString(R.string.add_location)
						.equals(defaultText) ? "" : defaultText);
				DetailStats.logEvent("location", "clickToAdd");

			} else {
				InputContentActivity.start(activity, 333, task.address,
						context.getString(R.string.address), -1, true);
			}
			break;
		}
		case R.id.rl_alert: {
			if (task.isAlarmFlag()) {
				if (allDayAlertDialog == null) {
					allDayAlertDialog = new AlertTypeDialog(activity);
					allDayAlertDialog.setListener(alertListener);
				}

				// isRing 0 is shown as the -1 selection, which stands for no alert; otherwise the
				// stored advance values are preselected.
				if (task.isRing == 0) {
					allDayAlertDialog.setSelectedTime(-1);
				} else {
					allDayAlertDialog.setSelectedTime(task.advance);
				}
				allDayAlertDialog.show();

			} else {
				if (alertDialog == null) {
					alertDialog = new NormalAlertTypeDialog(activity);
					alertDialog.setCallback(alertListener);
				}
				if (task.isRing == 0) {
					alertDialog.setSelectedValues(new long[] { -1 });
				} else {
					alertDialog.setSelectedValues(task.advances);
				}
				alertDialog.show();

			}
			DetailStats.logEvent("timeBanner", "alertClick");
			break;
		}
		case R.id.rl_txt_container: {
			if (!task.canEdit(context)) {
				showPermissionDenied();
				return;
			}

			EditTaskTitleAndPrioActivity.start(activity, task.title, task.priority);
			DetailStats.logEvent("content", "clickToEdit");
			break;
		}
		case R.id.iv_location_pic: {
			// Any exception from starting the map intent is ignored, so the tap then only logs the
			// event.
			try {
				activity.startActivity(TaskHelper.buildMapIntent(task));
			} catch (Exception e) {
			}
			DetailStats.logEvent("location", "captureClick");
			break;
		}
		case R.id.rl_repeat: {
			if (!task.canEdit(context)) {
				showPermissionDenied();
				return;
			}
			// A repeat rule can be chosen only when start and end fall on the same date; multi-day
			// tasks get a warning dialog instead.
			if (task.startYear == task.year && task.startMonth == task.month && task.startDate == task.date) {
				if (repeatDialog == null) {
					repeatDialog = new CycleChooseDialog(activity);
					repeatDialog.setCallback(new RepeatChangeListener(this));
				}
				repeatDialog.setSuffix(TaskHelper.formatLunarDate(task.startYear, task.startMonth, task.startDate,
						task.isNormal));
				repeatDialog.setSelection(task.isNormal, TaskHelper.getRepeatCode(task),
						TaskHelper.getRepeatCycle(task), task.stopDate <= 0, TaskHelper.getNextDate(task));

				repeatDialog.show();
				DetailStats.logEvent("timeBanner", "repeatClick");
			} else {
				if (repeatWarnDialog == null) {
					repeatWarnDialog = new CustomDialog(activity);
					repeatWarnDialog.setTipText(context.getResources().getString(R.string.warn));
					String warnMsg = context.getResources().getString(R.string.overday_can_not_repeat);
					repeatWarnDialog.setMessage(warnMsg);
					repeatWarnDialog.setNegativeButton(context.getResources().getString(R.string.btn_ok), null);
				}
				repeatWarnDialog.show();
			}
			break;
		}
		case R.id.iv_contact: {
			inviteMembers(true);
			break;
		}
		case R.id.iv_go_comment:
			// Opening comments needs a logged-in user and a callback set through setCallback.
			if (LoginManager.isLoggedIn(context)) {
				callback.onReset();
			} else {
				CalendarUtils.showToast(context, R.string.login_before_send_remark);
				Intent intent = new Intent(activity, LoginGuideActivity.class);
				activity.startActivity(intent);
			}
			break;
		case R.id.rl_time_info: {
			if (!task.canEdit(context)) {
				showPermissionDenied();
				return;
			}
			Calendar start = Calendar.getInstance();
			// isNormal 1 marks a solar date; any other value is treated as lunar and converted to
			// a solar date before being given to the picker.
			if (task.isNormal == 1) {
				start.set(task.startYear, task.startMonth - 1, task.startDate, task.startHour, task.startMinute, 0);
				start.set(Calendar.MILLISECOND, 0);
			} else {
				// lunar dates are converted to the solar calendar first
				long[] solar = new CnNongLiManager().nongliToGongli(task.startYear, task.startMonth,
						task.startDate, false);
				start.set((int) solar[0], (int) solar[1] - 1, (int) solar[2], task.startHour, task.startMinute, 0);
				start.set(Calendar.MILLISECOND, 0);
			}
			// timeDialog is created in loadTaskData, which must have run before this click.
			timeDialog.showWithTimes(start.getTimeInMillis(), task.getEndMillis(), task.isAlarmFlag());
			DetailStats.logEvent("timeBanner", "timeClick");
			break;
		}
		default:
			break;
		}
	}
}
