/*
 * Applies note-list updates on the main thread for NoteListActivity. NoteLoadThread posts
 * MSG_NETWORK_SUCCESS with a batch of notes. This handler clears the loading state and stores the
 * page number and the next-page flag. For page 1 or lower it replaces the list and shows it; for
 * later pages it appends and refreshes the adapter. The other codes only show the list, refresh
 * the adapter, or show or hide the loading view.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.ArrayList;

final class NoteListHandler extends Handler {

    /**
     * show the loading view
     */
    static final int MSG_SHOW_LOADING = 9001;

    /**
     * hide the loading view
     */
    static final int MSG_HIDE_LOADING = 9002;

    /**
     * refresh the list
     */
    static final int MSG_REFRESH = 2;

    /**
     * append to the list
     */
    static final int MSG_APPEND = 3;

    /**
     * load notes success
     */
    static final int MSG_NETWORK_SUCCESS = 4;

    final NoteListActivity activity;

    NoteListHandler(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NETWORK_SUCCESS:
                NoteListActivity.clearLoading(activity);
                int page = msg.arg1;
                activity.page = page;
                Bundle bundle = msg.getData();
                // loadedAll takes the sender's isHasNextPage flag, and NoteScrollListener requests
                // another page only while it is true.
                activity.loadedAll = bundle.getBoolean("isHasNextPage");
                ArrayList<CalendarEvent> notes = (ArrayList<CalendarEvent>) msg.obj;
                // A null payload leaves the list as it was, but the show or refresh below still
                // runs.
                if (notes != null) {
                    // Page 1 or lower replaces the list instead of appending to it, so a reload
                    // does not duplicate notes.
                    if (page <= 1) {
                        activity.notes.clear();
                    }
                    // formatDates runs on the new page before it joins activity.notes.
                    NoteListActivity.formatDates(activity, notes);
                    activity.notes.addAll(notes);
                }
                if (page <= 1) {
                    NoteListActivity.showNotes(activity);
                } else {
                    NoteListActivity.refreshAdapter(activity);
                }

                break;

            case MSG_REFRESH:
                NoteListActivity.showNotes(activity);
                break;

            case MSG_APPEND:
                NoteListActivity.refreshAdapter(activity);
                break;

            case MSG_SHOW_LOADING:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;

            case MSG_HIDE_LOADING:
                activity.loadingView.setVisibility(View.GONE);
                break;
        }
    }
}
