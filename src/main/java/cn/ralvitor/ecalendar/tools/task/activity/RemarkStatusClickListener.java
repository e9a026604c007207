/*
 * Handles a tap on a child remark row. A remark whose remarkId is -2 is resent: the status area
 * switches from the error icon to the progress bar, the adapter's RemarkManager sends the remark,
 * and its id is then set to -1 so later binds show it as sending. Any other remark goes to the
 * adapter's callback as selected.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class RemarkStatusClickListener implements android.view.View.OnClickListener {
	private final RemarkListAdapter adapter;
	private final RemarkFullBean remark;
	private final RemarkSwipeHolder holder;

	RemarkStatusClickListener(RemarkListAdapter adapter, RemarkFullBean remark, RemarkSwipeHolder holder) {
		this.adapter = adapter;
		this.remark = remark;
		this.holder = holder;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// -2 表示发送失败，点击后重新发送
		if (remark.remarkId == -2L) {
			// The views are looked up by id under statusLayout, which both child layouts contain.
			ProgressBar progressBar = (ProgressBar) holder.statusLayout.findViewById(R.id.pb_sending);
            ImageView errorIcon = (ImageView) holder.statusLayout.findViewById(R.id.iv_error);
            errorIcon.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
			// sendRemark receives the remark while its remarkId is still -2; the -1 marker is
			// written only after the call returns.
			adapter.remarkSender.sendRemark(adapter.syncId, remark, adapter.accountName);
			remark.remarkId = -1;
		} else {
			if(null != adapter.listener) {
                adapter.listener.onRemarkSelected(remark);
            }
		}
	}
}
