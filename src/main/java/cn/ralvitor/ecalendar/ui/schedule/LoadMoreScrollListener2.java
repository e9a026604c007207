package cn.ralvitor.ecalendar.ui.schedule;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.as;

final class LoadMoreScrollListener2 extends as {
    final CategoryAgendaActivity activity;
    private boolean isIdle;

    LoadMoreScrollListener2(CategoryAgendaActivity agendaActivity) {
        super();
        activity = agendaActivity;
    }

    @Override
    public final void a(RecyclerView recyclerView, int newState) {
        if (newState == 1 && isIdle) {
            isIdle = false;
        }
        else if (newState == 0) {
            isIdle = true;
            int itemCount = activity.adapter.a();
            if (activity.layoutManager.j() == itemCount - 1) {
                // LoadPageTask sets firstLoad only when the last page had 20 or more rows, so a
                // shorter page ends paging.
                if (activity.firstLoad) {
                    activity.addPageDelay(activity.pageIndex + 1);
                }
            }
        }
    }
}
