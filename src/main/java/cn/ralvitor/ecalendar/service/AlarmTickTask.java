/*
 * Timer tick that posts message 12, so the reminder handler refreshes the shown time on its own
 * thread rather than the timer's.
 */
package cn.ralvitor.ecalendar.service;

import java.util.TimerTask;

final class AlarmTickTask extends TimerTask {
    final AlarmRemindFgmActivity activity;

    AlarmTickTask(AlarmRemindFgmActivity alarmRemindFgmActivity) {
        this.activity = alarmRemindFgmActivity;
    }

    @Override
    public final void run() {
        this.activity.remindHandler.sendEmptyMessage(12);
    }
}
