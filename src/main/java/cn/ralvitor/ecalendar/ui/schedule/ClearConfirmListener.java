/*
 * Confirms clearing the message list: it asks the MessageCenter singleton to reloadMessages, marks
 * the owning NewMessageActivity as needing a refresh, and switches that activity to its empty view
 * at once, without waiting for the reload.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import cn.ralvitor.ecalendar.manager.MessageCenter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirm button of the clear-messages dialog.
 */
final class ClearConfirmListener implements View.OnClickListener {

	final MessageMenuClickListener parent;

	ClearConfirmListener(MessageMenuClickListener mc) {
		this.parent = mc;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		MessageCenter.getInstance().reloadMessages();
		NewMessageActivity.markNeedRefresh(parent.activity);
		NewMessageActivity.showEmpty(parent.activity);
	}
}
