/*
 * Long-press handler for a remark row that copies the remark's text content to the clipboard
 * through CalendarUtils, using the adapter's activity as context.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class CopyTextLongClickListener implements View.OnLongClickListener {
	private final RemarkListAdapter adapter;
	private final RemarkFullBean remark;
	
	CopyTextLongClickListener(RemarkListAdapter adapter, RemarkFullBean remark) {
		this.adapter = adapter;
		this.remark = remark;
	}

	@Override
	public boolean onLongClick(View v) {
		String txt = remark.content.text;
		if(!TextUtils.isEmpty(txt)) {
            CalendarUtils.copyToClipboard(adapter.activity, txt);
        }
		// Consumes the long press even when the text is empty, so the row's click listener does
		// not also fire.
		return true;
	}
}
