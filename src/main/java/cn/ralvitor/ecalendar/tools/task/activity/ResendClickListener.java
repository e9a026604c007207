/*
 * Handles a tap on the error icon of a failed remark by resending it through the adapter's
 * RemarkManager with the schedule's syncId and accountName.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ResendClickListener implements View.OnClickListener {
	private final RemarkListAdapter adapter;
	private final RemarkSwipeHolder holder;
	private final RemarkFullBean remark;
	
	ResendClickListener(RemarkListAdapter adapter, RemarkFullBean remark, RemarkSwipeHolder holder) {
		this.adapter = adapter;
		this.remark = remark;
		this.holder = holder;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// remarkId becomes -1 before sendRemark, so both the sender and any rebind see the remark
		// as sending. The icons switch at once, without waiting for a rebind.
		remark.remarkId = -1;
		holder.errorIcon.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.VISIBLE);
		adapter.remarkSender.sendRemark(adapter.syncId, remark, adapter.accountName);
	}
}
