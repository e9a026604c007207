/*
 * Closes any open action strip, then opens the rename screen for the contact captured when the row
 * was bound, using the adapter's activity.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TabRenameClickListener implements android.view.View.OnClickListener {
	final TabContactAdapter owner;
	final ContactBean contact;

	TabRenameClickListener(TabContactAdapter adapter, ContactBean contact) {
		owner = adapter;
		this.contact = contact;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(TabRenameClickListener.this, view);
		owner.collapseActions();
		ContactRenameActivity.start(owner.activity, contact);
	}
}
