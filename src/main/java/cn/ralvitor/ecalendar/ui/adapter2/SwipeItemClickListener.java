/*
 * Handles a tap on an event row's surface. It reports the click to VdsAgent, opens the event
 * through the holder's EventActionHandler, closes the swipe menu and logs an itemClick stat. When
 * a date listener is set, it then passes the event's cycle fields to it.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.EventStats;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SwipeItemClickListener implements View.OnClickListener {

    final SwipeEventHolder holder;

    final CalendarEvent event;

    SwipeItemClickListener(SwipeEventHolder holder, CalendarEvent event) {
        this.holder = holder;
        this.event = event;
    }


    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // eventManager is non-null here because the holder attaches this listener only after one
        // is set.
        holder.eventManager.openItem(event);
        holder.swipeLayout.close();
        EventStats.logEvent("weekView", "itemClick");

        if (holder.dateSelectListener != null)
        	holder.dateSelectListener.onDateClick(event.cycleType,event.cycleDay,event.cycleMonthDay);
    }
}
