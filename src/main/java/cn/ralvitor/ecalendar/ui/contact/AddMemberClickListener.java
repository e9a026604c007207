/*
 * Click handler for the add cell of a GroupMemberAdapter grid: it hands the click to VdsAgent,
 * then asks the adapter's MemberActionListener to add members.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AddMemberClickListener implements View.OnClickListener {
	final GroupMemberAdapter adapter;

	AddMemberClickListener(GroupMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		adapter.memberActions.onAddMembers();
	}
}
