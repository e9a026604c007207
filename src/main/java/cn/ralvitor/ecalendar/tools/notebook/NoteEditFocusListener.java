/*
 * On click, it reports to VdsAgent, makes the title field focusable in touch mode, requests focus
 * and then shows the keyboard for that field. The order matters because a touch-mode request fails
 * on a view that is not focusable in touch mode.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoteEditFocusListener implements View.OnClickListener {
    final AddEditNoteActivity activity;

    NoteEditFocusListener(AddEditNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.titleEdit.setFocusableInTouchMode(true);
        activity.titleEdit.requestFocus();
        CalendarUtils.showKeyboard(activity.titleEdit);
    }
}
