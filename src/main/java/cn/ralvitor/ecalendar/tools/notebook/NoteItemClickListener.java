/*
 * Opens the detail screen for a tapped note. It converts the list position, which counts header
 * rows, into an index into the activity's notes.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Item单击监听器
 *
 */
final class NoteItemClickListener implements AdapterView.OnItemClickListener {

    final NoteListActivity activity;

    NoteItemClickListener(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Header rows are ignored, so with one header, position 3 opens notes[2]. Rows whose
        // itemType is 3 are also skipped.
        if (activity.listView.getHeaderViewsCount() - position <= 0
                && activity.notes.get(position - activity.listView.getHeaderViewsCount()).itemType != 3) {
            Intent intent = new Intent(activity, NoteBookDetailActivity.class);
            intent.putExtra("noteId", activity.notes.get(position - activity.listView.getHeaderViewsCount()).id);
            // The result returns to the activity under request code 102.
            activity.startActivityForResult(intent, 102);
        }
    }
}
