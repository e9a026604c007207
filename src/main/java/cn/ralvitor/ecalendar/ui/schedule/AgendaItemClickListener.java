/*
 * Handles taps on agenda rows. Each tap is passed to VdsAgent, a tapped CalendarEvent with
 * itemType 11 becomes the list's selection, and every tap, whatever its item, logs the
 * recent/itemClick statistic.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.EventStats;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click listener for agenda list items.
 */
final class AgendaItemClickListener implements AdapterView.OnItemClickListener {

    final AgendaFragment fragment;

    AgendaItemClickListener(AgendaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // position is used as-is on the wrapped list, so header and footer positions count; the
        // cast assumes every non-null item there is a CalendarEvent, and a null item skips the
        // selection.
        CalendarEvent unit = (CalendarEvent) fragment.agendaList.getWrappedList().getItemAtPosition(position);
        if (unit != null) {
            if (unit.itemType == 11) {
                fragment.agendaList.getWrappedList().setSelection(position);
            }
        }

        EventStats.logEvent("recent", "itemClick");
    }
}
