/*
 * Removes a deleted event from the activity's shown list by locating it with indexOf, so it must
 * equal an item in the list. It then notifies the removal and rebinds the rows that shifted; e.g.
 * removing index 2 of 6 refreshes 3 rows from index 2.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.ItemActionListener;

final class DeleteItemCallback implements ItemActionListener {
    final CategoryAgendaActivity activity;

    DeleteItemCallback(CategoryAgendaActivity agendaActivity) {
        activity = agendaActivity;
    }

    @Override
    public final void onItemAction(CalendarEvent selectEvent) {
        int pos = activity.agendaList.indexOf(selectEvent);
        activity.agendaList.remove(pos);
        activity.adapter.notifyItemRemoved(pos);
        activity.adapter.notifyItemRangeChanged(pos, activity.agendaList.size() - pos);
    }
}
