/*
 * Handles the delete confirmation tap. It reaches the adapter through the TabDeleteClickListener
 * that created it and asks that adapter's ContactSyncManager to delete the listener's contact.
 * DeleteRequestCallback handles the result.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmDeleteClickListener implements android.view.View.OnClickListener {
	final TabDeleteClickListener owner;

	ConfirmDeleteClickListener(TabDeleteClickListener deleteListener) {
		owner = deleteListener;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(ConfirmDeleteClickListener.this, view);
		owner.owner.backgroundHelper.deleteContact(owner.owner.activity, owner.contact, new DeleteRequestCallback(this));
	}
}
