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

    /**
     * Either listener may be null, and the dialog is still dismissed. Dismissal runs after the
     * button listener, and also for clicks on any other view.
     */
    @Override
    @Instrumented
    public final void onClick(View view)
    {
    	VdsAgent.onClick(this, view);
        SmsDialog vsTmp2=dialog;
        if(view == vsTmp2.positiveButton)
        {
           if(vsTmp2.positiveListener != null)
            	vsTmp2.positiveListener.onClick(view);
        } else
        if(view == vsTmp2.negativeButton)
        {
        	if(vsTmp2.negativeListener != null)
        		vsTmp2.negativeListener.onClick(view);
        }
        dialog.dismiss();
    }
}
