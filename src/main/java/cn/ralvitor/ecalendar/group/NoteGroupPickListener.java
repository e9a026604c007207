/*
 * Returns the tapped group to the caller and finishes with RESULT_OK. Its id, image, name and
 * lastModified go into the result intent as "catid", "image", "labelName" and "_id". A null entry
 * at that position does nothing.
 */
package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.NoteLabel;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoteGroupPickListener implements AdapterView.OnItemClickListener {
    final NoteBookGroupActivity activity;

    NoteGroupPickListener(NoteBookGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        NoteLabel group = activity.groups.get(position);
        if (group != null) {
            Intent intent = new Intent();
            intent.putExtra("catid", group.id);
            intent.putExtra("image", group.image);
            intent.putExtra("labelName", group.labelName);
            // For shared groups this is the calendar row _id stored by NoteGroupCursorCallback.
            intent.putExtra("_id", group.lastModified);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
