/*
 * Handles a tap on a contact row's remove action. It closes the row's action strip and asks for
 * confirmation in a dialog, and leaves the actual delete to ConfirmDeleteClickListener.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class TabDeleteClickListener implements android.view.View.OnClickListener {
	final TabContactAdapter owner;
	final ContactBean contact;

	TabDeleteClickListener(TabContactAdapter adapter, ContactBean contact) {
		owner = adapter;
		this.contact = contact;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(TabDeleteClickListener.this, view);
		// The strip closes as soon as remove is tapped, before confirmation. The cancel button
		// only dismisses the dialog.
		owner.collapseActions();
		CustomDialog customdialog = new CustomDialog(owner.activity);
		customdialog.setMessage(R.string.sure2del_contact);
		// The confirm listener receives this object, so it works on the adapter and the contact
		// captured when the row was bound.
		customdialog.setPositiveButton(R.string.delete, new ConfirmDeleteClickListener(this));
		customdialog.setNegativeButton(R.string.btn_cancel, null);
		customdialog.show();
	}
}
