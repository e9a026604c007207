/*
 * Removes one time entry from the add fragment's list when its delete icon is tapped, but never
 * the last one.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class DeleteClickListener implements View.OnClickListener {

	final NoticeAdapter adapter;
	final int position;

	DeleteClickListener(NoticeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The add-item row is shown again on every delete tap, even when the removal is refused.
		adapter.owner.addItemLayout.setVisibility(View.VISIBLE);
		// A single remaining entry is kept, and a toast explains why.
		if (adapter.owner.timeList.size() == 1) {
			CalendarUtils.showToast(adapter.owner.context, adapter.owner.getString(R.string.alarm_not_lesethan_one));
		} else {
			// position was captured when the row was bound. notifyDataSetChanged rebinds every
			// row, so each listener gets its new index.
			adapter.owner.timeList.remove(position);
			adapter.notifyDataSetChanged();
		}
	}
}
