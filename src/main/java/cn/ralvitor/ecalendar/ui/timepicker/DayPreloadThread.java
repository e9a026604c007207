/*
 * Lays out the events of one day for the time picker and stores them in the dialog's day cache
 * under the key it was given.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.base.views.timeline.EventLayoutItem;
import cn.ralvitor.ecalendar.ui.base.views.timeline.TimeLineEventLayout;

import java.util.ArrayList;

final class DayPreloadThread extends Thread {
    final TimePickerDialog owner;

    final int year, month, day;

    final String key;

    DayPreloadThread(TimePickerDialog dialog, int year, int month, int day, String key) {
        this.owner = dialog;
        this.year = year;
        this.month = month;
        this.day = day;
        this.key = key;
    }

    // start() itself is overridden, so the loading runs on the calling thread.
    @Override
    public synchronized void start() {
        TimeLineEventLayout timeLineEventLayout = new TimeLineEventLayout(owner.activity);
        // The layout reads the dialog's selectedIndex as it is when start is called, so a later
        // setSelectedIndex does not change an entry already cached.
        ArrayList<EventLayoutItem> items = timeLineEventLayout.layoutEvents(owner.activity, owner.selectedIndex, year, month, day);
        owner.dayCache.put(key, items);
        MLog.e("preload " + key + "的日程");
    }
}
