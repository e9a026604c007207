/*
 * Feeds a RecyclerView from a caller-owned list of calendar events, inflating one agenda row per
 * item and letting each holder attach click handling. The list is stored by reference, so rows
 * added or removed elsewhere appear only after the owner notifies this adapter.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.EventActionHandler;
import cn.ralvitor.ecalendar.manager.ItemActionListener;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

public final class AgendaAdapter extends RecyclerView.Adapter {
    private final ItemActionListener deleteCallback;
    private Context context;
    private ArrayList<CalendarEvent> items;
    /**
     * Package-visible so a row's click listener can reach it through its holder.
     */
    EventActionHandler itemListener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_category_agenda, parent, false);
        return new AgendaViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AgendaViewHolder vh = (AgendaViewHolder) holder;
        // Position must be within the list's current size, which getItemCount reports.
        CalendarEvent item = items.get(position);
        vh.bind(item);
    }

    public AgendaAdapter(Context context, ArrayList<CalendarEvent> list, EventActionHandler eventActionHandler,
            ItemActionListener itemActionListener) {
        this.context = context;
        items = list;
        itemListener = eventActionHandler;
        deleteCallback = itemActionListener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

}
