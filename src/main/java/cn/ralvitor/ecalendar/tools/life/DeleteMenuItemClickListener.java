/*
 * Handles a choice in the details screen's more menu by asking for confirmation before the post is
 * deleted; confirming passes control to DeleteConfirmClickListener.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class DeleteMenuItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final FeedBackDetailsClickListener parent;
	DeleteMenuItemClickListener(FeedBackDetailsClickListener listener)
	{
		super();
	    parent = listener;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		VdsAgent.onItemClick( this,adapterView, view, position, id);
		// The menu built by FeedBackDetailsClickListener has a single delete entry, so position 0
		// is the only choice handled; any other position does nothing.
		if(position == 0)
		{
			CustomDialog dialog = new CustomDialog(parent.activity);
			dialog.setMessage(R.string.delete_my_thread_notice);
			dialog.setPositiveButton(R.string.btn_delete, new DeleteConfirmClickListener(this));
			dialog.setNegativeButton(R.string.btn_cancel, null);
			dialog.show();
		}
	}
}
