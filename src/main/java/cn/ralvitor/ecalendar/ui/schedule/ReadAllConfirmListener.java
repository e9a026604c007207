/*
 * Confirms marking all messages read: it asks the MessageCenter singleton to fetchMessages and
 * marks NewMessageActivity as needing a refresh. Unlike clearing, which also shows the empty view,
 * it makes no direct change to the shown list at click time.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.view.View;

import cn.ralvitor.ecalendar.manager.MessageCenter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirm button of the mark-all-as-read dialog.
 */
final class ReadAllConfirmListener implements View.OnClickListener {

	final MessageMenuClickListener parent;

	ReadAllConfirmListener(MessageMenuClickListener mc) {
		this.parent = mc;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		MessageCenter.getInstance().fetchMessages();
		NewMessageActivity.markNeedRefresh(parent.activity);
	}
}
