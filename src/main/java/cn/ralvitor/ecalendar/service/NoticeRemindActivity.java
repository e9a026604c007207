/*
 * Shows a reminder window for one calendar event over the lock screen, turning the screen on.
 * onCreate rebuilds the event from the JSON in the festvial extra and works out the date of its
 * next occurrence, in the lunar calendar when isNormal is not 1. It fills in date, time, title and
 * colour, and starts RingService unless the window was opened from a notification. Broadcasts tie
 * it to the rest of the app: it announces its notice id on closeCurrentActivity, asks for the next
 * notice, and registers NoticeActionReceiver for music-stop, close and snooze-cancel actions until
 * onDestroy. The static helpers snoozeFifteenMinutes and remindTomorrow reschedule the event and
 * finish the window.
 */
package cn.ralvitor.ecalendar.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;
import cn.ralvitor.ecalendar.ui.base.EFragmentActivity;
import cn.ralvitor.ecalendar.ui.base.views.CustomCircleView;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeRemindActivity extends EFragmentActivity {
    /**
     * Filled from extras in onCreate; its endYear, endMonth and endDate are overwritten with the
     * computed occurrence date, and the static helpers read and change it.
     */
    CalendarEvent notice;
    private NoticeActionReceiver noticeReceiver;
    private TextView dateText;
    private TextView timeText;
    private TextView descText;
    private boolean fromNotification = false;
    private CustomCircleView colorView;

    private CnNongLiManager nongLiManager;

    /**
     * Indexed by priority 0 to 3; index 3 is also used for lineType 4 events, and indices 2 and 3
     * share one colour.
     */
    private int[] priorityColors = { R.color.priority_0, R.color.priority_1, R.color.new_theme, R.color.new_theme };
    View closeButton;
    Activity activity;
    private boolean showRemindTomorrow = false;
    Button laterButton, laterTomorrowButton;
    /**
     * Built at field initialisation with this activity; the close, later and later-tomorrow
     * buttons all share it.
     */
    private View.OnClickListener clickListener = new NoticeButtonListener(this);

    // 延迟15分钟后再次提醒
    static void snoozeFifteenMinutes(NoticeRemindActivity activity) {
        activity.stopRingService();
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_ShowNotice");
        intent.putExtra("festvial", activity.notice.toJson());
        intent.putExtra("id", activity.notice.id);
        // Request code notice.id + 900000 keeps this PendingIntent apart from the one with request
        // code notice.id that remindTomorrow cancels. FLAG_CANCEL_CURRENT replaces any earlier one
        // for this notice, so the new extras are used.
        PendingIntent broadcast = PendingIntent.getBroadcast(activity, activity.notice.id + 900000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // Seconds are zeroed but milliseconds kept: at 10:07:42.350 the alarm is set for
        // 10:22:00.350.
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, 15);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
        RingStateHelper.resetRingState();
        // The same trigger time goes to RingStateHelper after its state is reset.
        RingStateHelper.scheduleNotice(calendar.getTimeInMillis(), activity.notice, activity.getApplicationContext(), false);
        MLog.d(new StringBuilder("延迟15min，提醒:")
                .append(TextUtils.isEmpty(activity.notice.title) ? CalendarUtils.getDefaultTitle(activity.notice.subCatId)
                : activity.notice.title + "@" + activity.notice.note + "@" + CalendarUtils.formatTwoDigits(activity.notice.startHour) + ":" + CalendarUtils.formatTwoDigits(activity.notice.startMinute)).toString());
        activity.finish();
    }

    // 将提醒顺延到明天
    static void remindTomorrow(NoticeRemindActivity activity) {
        activity.stopRingService();
        // activity.activity is the same instance, assigned in onCreate.
        AlarmManager alarmManager = (AlarmManager) activity.activity.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_ShowNotice");
        // Extras are ignored when PendingIntents are matched, so this cancels any alarm armed with
        // this action and request code notice.id.
        alarmManager.cancel(PendingIntent.getBroadcast(activity.activity, activity.notice.id, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        CalendarDatabase.getInstance(activity.activity);
        Calendar calendar = Calendar.getInstance();
        // startMonth is stored 1-based, hence the -1. Only the date is set, so hour, minute and
        // second keep the current clock values, and adding one day rolls over month and year ends.
        calendar.set(activity.notice.startYear, activity.notice.startMonth - 1, activity.notice.startDate);
        calendar.add(Calendar.DATE, 1);
        activity.notice.startYear = calendar.get(Calendar.YEAR);
        activity.notice.startMonth = calendar.get(Calendar.MONTH) + 1;
        activity.notice.startDate = calendar.get(Calendar.DATE);
        // startMillis therefore carries the current time of day on the new date.
        activity.notice.startMillis = calendar.getTimeInMillis();
        if (!TextUtils.isEmpty(activity.notice.data)) {
            try {
                JSONObject obj = new JSONObject(activity.notice.data);
                // When present, end_date is parsed as epoch milliseconds and moved forward one day
                // as well.
                String endDate = obj.optString("end_date");
                if (!TextUtils.isEmpty(endDate)) {
                    long endTime = Long.valueOf(endDate);
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(endTime);
                    endCalendar.add(Calendar.DATE, 1);
                    obj.put("end_date", endCalendar.getTimeInMillis());
                } else {
                    // Adding the hour after startMillis was taken leaves the start unchanged.
                    // With no end_date, the end is the new start plus 1 hour.
                    calendar.add(Calendar.HOUR, 1);
                    obj.put("end_date", calendar.getTimeInMillis());
                }
                // Written back only when data was non-empty and the JSON steps succeeded; on
                // JSONException data keeps its old value.
                activity.notice.data = obj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Notice fields are all set before updateCalendarEvent, so the saved row, the sync call and the
        // change notification see the same values.
        TaskHelper.computeAlertTime(activity.notice);
        activity.notice.flag = 6;
        activity.notice.isSync = 0;
        activity.notice.time = System.currentTimeMillis();
        CalendarDatabase.updateCalendarEvent(activity.notice);
        SynService.requestSync(activity.activity, activity.notice.id, false);
        // The alarm is re-armed from the saved id, flag, lineType and subCatId before the window
        // closes.
        ReminderManager.getInstance(activity.activity.getApplicationContext()).scheduleAlarm(activity.notice.id, activity.notice.flag, activity.notice.lineType, activity.notice.subCatId);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window win = getWindow();
        if (nongLiManager == null) {
            nongLiManager = new CnNongLiManager();
        }
        // Both branches end with the same three flags: show over the lock screen, turn the screen
        // on, and allow locking while it stays on.
        if (Build.VERSION.SDK_INT > 10) {
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        } else {
            win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            win.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        // Used by remindTomorrow and as the Context for formatDate and setTouchFeedback.
        activity = this;

        setContentView(R.layout.activty_noticeremind);

        Intent i = getIntent();
        // When true, both the GetNextNotice broadcast and the RingService start below are skipped.
        fromNotification = i.getBooleanExtra("isFromNotifycation", false);

        if (!fromNotification) {
            // 通知下一个
            i = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GetNextNotice");
            sendBroadcast(i);
        }

        // With no extras the event stays a default CalendarEvent.
        notice = new CalendarEvent();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // festvial is the same key snoozeFifteenMinutes writes the event JSON under.
            notice.fromJson(b.getString("festvial"));
            showRemindTomorrow = b.getBoolean("is_show_remind_tomorrow_button");
            if (!TextUtils.isEmpty(notice.data)) {
                try {
                    JSONObject obj = new JSONObject(notice.data);
                    // optInt gives 0 when priority is missing; on a parse error the priority set
                    // by fromJson is kept.
                    notice.priority = obj.optInt("priority");
                } catch (Exception e) {
                    MLog.d("无 prio信息=》" + notice.data);
                }
            }
            // Sent with this notice's id before this activity registers its own receiver for the
            // same action below.
            i = new Intent("im.ecloud.ecalendar.pro_closeCurrentActivity");
            i.putExtra("noticeId", notice.id);
            sendBroadcast(i);
        }

        RelativeLayout llPanel = (RelativeLayout) findViewById(R.id.ll_root);
        this.applyFitsSystemWindows(llPanel);
        noticeReceiver = new NoticeActionReceiver(this);
        IntentFilter filterStopNoticeMusic = new IntentFilter("im.ecloud.ecalendar.pro_stopNoticeMusic");
        IntentFilter filterCloseNoticeRemindActivity = new IntentFilter("im.ecloud.ecalendar.pro_closeCurrentActivity");
        IntentFilter cancel = new IntentFilter("im.ecloud.ecalendar.pro_ACTION_SUISENT_NOTICESNOOZE_CANCEL");

        registerReceiver(noticeReceiver, filterStopNoticeMusic);
        registerReceiver(noticeReceiver, filterCloseNoticeRemindActivity);
        registerReceiver(noticeReceiver, cancel);

        dateText = (TextView) findViewById(R.id.text_date);
        timeText = (TextView) findViewById(R.id.text_time);
        Typeface mFace = Typeface.createFromAsset(getResources().getAssets(), "roboto.ttf");
        timeText.setTypeface(mFace);
        descText = (TextView) findViewById(R.id.text_desc);

        closeButton = findViewById(R.id.btn_close);
        CalendarUtils.setTouchFeedback(activity, closeButton);
        closeButton.setOnClickListener(clickListener);
        laterButton = (Button) findViewById(R.id.btn_later);
        laterTomorrowButton = (Button) findViewById(R.id.btn_later_tomorrow);
        laterButton.setOnClickListener(clickListener);
        laterTomorrowButton.setOnClickListener(clickListener);

        colorView = (CustomCircleView) findViewById(R.id.event_color);
        descText.setOnClickListener(new NoticeCancelListener(this));
        String sysDateString;
        // For startYear -1 the stored month and day are formatted as they are. Otherwise
        // calcIntervalDays finds the next occurrence from today, and result indices 1 to 3 (year,
        // month, day) are stored in the end fields and shown.
        if (notice.startYear == -1) {
            sysDateString = CalendarUtils.formatDate(activity, false, false, true, notice.startYear, notice.startMonth, notice.startDate);
        } else {
            boolean isLeapMonth = false;
            boolean fromGongli = true;

            int year;
            int month;
            int date;
            int[] today = CalendarUtils.getTodayDate();
            if (notice.isNormal == 1) {
                year = today[0];
                month = today[1];
                date = today[2];

            } else {
                // Today's date is converted to the lunar calendar; index 6 of the result flags a
                // leap month.
                long dates[] = nongLiManager.calGongliToNongli(today[0], today[1], today[2]);
                year = (int) dates[0];
                month = (int) dates[1];
                date = (int) dates[2];
                fromGongli = false;
                if (dates[6] == 1) {
                    isLeapMonth = true;
                }
            }
            int[] result = DateRepeatUtils.calcIntervalDays(fromGongli, year, month, date, isLeapMonth, notice.startYear, notice.startMonth,
                    notice.startDate, notice.cycle, notice.cycleWeek);

            notice.endYear = result[1];
            notice.endMonth = result[2];
            notice.endDate = result[3];

            sysDateString = CalendarUtils.formatDate(notice.endYear, notice.endMonth, notice.endDate, notice.isNormal);
        }

        switch (notice.subCatId) {
        // For subCatId 5017 the time shown is the current clock time, not the event's start time.
        case 5017: {
            descText.setText(TextUtils.isEmpty(notice.title) ? CalendarUtils.getDefaultTitle(notice.subCatId) : notice.title);

            dateText.setText(sysDateString);
            Date now = new Date(System.currentTimeMillis());
            timeText.setText(CalendarUtils.formatTime(now.getHours(), now.getMinutes()));
        }
            break;
        default:
            dateText.setText(sysDateString);
            timeText.setText(notice.getFormattedStartTime());
            StringBuilder sb = new StringBuilder();
            sb.setLength(0);
            if (!TextUtils.isEmpty(notice.title)) {
                sb.append(notice.title);
            } else {
                sb.append(CalendarUtils.getDefaultTitle(notice.subCatId));
            }

            // For subCatId 1003 the title gets a bracketed count, the occurrence year minus
            // startYear: an occurrence 30 years after the start appends [30, then the
            // festival_zhousui string and ].
            if (notice.subCatId == 1003 && notice.startYear != 0) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                currentMonth += 1;
                int currentDate = calendar.get(Calendar.DATE);
                CnNongLiManager nongLiManager = new CnNongLiManager();
                long[] dates = nongLiManager.calGongliToNongli(currentYear, currentMonth, currentDate);

                boolean isLeapMonth = false;
                boolean fromGongli = false;

                if (notice.isNormal == 1) { // 正常的公历日期
                    fromGongli = true;
                    isLeapMonth = false;
                } else {
                    fromGongli = false; // 农历日期
                    currentYear = (int) dates[0];
                    currentMonth = (int) dates[1];
                    currentDate = (int) dates[2];
                    if (dates[6] == 1) { // 如果是农历闰月
                        isLeapMonth = true; // 设置为农历闰月
                    }
                }
                int[] result = DateRepeatUtils.calcIntervalDays(fromGongli, currentYear, currentMonth, currentDate, isLeapMonth, notice.startYear,
                        notice.startMonth, notice.startDate, notice.cycle, notice.cycleWeek);

                // A startYear of -1 never gets a count.
                if (notice.startYear != -1) {
                    // 显示已经过去了多少年
                    sb.append("[" + (result[1] - notice.startYear));
                    sb.append(getString(R.string.festival_zhousui));
                    sb.append("]");
                }
            }
            descText.setText(sb.toString());
            break;
        }

        // Taken from the is_show_remind_tomorrow_button extra; it stays false when there are no
        // extras.
        if (showRemindTomorrow) {
            findViewById(R.id.view_later_tomorrow).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.view_later_tomorrow).setVisibility(View.GONE);
        }

        if (notice.lineType == 4) {
            colorView.setColor(getResources().getColor(priorityColors[3]));
        } else {
            // Priority -1 maps to index 2, and anything outside 0 to 3 maps to index 0; for
            // example, priority 5 uses priorityColors[0].
            int pri = 0;
            if (notice.priority == -1)
                pri = 2;
            else
                pri = notice.priority;
            if (pri < 0 || pri > 3)
                pri = 0;
            colorView.setColor(getResources().getColor(priorityColors[pri]));
        }

        if (!fromNotification) {
            i = new Intent(this, RingService.class);
            i.putExtra("isNotice", true);
            this.startService(i);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down returns true without reaching super; other keys and key-up events go to
        // super.
        return (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTranslucentFlag();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final boolean isGestureEnabled() {
        return false;
    }

    @Override
    protected final void onBackPressedHook() {
        super.onBackPressedHook();
        // Sends a snooze-cancel broadcast for this notice, resets the ring state, cancels the
        // notice through NoticeManager, and stops RingService and the notice music before
        // finishing. Only subCatId 5017 also asks for the next notice.
        Intent cancel = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_NOTICESNOOZE_CANCEL");
        cancel.putExtra("noticeId", notice.id);
        sendBroadcast(cancel);
        RingStateHelper.resetRingState();
        NoticeManager.cancelNotice(getApplicationContext(), notice.id);
        if (notice.subCatId == 5017) {
            Intent i = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GetNextNotice");
            sendBroadcast(i);
        }
        stopRingService();
        Intent receiver = new Intent("im.ecloud.ecalendar.pro_stopNoticeMusic");
        sendBroadcast(receiver);
        finish();
    }

    /**
     * Shared by both static helpers and the back hook.
     */
    final void stopRingService() {
        Intent i = new Intent(this, RingService.class);
        stopService(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One call unregisters the receiver from all three filters registered in onCreate.
        if (noticeReceiver != null) {
            unregisterReceiver(noticeReceiver);
        }
    }

}
