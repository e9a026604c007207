/*
 * On a list item tap, toggles that contact's status in the activity's list, updates the tapped
 * row's tick at once through its holder, then asks the activity's adapter to redraw.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GroupDeleteTickListener implements AdapterView.OnItemClickListener {

	final GroupDeleteContactActivity activity;
	
	GroupDeleteTickListener(GroupDeleteContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// Math.abs(1 - status) maps 0 to 1 and 1 to 0; a status of 2 also becomes 1.
		activity.contacts.get(position).status = Math.abs(1- activity.contacts.get(position).status);
		// The row's tag must be the GroupDeleteRowHolder that GroupDeleteContactAdapter stored on it.
		GroupDeleteRowHolder vh = (GroupDeleteRowHolder) view.getTag();
		vh.statusView.setImageResource(activity.tickIcons[activity.contacts.get(position).status]);
		activity.adapter.notifyDataSetChanged();
	}

}
