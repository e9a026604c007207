/*
 * On click, hides the keyboard, dismisses noteDialog, then calls finishWithCallback, in that
 * order.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SaveNoteClickListener   implements View.OnClickListener
{
	final AddEditNoteActivity activity;

    SaveNoteClickListener(AddEditNoteActivity noteActivity)
    {
        activity = noteActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View view)
    {
    	VdsAgent.onClick(this, view);
        activity.hideKeyboard();
        activity.noteDialog.dismiss();
        activity.finishWithCallback();
    }
}
