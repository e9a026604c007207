/*
 * Reloads the saved alarms and schedules each one through AlarmsReceiver.scheduleAlarm, logging
 * its title, day gap and fire time.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.common.MLog;

import java.util.ArrayList;

final class AlarmRescheduleTask implements Runnable {
    final AlarmsReceiver receiver;
    final Context context;

    AlarmRescheduleTask(AlarmsReceiver alarmsReceiver, Context context) {
        this.receiver = alarmsReceiver;
        this.context = context;
    }

    @Override
    public final void run() {
        this.receiver.alarmLoader.refresh(false);
        ArrayList<AlarmSetting> alarms = this.receiver.alarmLoader.getAlarms();
        // getAlarms must not return null here, because only the size is checked. Unlike
        // AlarmBroadcastTask, nothing is signalled once scheduling finishes.
        if (alarms.size() != 0) {
            for (AlarmSetting alarmSetting : alarms) {
                MLog.d("开启下一个闹钟" + alarmSetting.title + "---间隔" + alarmSetting.daysLeft + "天-------时间：" + alarmSetting.fireYear + "年" + alarmSetting.fireMonth + "月" + alarmSetting.fireDate + "日" + alarmSetting.fireHour + ":" + alarmSetting.fireMinute);
                AlarmsReceiver.scheduleAlarm(this.context, alarmSetting);
            }
        }
    }
}
