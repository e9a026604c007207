/*
 * A bottom dialog for choosing a start and end time through three views stacked in one container:
 * a timeline for quick dragging, a wheel selector and an all-day picker. startTime, endTime and
 * allDay are the shared state, and the listener classes write to them as the user edits. Each view
 * is created lazily the first time it is needed. showWithTimes must run first to seed the range
 * and pick the starting view. OK reports the final range to the callback.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.ui.base.views.timeline.EventLayoutItem;
import cn.ralvitor.ecalendar.ui.base.views.timeline.TimeSelectView;
import cn.ralvitor.ecalendar.ui.timeline.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public final class TimePickerDialog extends Dialog implements View.OnClickListener {
    /**
     * This field is static, so every dialog instance shares it; showWithTimes clears it each time
     * a dialog is shown.
     */
    public static boolean sNeedRefresh = false;
    public ReminderSettingListener callback;
    public TimeSelectView timelineView;
    /**
     * The Activity goes to the timeline and to the event layout, while the wheel and all-day views
     * get the application context.
     */
    final Activity activity;
    ViewGroup container;
    private final Context context;
    private final View rootView;
    boolean allDay;
    /**
     * Epoch milliseconds of the selected range. They are written here and by each listener class,
     * and read when OK is pressed.
     */
    long startTime, endTime;

    View bottomBar;
    WheelTimeSelector timeView;
    AllDayTimePicker advancedView;
    TextView editModeText;
    /**
     * Event layouts keyed by year, month and day joined with underscores. The map is shared with
     * the timeline view and filled by preloadDay.
     */
    HashMap<String, ArrayList<EventLayoutItem>> dayCache = new HashMap<>();
    /**
     * currentView is the view on screen. pendingView is only the latest switch target, and it
     * becomes current when an animated switch ends.
     */
    View currentView = null, pendingView = null;
    /**
     * True while the timeline is the active mode. It decides whether switchView animates, and
     * ViewSwitchListener inverts it after each animated switch.
     */
    boolean isQuickMode = true;

    public TimePickerDialog(Activity activity, ReminderSettingListener callback) {
        super(activity, R.style.transcutestyle);
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.callback = callback;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_view_pager, null);
        setContentView(rootView);
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        container = (ViewGroup) rootView.findViewById(R.id.container);
        this.bottomBar = rootView.findViewById(R.id.rl_btm);
        bottomBar.setOnClickListener(this);
        this.editModeText = (TextView) rootView.findViewById(R.id.tv_edit_mode);
        // Clicks on the root view, the bottom bar and both buttons all go to onClick, which tells
        // them apart by view id.
        rootView.setOnClickListener(this);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(this);
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Passed unchanged to the event layout and to timelineView.update; it stays -1 until
     * setSelectedIndex is called.
     */
    int selectedIndex = -1;

    public final void setSelectedIndex(int animType) {
        this.selectedIndex = animType;
    }

    /**
     * Shows the dialog and picks the first view. A timed same-day range opens the wheel or the
     * timeline depending on a stored setting. A timed range across days opens the wheel, and an
     * all-day range opens the all-day picker.
     */
    public final void showWithTimes(long startTimeStamp, long endTimeStamp, boolean allDay) {
        if (!(this instanceof Dialog)) {
            super.show();
        } else {
            VdsAgent.showDialog((Dialog) this);
        }
        this.allDay = allDay;
        if (timelineView != null && timelineView.picker != null) {
            timelineView.picker.hasEdited = false;
        }
        sNeedRefresh = false;
        startTime = startTimeStamp;
        endTime = endTimeStamp;
        // These local Calendars shadow the long fields of the same names. Only the locals are used
        // for the same-day test, and the long fields are reached through this.
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(startTimeStamp);
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(endTimeStamp);
        boolean reachable = CalendarUtils.isSameDay(startTime, endTime);
        // 1. 判断是否为自定义全天时间
        // 2. 判断是否是同一天的
        if (!this.allDay && reachable) {
            // A value of 0 opens the wheel selector, and any other value opens the timeline in
            // quick mode.
            int type = SettingsManager.getInstance(context).isMenuShown();
            if (type == 0) {
                showTimeView(reachable);
                animateTimeView();
            } else {
                isQuickMode = true;
                if (timelineView == null) {
                    createTimeline();
                    container.addView(timelineView.getView(), 0);
                } else {
                    timelineView.picker.reset();
                }
                snapToQuarterHour();
                if (currentView != null)
                    currentView.setVisibility(View.INVISIBLE);
                currentView = timelineView.getView();
                currentView.setVisibility(View.VISIBLE);
                updateEditButton(this.allDay, reachable, true);
                // currentView is already the timeline here, so showTimeline only makes it visible
                // and adjusts the range again instead of animating.
                showTimeline();
            }
        } else if (!this.allDay) {
            showTimeView(reachable);
            animateTimeView();
        } else {
            isQuickMode = false;
            if (advancedView == null) {
                createAdvancedView();
                container.addView(advancedView.getView());
            }
            advancedView.setTimeRange(this.startTime, this.endTime);
            if (currentView != null)
                currentView.setVisibility(View.INVISIBLE);
            currentView = advancedView.getView();
            currentView.setVisibility(View.VISIBLE);
            updateEditButton(this.allDay, reachable, false);
            // isQuickMode is false on this path, so switchView swaps to the all-day view without
            // animation.
            showAdvancedView();
        }
        // The remaining views are created hidden 200 ms later, once the dialog is up.
        container.postDelayed(new ShowInitRunnable(this), 200);
    }

    /**
     * Makes the wheel selector current at once, without animation, and leaves quick mode.
     */
    private void showTimeView(boolean reachable) {
        isQuickMode = false;
        if (timeView == null) {
            createTimeView();
            container.addView(timeView.getView());
        }
        timeView.setTime(startTime, endTime, allDay);
        if (currentView != null)
            currentView.setVisibility(View.INVISIBLE);
        currentView = timeView.getView();
        currentView.setVisibility(View.VISIBLE);
        updateEditButton(allDay, reachable, false);
    }

    /**
     * In quick mode the button reads as advanced edit with a right arrow and is always enabled.
     * Otherwise it reads as quick edit with a left arrow and is enabled only for a timed same-day
     * range.
     */
    private void updateEditButton(boolean allDay, boolean reachable, boolean quick) {
        if (quick) {
            this.editModeText.setText(context.getString(R.string.advanced_edit));
            this.editModeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_white_right, 0);
            this.editModeText.setEnabled(true);
        } else {
            this.editModeText.setText(context.getString(R.string.quick_edit));
            this.editModeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_white_left, 0, 0, 0);
            this.editModeText.setEnabled(!allDay && reachable);
        }
    }


    /**
     * Brings the timeline forward unless it is already current. Passing true forces switchView
     * onto its animated path. The range is adjusted afterwards.
     */
    private void showTimeline() {
        if (timelineView == null) {
            createTimeline();
            container.addView(timelineView.getView(), 0);
        }
        View v = timelineView.getView();
        if (currentView != v) {
            switchView(v, true);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        snapToQuarterHour();
    }

    /**
     * Makes the wheel selector current and loads the range into it. If the wheel is already
     * current, only its visibility and vertical offset are restored. A delayed task then prepares
     * the all-day picker.
     */
    final void animateTimeView() {
        if (timeView == null) {
            createTimeView();
            container.addView(timeView.getView());
        }
        View v = timeView.getView();
        timeView.setTime(startTime, endTime, allDay);
        if (currentView != v) {
            switchView(v, false);
        } else {
            v.setVisibility(View.VISIBLE);
            if (com.nineoldandroids.view.ViewHelper.getTranslationY(v) != 0.0F) {
                com.nineoldandroids.view.ViewHelper.setTranslationY(v, 0f);
            }
        }
        container.postDelayed(new AdvancedInitTask(this), 200);
    }

    /**
     * Loads the range into the all-day picker, creating the picker if needed, and switches to it.
     */
    final void showAdvancedView() {
        if (advancedView == null) {
            createAdvancedView();
            container.addView(advancedView.getView());
        }
        advancedView.setTimeRange(startTime, endTime);
        View v = advancedView.getView();
        switchView(v, false);
    }

    /**
     * With a container height of zero nothing moves, and only pendingView is recorded. In quick
     * mode, or when immediate is true, the switch animates. If the timeline is current, the
     * pending view slides up over it. Otherwise the current view slides down and uncovers what
     * lies beneath. For example, with a 600 px container, translationY runs from 0 to 600 over 100
     * ms. ViewSwitchListener finishes the swap, while the other path swaps at once.
     */
    private void switchView(View nextView, boolean immediate) {
        pendingView = nextView;
        int height = container.getHeight();
        if (height == 0)
            return;
        if (isQuickMode || immediate) {
            com.nineoldandroids.animation.ObjectAnimator animator;
            if (timelineView.getView() != currentView) {
                animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(currentView, "translationY", new float[]{0f, height}).setDuration(100);
            } else {
                animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(pendingView, "translationY", new float[]{height, 0f}).setDuration(100);
            }
            animator.setInterpolator(new DecelerateInterpolator(2));
            animator.addListener(new ViewSwitchListener(this));
            animator.start();
        } else {
            currentView.setVisibility(View.INVISIBLE);
            currentView = nextView;
            currentView.setVisibility(View.VISIBLE);
            if (com.nineoldandroids.view.ViewHelper.getTranslationY(currentView) > 0)
                com.nineoldandroids.view.ViewHelper.setTranslationY(currentView, 0f);
        }
    }

    // Keeps a same-day range at least 15 minutes long and pushes it to the timeline.
    private void snapToQuarterHour() {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startTime);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(endTime);
        // A range across days is left unchanged, and only the tip is updated.
        if (!CalendarUtils.isSameDay(startCal, endCal)) {
            this.timelineView.showTip(false, "");
            return;
        }

        String startSet = startCal.get(Calendar.HOUR_OF_DAY) + "-" + startCal.get(Calendar.MINUTE);
        String endSet = endCal.get(Calendar.HOUR_OF_DAY) + "-" + endCal.get(Calendar.MINUTE);
        MLog.e("set Time " + startSet + ">" + endSet);

        // A range under 15 minutes is lengthened. The end becomes start plus 15 minutes if that
        // stays on the start day; otherwise the start is pulled back 15 minutes from the end. So
        // 9:00 to 9:05 becomes 9:00 to 9:15, and 23:50 to 23:55 becomes 23:40 to 23:55. A start
        // after the end also lands here, because the difference is negative.
        if (endTime - startTime < 900000L) {
            long tryEndTime = startTime + 900000L;
            Calendar tryEndCal = Calendar.getInstance();
            tryEndCal.setTimeInMillis(tryEndTime);
            if (CalendarUtils.isSameDay(startCal, tryEndCal)) {
                endTime = tryEndTime;
                endCal.setTimeInMillis(endTime);
            } else {
                startTime = endTime - 900000L;
                startCal.setTimeInMillis(startTime);
            }
            if (timeView != null)
                timeView.setTime(startTime, endTime, false);
            MLog.e("自动纠正开始结束时间 成startTimeStamp: " + startTime + " endTimeStamp: " + endTime);
        } else {
            if (timeView != null)
                timeView.setTime(startTime, endTime, false);
            MLog.e("自动纠正开始结束时间为15min倍数  startTimeStamp: " + startTime + " endTimeStamp: " + endTime);
        }

        // The day is checked again after the adjustment. A range that still spans two days shows
        // the unable message and only moves the timeline's date.
        if (!CalendarUtils.isSameDay(startCal, endCal)) {
            this.timelineView.showTip(false, activity.getString(R.string.dragedit_unable_toast));
            this.timelineView.setDate(startCal);
        } else {
            int endHour = endCal.get(Calendar.HOUR_OF_DAY);
            int endMinute = endCal.get(Calendar.MINUTE);
            if (endHour == 0 && endMinute == 0) {// 00:00角标显示为24:00
                endHour = 24;
                endMinute = 0;
            }
            // The timeline receives [hour, minute] pairs for start and end, together with
            // selectedIndex and the start date.
            timelineView.update(selectedIndex, startCal,
                    new int[]{startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE)},
                    new int[]{endHour, endMinute});
        }
    }

    /**
     * The timeline shares dayCache, and its drag results come back through TimelineSyncListener.
     */
    final void createTimeline() {
        timelineView = new TimeSelectView(activity, dayCache);
        timelineView.picker.setTimeChangeListener(new TimelineSyncListener(this));
    }

    final void createAdvancedView() {
        advancedView = new AllDayTimePicker(context);
        advancedView.listener = new AllDayListener(this);
    }

    final void createTimeView() {
        timeView = new WheelTimeSelector(context, new TimeChangeListener(this));
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rootview:
                dismiss();
                break;
            case R.id.btn_ok:
                // The dialog is dismissed before the callback runs. Months are converted from
                // Calendar's 0-based value, so January is sent as 1.
                dismiss();
                if (callback != null) {
                    Calendar startCal = Calendar.getInstance();
                    startCal.setTimeInMillis(startTime);
                    Calendar endCal = Calendar.getInstance();
                    endCal.setTimeInMillis(endTime);
                    int startYear = startCal.get(Calendar.YEAR);
                    int startMonth = startCal.get(Calendar.MONTH) + 1;
                    int startDay = startCal.get(Calendar.DAY_OF_MONTH);
                    int endYear = endCal.get(Calendar.YEAR);
                    int endMonth = endCal.get(Calendar.MONTH) + 1;
                    int endDay = endCal.get(Calendar.DAY_OF_MONTH);
                    int[] startDate = new int[]{startYear, startMonth, startDay};
                    int[] endDate = new int[]{endYear, endMonth, endDay};
                    int[] startHourMinute = new int[]{startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE)};
                    int[] endHourMinute = new int[]{endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE)};
                    callback.onSettingsChanged(allDay, startDate, endDate, startHourMinute, endHourMinute);
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.rl_btm:
                // While editing is not allowed, a click on the bottom bar only shows a toast.
                // ViewSwitchListener also disables the bar during switch animations.
                if (!editModeText.isEnabled()) {
                    cn.ralvitor.ecalendar.manager.CalendarUtils.showToast(context, context.getString(R.string.dragedit_unable_toast));
                    return;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                Calendar endTime = Calendar.getInstance();
                endTime.setTimeInMillis(this.endTime);
                boolean isSameDay = CalendarUtils.isSameDay(calendar, endTime);
                // A visible timeline means quick mode, so a click leaves it for the all-day picker
                // or the wheel; otherwise it returns to the timeline. The stats event is logged
                // only when the top activity is the add-task screen.
                if (timelineView.getView().getVisibility() == View.VISIBLE) {
                    if (allDay) {
                        showAdvancedView();
                        updateEditButton(allDay, isSameDay, false);
                    } else {
                        animateTimeView();
                        updateEditButton(allDay, isSameDay, false);
                    }
                    if (ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity) {
                        CreateStats.logEvent("newTimePicker", "clickAdvance");
                    }
                } else {
                    showTimeline();
                    updateEditButton(allDay, isSameDay, true);
                    if (ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity) {
                        CreateStats.logEvent("newTimePicker", "clickQuick");
                    }
                }
                break;
        }
    }

    public final void preloadDay(int year, int month, int day) {
        // For example, year 7, month 3 and day 9 give the key 7_3_9. A key already in the cache
        // returns at once; otherwise the day is laid out and cached before this method returns.
        String dayCacheKey = year + "_" + month + "_" + day;
        if (dayCache.containsKey(dayCacheKey)) {
            MLog.e("已经load "+dayCacheKey+"的日程");
            return;
        }
        new DayPreloadThread(this, year, month, day, dayCacheKey).start();
    }
}
