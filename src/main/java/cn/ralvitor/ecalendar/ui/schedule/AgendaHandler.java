/*
 * Handles message 1, sent after a page load. It moves events from the activity's pending list into
 * its shown list, switches between the empty and content views, and reports the inserted range to
 * the adapter.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.MLog;

final class AgendaHandler extends Handler {
    final CategoryAgendaActivity activity;

    AgendaHandler(CategoryAgendaActivity agendaActivity) {
        activity = agendaActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                MLog.d("MSG_ADD_PAGE: " + activity.pageIndex);
                // The old size is where insertion starts; e.g. with 20 shown and 10 pending, rows
                // 20 to 29 are notified.
                int startFromIndex = activity.agendaList.size();
                int offset = activity.pendingList.size();
                if (offset > 0) {
                    activity.agendaList.addAll(activity.pendingList);
                }
                if (activity.agendaList.size() == 0) {
                    CategoryAgendaActivity.showEmpty(activity);
                    MLog.d("showEmpty");
                }
                else {
                    CategoryAgendaActivity.showContent(activity);
                    MLog.d("showData");
                }
                MLog.d("notify: " + startFromIndex + " " + offset);
                activity.adapter.notifyItemRangeInserted(startFromIndex, offset);
                // Cleared only after notifying, so the next page load starts from an empty pending
                // list.
                activity.pendingList.clear();
                break;
        }
    }
}
