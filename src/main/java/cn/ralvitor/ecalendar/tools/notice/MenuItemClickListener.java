/*
 * Handles taps on the detail screen's menu list, where only position 0, delete, does anything. It
 * opens a delete confirmation whose DeleteCallback leads to the handler's message 4.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.manager.EventActionHandler;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Menu Item点击事件,目前只有删除
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final DuociDetailActivity activity;

	MenuItemClickListener(DuociDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// Other positions are ignored.
		switch (position) {
		case 0:
			// 删除
			new EventActionHandler(activity).confirmDelete(activity.notice, new DeleteCallback(this), "");
			break;
		}
	}

}
