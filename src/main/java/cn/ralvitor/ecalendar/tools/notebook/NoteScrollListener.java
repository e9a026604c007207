/*
 * Starts loading the next page when the list is scrolled to its end, and sets the adapter's
 * selectMode flag during flings. onScroll stores the index just past the last visible row in
 * activity.mode, and the fling and idle states compare it with the note count. The changed flag
 * set during a fling stops the idle state that follows from loading the same page again.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.widget.AbsListView;

/**
 * Notebook滚动监听器
 *
 */
final class NoteScrollListener implements AbsListView.OnScrollListener {

    final NoteListActivity activity;

    NoteScrollListener(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                // Reaching the end while loadedAll is true starts the next page load straight
                // away.
                if (activity.loadedAll && activity.mode >= activity.notes.size()) {
                    activity.adapter.selectMode = false;
                    activity.handler.sendEmptyMessage(NoteListHandler.MSG_SHOW_LOADING);
                    activity.loadNotes(activity.page + 1);
                    activity.changed = true;

                } else {
                    // selectMode stays true only while a fling runs without loading.
                    activity.adapter.selectMode = true;
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.adapter.selectMode = false;
                if (activity.loadedAll && activity.mode >= activity.notes.size()) {
                    if (!activity.changed) {
                        activity.handler.sendEmptyMessage(NoteListHandler.MSG_SHOW_LOADING);
                        activity.loadNotes(activity.page + 1);
                    }
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.changed = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.adapter.selectMode = false;
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, a first visible row of 10 with 8 rows visible gives 18, and loading starts
        // once this reaches notes.size().
        activity.mode = firstVisibleItem + visibleItemCount;
    }
}
