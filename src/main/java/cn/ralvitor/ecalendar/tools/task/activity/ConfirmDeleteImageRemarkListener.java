/*
 * Handles the confirm button of the delete dialog for an image remark. A remark the server knows
 * (non-empty syncId and positive remarkId) is deleted through the adapter's RemarkManager, with a
 * RemarkDeleteHandler built from the adapter, group index and remark. Any other remark is removed
 * from the adapter's in-memory group list, and the adapter's callback, if set, is told the list
 * changed.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.common.MLog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

final class ConfirmDeleteImageRemarkListener implements View.OnClickListener {
	private final DeleteImageRemarkClickListener dialogClick;
	
	ConfirmDeleteImageRemarkListener(DeleteImageRemarkClickListener dialogClick) {
		this.dialogClick = dialogClick;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		RemarkListAdapter adapter = dialogClick.adapter;
		int groupPosition = dialogClick.groupPosition;
		RemarkFullBean remark = dialogClick.remark;
		// A remarkId of zero or below, as used for remarks that are sending or failed, or an empty
		// syncId, sends the remark down the local-only branch.
		if (!TextUtils.isEmpty(adapter.syncId) && remark.remarkId > 0) {
			adapter.remarkSender.deleteRemark(adapter.syncId, remark.remarkId, 
					new RemarkDeleteHandler(adapter, groupPosition, remark));
		} else {
			MLog.e("删除未同步日程的备注或者未发送成功的备注，直接删除即可");
			ArrayList<RemarkFullBean> groupRemark = adapter.remarkListResult.data.list.get(groupPosition);
			groupRemark.remove(remark);
			// A group is dropped only once it is completely empty, and the positions of all later
			// groups then shift down by one.
			if (groupRemark.size() == 0) {
				adapter.remarkListResult.data.list.remove(groupRemark);
			}
			if (null != adapter.listener) {
                adapter.listener.onRemarkListChanged();
            }
		}
	}
}
