/*
 * Forwards a tap on one agenda row to the adapter's event handler, along with the event that row
 * was bound to; each bind makes a new listener, so this is the event currently shown.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

final class AgendaEventClickListener implements View.OnClickListener {
    final AgendaViewHolder holder;
    final CalendarEvent item;

    AgendaEventClickListener(AgendaViewHolder agendaViewHolder, CalendarEvent event) {
        holder = agendaViewHolder;
        item = event;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        holder.adapter.itemListener.onItemClick(item);
    }
}
