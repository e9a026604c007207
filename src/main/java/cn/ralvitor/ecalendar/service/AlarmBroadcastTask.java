/*
 * Reloads the saved alarms and hands each one to AlarmsReceiver.scheduleAlarm, logging its next
 * fire time, then reports completion through AlarmsReceiver.onAlarmsLoaded.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

final class AlarmBroadcastTask implements Runnable {
    final AlarmsReceiver receiver;
    final Context context;

    AlarmBroadcastTask(AlarmsReceiver alarmsReceiver, Context context) {
        this.receiver = alarmsReceiver;
        this.context = context;
    }

    @Override
    public final void run() {
        // Refreshing runs first so that getAlarms returns the reloaded list.
        this.receiver.alarmLoader.refresh(false);
        ArrayList<AlarmSetting> alarms = this.receiver.alarmLoader.getAlarms();
        if (alarms != null && alarms.size() > 0) {
            for (AlarmSetting alarmSetting : alarms) {
                MLog.d("☆alarm☆--开启下一个闹钟:(id-" + alarmSetting.id + ")" + alarmSetting.title + "---其他信息:--间隔" + alarmSetting.daysLeft + "天-----提醒时间：" + alarmSetting.fireYear + "-" + alarmSetting.fireMonth + "-" + alarmSetting.fireDate + "(" + alarmSetting.fireHour + ":" + alarmSetting.fireMinute + ")");
                MLog.d("接收到闹钟广播");
                AlarmsReceiver.scheduleAlarm(this.context, alarmSetting);
            }
        }
        // Called even when the list is null or empty, so whoever waits on the load always learns
        // it has finished.
        AlarmsReceiver.onAlarmsLoaded();
    }
}
