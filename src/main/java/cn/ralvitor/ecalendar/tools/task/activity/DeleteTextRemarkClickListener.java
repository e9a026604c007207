/*
 * Click handler for the delete action revealed by swiping the user's own text remark. It closes
 * the swipe and then shows a confirmation CustomDialog. The confirm button runs
 * ConfirmDeleteTextRemarkListener, which reads this object's adapter, groupPosition and remark.
 * The holder is kept only so the row can be closed.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.graphics.Color;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class DeleteTextRemarkClickListener implements View.OnClickListener {
	final RemarkFullBean remark;
	final RemarkListAdapter adapter;
	final int groupPosition;
	final int childPosition;
	final RemarkSwipeHolder holder;
	
	DeleteTextRemarkClickListener(RemarkListAdapter adapter, RemarkSwipeHolder holder,
			int groupPosition, int childPosition, RemarkFullBean remark) {
		this.adapter = adapter;
		this.holder = holder;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.remark = remark;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Closing the row and resetting it to white before the dialog shows matches the color that
		// RemarkSwipeListener uses when a swipe starts.
		holder.swipeLayout.close();
		holder.swipeLayout.setBackgroundColor(Color.WHITE);
		CustomDialog dialog = new CustomDialog(adapter.activity);
		dialog.setMessage(R.string.sure2del_remark);
		dialog.setPositiveButton(R.string.recall, new ConfirmDeleteTextRemarkListener(this));
		dialog.setNegativeButton(R.string.btn_cancel, null);
		dialog.show();
	}
}
