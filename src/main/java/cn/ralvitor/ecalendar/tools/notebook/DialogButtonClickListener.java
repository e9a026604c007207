/*
 * Routes clicks from an SmsDialog's buttons to its optional positive or negative listener, then
 * dismisses the dialog.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DialogButtonClickListener  implements View.OnClickListener
{
	final SmsDialog dialog;

    DialogButtonClickListener(SmsDialog smsDialog)
    {
        dialog = smsDialog;
    }

    @Override
    @Instrumented
    public final void onClick(View view)
    {
    	VdsAgent.onClick(this, view);
        if(view == dialog.positiveButton)
        {
           if(dialog.positiveListener != null)
            	dialog.positiveListener.onClick(view);
        } else
        if(view == dialog.negativeButton)
        {
        	if(dialog.negativeListener != null)
        		dialog.negativeListener.onClick(view);
        }
        // Dismissal runs for every click, including views that are neither button and buttons with
        // no listener set.
        dialog.dismiss();
    }
}
