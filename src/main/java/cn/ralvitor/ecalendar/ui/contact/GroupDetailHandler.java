/*
 * Handler for GroupDetailActivity that redraws both the header and the member adapter on message
 * 3001 and ignores every other message code.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.os.Handler;
import android.os.Message;

final class GroupDetailHandler extends Handler {
	final GroupDetailActivity activity;

	GroupDetailHandler(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3001:
			activity.refreshHeader();
			activity.refreshAdapter();
			break;
		}
	}
}
