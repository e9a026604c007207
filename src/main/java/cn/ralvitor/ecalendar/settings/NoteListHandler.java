/*
 * Main-thread side of note loading. It receives message 0 with the list built by the loading
 * thread, merges it into the activity's noteItems, recomputes date labels and refreshes or creates
 * the list adapter.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.ui.adapter.EventListAdapter;

import java.util.ArrayList;

final class NoteListHandler extends Handler {
    final ConfigureNote2x2Activity activity;

    NoteListHandler(ConfigureNote2x2Activity configureActivity) {
        super();
        activity = configureActivity;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                ArrayList<CalendarEvent> data = (ArrayList<CalendarEvent>) msg.obj;
                if (data != null) {
                    // When needReload is set, old items are dropped and the flag is reset, so this
                    // page replaces the list. Otherwise the page is appended to the pages already
                    // shown.
                    if (activity.needReload) {
                        activity.noteItems.clear();
                        ConfigureNote2x2Activity.resetNeedReload(activity);
                    }

                    activity.noteItems.addAll(data);
                }
                // Runs even when data is null, so the labels and the view are refreshed either
                // way.
                ConfigureNote2x2Activity.fillDateLabels(activity, activity.noteItems);
                if (activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                } else {
                    // The first delivery creates the adapter and gives it the noteItems list
                    // object itself. Later clear and addAll calls on noteItems are what the
                    // adapter shows after notifyDataSetChanged.
                    activity.adapter = new EventListAdapter(activity);
                    activity.adapter.items = activity.noteItems;
                    activity.noteListView.setAdapter(activity.adapter);
                }
                break;
        }
    }
}
