/*
 * Opens a tapped holiday by mapping the list position to an index in activity.holidays and passing
 * that holiday to the activity's dataManager.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click listener for the public holiday list.
 */
final class HolidayItemClickListener implements AdapterView.OnItemClickListener {
    final PublicHolidaysActivity activity;

    HolidayItemClickListener(PublicHolidaysActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Header rows shift positions: with one header, a tap at position 3 maps to
        // holidays.get(2), and taps on the header or past the end fail the range check and are
        // ignored.
        position = position - activity.listView.getHeaderViewsCount();
        if (position >= 0 && position < activity.holidays.size()) {
            CalendarEvent holiday = activity.holidays.get(position);
            activity.dataManager.onItemClick(holiday);
        }
    }
}
