/*
 * Click handler for a group header row. It passes that group's first remark to the adapter's
 * RemarkCallback through onRemarkSelected, and does nothing when no callback is set.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RemarkItemClickListener implements View.OnClickListener {
	private final RemarkFullBean remark;
	private final RemarkListAdapter adapter;
	
	RemarkItemClickListener(RemarkListAdapter adapter, RemarkFullBean remark) {
		this.adapter = adapter;
		this.remark = remark;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(null != adapter.listener) {
            adapter.listener.onRemarkSelected(remark);
        }
	}
}
