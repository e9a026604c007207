/*
 * On click, dismisses the activity's noteDialog; unlike SaveNoteClickListener, it neither hides
 * the keyboard nor calls finishWithCallback.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener   implements View.OnClickListener
{
	final AddEditNoteActivity activity;

    DismissClickListener(AddEditNoteActivity noteActivity)
    {
        activity = noteActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View view)
    {
    	VdsAgent.onClick(this, view);
    	activity.noteDialog.dismiss();
    }
}
