/*
 * Loads the next page of the category agenda when scrolling comes to rest with the last item
 * visible and the activity still expects more rows.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.support.v7.widget.RecyclerView;

final class CategoryLoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final CategoryAgendaActivity activity;
    private boolean isIdle;

    CategoryLoadMoreScrollListener(CategoryAgendaActivity agendaActivity) {
        super();
        activity = agendaActivity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 1 is RecyclerView's dragging state and 0 its idle state.
        if (newState == 1 && isIdle) {
            isIdle = false;
        }
        else if (newState == 0) {
            isIdle = true;
            int itemCount = activity.adapter.getItemCount();
            // With 40 items this passes only when position 39 is visible. An empty list gives -1
            // on both sides, because the layout manager reports -1 when nothing is visible.
            if (activity.layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
                // LoadPageTask sets firstLoad only when the last page had 20 or more rows, so a
                // shorter page ends paging.
                if (activity.firstLoad) {
                    CategoryAgendaActivity.loadPage(activity, activity.pageIndex + 1);
                }
            }
        }
    }
}
