/*
 * Holds the title and time views of one agenda row and fills them from an event on each bind. It
 * also attaches a fresh click listener that carries that event.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

public final class AgendaViewHolder extends RecyclerView.ViewHolder {

    final AgendaAdapter adapter;
    private TextView timeView;
    private TextView titleView;
    private View itemView;


    public AgendaViewHolder(AgendaAdapter agendaAdapter, View view) {
        super(view);
        adapter = agendaAdapter;
        titleView = (TextView) view.findViewById(R.id.tv_text);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        itemView = view;
    }


    public final void bind(CalendarEvent item) {
        titleView.setText(item.title);
        // A createTime of 0 counts as unset, so the event's own time is formatted instead; any
        // nonzero createTime wins.
        String time = CalendarUtils.formatTime(ApplicationManager.getInstance(),
                item.createTime == 0 ? item.time : item.createTime);
        timeView.setText(time);
        // A new listener is set on every bind, so a recycled row never reports the event it showed
        // before.
        itemView.setOnClickListener(new AgendaEventClickListener(this, item));
    }
}
