/*
 * Runs the reminder screen's timed steps, keyed by message code. Code 1 snoozes, and 10
 * auto-snoozes and then snoozes a second later. Code 11 marks the alarm as ringing, 12 refreshes
 * the clock and 13 ticks the snooze countdown. Messages that arrive once the activity is finishing
 * are dropped.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class AlarmRemindHandler extends Handler {
    final AlarmRemindFgmActivity activity;

    AlarmRemindHandler(AlarmRemindFgmActivity alarmRemindFgmActivity) {
        this.activity = alarmRemindFgmActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!this.activity.isFinishing()) {
            switch (message.what) {
                case 1:
                    this.activity.snoozeCallback.onSnooze();
                    return;
                case 10:
                    MLog.d("自动小睡");
                    this.activity.startAutoSnooze();
                    this.activity.isSnoozing = true;
                    this.activity.statusText.setText(this.activity.getString(R.string.snoozing));
                    this.activity.startSnoozeCountdown();
                    // The actual snooze runs one second later through message 1, after the
                    // auto-snooze state and countdown are in place.
                    sendEmptyMessageDelayed(1, 1000L);
                    return;
                case 11:
                    this.activity.setRingingState(true);
                    return;
                case 12:
                    this.activity.refreshTime();
                    return;
                case 13:
                    // Shows the remaining seconds, then counts down. With 2 left it shows 2, 1 and
                    // 0 over three ticks, and the fourth tick sets alarm status 2.
                    if (this.activity.countdownSeconds >= 0L) {
                        this.activity.statusText.setText(CalendarUtils.formatCountdown(this.activity.countdownSeconds));
                        this.activity.countdownSeconds--;
                        return;
                    }
                    this.activity.setAlarmStatus(2);
                    return;
                default:
                    return;
            }
        }
    }
}
