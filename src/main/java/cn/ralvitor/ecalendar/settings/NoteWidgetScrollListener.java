/*
 * Pages in more notes as the list is scrolled to its end. onScroll keeps activity.offset just past
 * the last visible row, and onScrollStateChanged compares that with the loaded count.
 */
package cn.ralvitor.ecalendar.settings;

import android.widget.AbsListView;

final class NoteWidgetScrollListener
        implements AbsListView.OnScrollListener {

    final ConfigureNote2x2Activity activity;

    NoteWidgetScrollListener(ConfigureNote2x2Activity confignote2x2activity) {
        activity = confignote2x2activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is idle and 2 is fling, while touch scrolling (1) never loads. Example: first
        // row 15 plus 5 visible gives an offset of 20, so with 20 notes loaded and selected true,
        // pageNum rises by one and loadNotes runs.
        switch (scrollState) {
            case 0:
                if (activity.selected && activity.offset >= activity.noteItems.size()) {
                    activity.pageNum = 1 + activity.pageNum;
                    activity.loadNotes();
                }
                break;

            case 2:
                if (activity.selected && activity.offset >= activity.noteItems.size()) {
                    activity.pageNum = 1 + activity.pageNum;
                    activity.loadNotes();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.offset = firstVisibleItem + visibleItemCount;
    }
}
