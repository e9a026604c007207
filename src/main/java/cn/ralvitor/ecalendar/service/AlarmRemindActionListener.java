/*
 * Carries out the snooze and dismiss choices of an alarm reminder screen. Snoozing stops the
 * ringing, shows the countdown to the alarm's next fire time and re-arms it through
 * AlarmScheduler. Dismissing cancels the scheduled alarm, clears the snooze state, deletes the
 * note attached to the alarm, broadcasts a close for its id and finishes the screen.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

final class AlarmRemindActionListener implements SnoozeCallback {
    final AlarmRemindFgmActivity activity;

    AlarmRemindActionListener(AlarmRemindFgmActivity alarmRemindFgmActivity) {
        this.activity = alarmRemindFgmActivity;
    }

    @Override
    public final void onSnooze() {
        // Drops a pending auto-snooze (message 10) so it cannot snooze a second time after this
        // manual snooze.
        this.activity.remindHandler.removeMessages(10);
        this.activity.statusText.setText(this.activity.getString(R.string.snoozing));
        this.activity.isSnoozing = true;
        if (!this.activity.isRinging) {
            this.activity.setRingingState(false);
        } else {
            this.activity.stopRingAndCountdown();
        }
        this.activity.setAlarmStatus(1);
        if (this.activity.alarm.interval != 0) {
            // lastFired is in milliseconds, so dividing by 1000 gives seconds: a fire time 300000
            // ms ahead shows a 300-second countdown.
            this.activity.updateCountdown((this.activity.alarm.lastFired - System.currentTimeMillis()) / 1000L);
            this.activity.progressCircle.startDrawRunningCircle(this.activity.alarm.lastFired - System.currentTimeMillis());
        }
        this.activity.stopRingService();
        AlarmRemindHandler handler = this.activity.remindHandler;
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0), 100L);
        AlarmScheduler.getInstance().setAlarm(this.activity.alarm.lastFired, this.activity.alarm, this.activity.getApplicationContext(), true);
    }

    @Override
    public final void onDismiss() {
        if (!this.activity.isDismissed) {
            this.activity.stopRingService();
        }
        this.activity.remindHandler.removeMessages(10);
        this.activity.remindHandler.removeMessages(11);
        AlarmScheduler.getInstance().cancelAlarm(this.activity.getApplicationContext(), this.activity.alarm.id);
        this.activity.clearSnoozeState();
        this.activity.isSnoozing = false;
        CalendarDatabase.getInstance(this.activity.getApplicationContext());
        CalendarDatabase.deleteTaskAttachNote(String.valueOf(this.activity.alarm.id));
        Intent intent = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_CLOSE");
        // The alarmId extra lets receivers that compare ids, as AlarmActionReceiver does, ignore
        // closes meant for other alarms.
        intent.putExtra("alarmId", this.activity.alarmId);
        this.activity.sendBroadcast(intent);
        this.activity.isSnoozing = false;
        this.activity.releaseAlarm();
        this.activity.finish();
    }
}
