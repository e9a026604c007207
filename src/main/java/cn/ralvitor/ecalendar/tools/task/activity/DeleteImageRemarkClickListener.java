/*
 * Click handler for the delete label under the user's own image remark. It opens a CustomDialog
 * asking for confirmation. The positive button gets a ConfirmDeleteImageRemarkListener built from
 * this object, which reads the adapter, groupPosition and remark from these package-visible
 * fields. The negative button has no listener.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class DeleteImageRemarkClickListener implements View.OnClickListener {
	final RemarkFullBean remark;
	final RemarkListAdapter adapter;
	/**
	 * groupPosition indexes remarkListResult.data.list directly, since groups are not offset the
	 * way children are.
	 */
	final int groupPosition;
	final int childPosition;
	
	DeleteImageRemarkClickListener(RemarkListAdapter adapter, int groupPosition, int childPosition, RemarkFullBean remark) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.remark = remark;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		CustomDialog dialog = new CustomDialog(adapter.activity);
		dialog.setMessage(R.string.sure2del_remark);
		dialog.setPositiveButton(R.string.recall, new ConfirmDeleteImageRemarkListener(this));
		dialog.setNegativeButton(R.string.btn_cancel, null);
		dialog.show();
	}
}
