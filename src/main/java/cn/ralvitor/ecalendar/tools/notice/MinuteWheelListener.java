/*
 * Copies the minute wheel's index straight into the alarm's startMinute, so index 30 means minute
 * 30.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class MinuteWheelListener implements WheelChangeListener {
    final AlarmSettingFragment activity;

    MinuteWheelListener(AlarmSettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(int minIndex) {
        activity.alarm.startMinute = minIndex;
    }
}
