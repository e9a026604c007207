/*
 * Converts the timeline's drag result, two [hour, minute] pairs on the timeline's current day,
 * into the dialog's start and end stamps. If the wheel view exists, the new range is copied into
 * it.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.base.views.timeline.OnLocationChangedListener;

import com.google.gson.Gson;

import java.util.Calendar;

final class TimelineSyncListener implements OnLocationChangedListener {
    final TimePickerDialog owner;

    TimelineSyncListener(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onLocationChanged(int[] from, int[] to) {
        MLog.d("onStateStill start:" + new Gson().toJson(from) + " end:" + new Gson().toJson(to));
        Calendar startCal = Calendar.getInstance();
        // The timeline's month is 1-based, hence the -1. Seconds and milliseconds keep the current
        // clock's values, and the lenient Calendar turns an hour of 24 into 00:00 of the next day.
        startCal.set(owner.timelineView.year, owner.timelineView.month - 1, owner.timelineView.day, from[0], from[1]);
        owner.startTime = startCal.getTimeInMillis();
        Calendar endCal = Calendar.getInstance();
        endCal.set(owner.timelineView.year, owner.timelineView.month - 1, owner.timelineView.day, to[0], to[1]);
        owner.endTime = endCal.getTimeInMillis();
        if (owner.timeView != null)
            owner.timeView.setTime(owner.startTime, owner.endTime, false);
    }
}
