/*
 * Turns the hour wheel's index into a 0–23 hour stored in both selectedHour and defaultHour of
 * AlarmSettingFragment. In 24-hour mode the index is the hour itself. In 12-hour mode, index 0–11
 * stands for 1–12, and the wheel's label, compared against amLabel, decides the half of the day.
 * The cyclic and non-cyclic branches compute the same result.
 */
package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class HourWheelListener implements WheelChangeListener {
    final AlarmSettingFragment activity;

    HourWheelListener(AlarmSettingFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(int index) {
        if (activity.is24Hour) {
            activity.selectedHour = index;
        } else {
            int tempHour = index + 1;
            if (activity.hourWheel.isCyclic()) {
                if (activity.amLabel.equals(activity.hourWheel.getLabel())) {
                    // In the AM half, 12 maps to 0, and any other hour is kept; for example, index
                    // 11 gives 12, which becomes 0.
                    if (tempHour + 12 == 24) {
                        activity.selectedHour = 0;
                    } else {
                        activity.selectedHour = tempHour;
                    }
                } else {
                    // In the PM half, 12 stays 12 and every other hour gains 12; for example,
                    // index 2 gives 3, which becomes 15.
                    if (tempHour == 12) {
                        activity.selectedHour = tempHour;
                    } else {
                        activity.selectedHour = tempHour + 12;
                    }
                }
            } else {
                if (activity.amLabel.equals(activity.hourWheel.getLabel())) {
                    if (tempHour + 12 == 24) {
                        activity.selectedHour = 0;
                    } else {
                        activity.selectedHour = tempHour;
                    }
                } else {
                    if (tempHour == 12) {
                        activity.selectedHour = tempHour;
                    } else {
                        activity.selectedHour = tempHour + 12;
                    }
                }
            }
        }
        activity.defaultHour = activity.selectedHour;
    }
}
