/*
 * Timer tick that posts message 13, so the reminder handler advances the snooze countdown on its
 * own thread rather than the timer's.
 */
package cn.ralvitor.ecalendar.service;

import java.util.TimerTask;

final class AlarmCountdownTask extends TimerTask {
    final AlarmRemindFgmActivity activity;

    AlarmCountdownTask(AlarmRemindFgmActivity alarmRemindFgmActivity) {
        this.activity = alarmRemindFgmActivity;
    }

    @Override
    public final void run() {
        this.activity.remindHandler.sendEmptyMessage(13);
    }
}
