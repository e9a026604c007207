/*
 * Opens the note detail screen when a memo row is clicked. The listener reports the click to the
 * analytics agent, then starts the detail activity from the owning fragment's activity with the
 * row's note id attached.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.bean.WeatherEvent;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class MemoItemClickListener implements View.OnClickListener {
    final MemoViewHolder owner;
    final WeatherEvent note;

    MemoItemClickListener(MemoViewHolder owner, WeatherEvent note) {
        this.owner = owner;
        this.note = note;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent = new Intent(owner.fragment.context, NoteBookDetailActivity.class);
        // The note id goes under the "noteId" key and comes from the note bound when the listener
        // was built.
        intent.putExtra("noteId", note.id);
        owner.fragment.activity.startActivity(intent);
    }
}
