/*
 * Translates Facebook sync callbacks into handler messages for the group management screen. Every
 * callback first sends 2001 and then a follow-up code that depends on the outcome; onBindRequired
 * sends only 2001.
 */
package cn.ralvitor.ecalendar.group;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.tools.facebook.FacebookSyncCallback;

final class ManageGroupShareListener implements FacebookSyncCallback {
	final ManageGroupActivity activity;

	ManageGroupShareListener(ManageGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRelogin() {
		activity.handler.sendEmptyMessage(2001);
		activity.handler.sendEmptyMessage(2003);

	}

	@Override
	public final void onConnectSuccess() {
		activity.handler.sendEmptyMessage(2001);
		activity.handler.sendEmptyMessage(2002);
	}

	@Override
	public final void onBindFailed() {
		activity.handler.sendEmptyMessage(2001);
		activity.handler.sendEmptyMessage(2003);
	}

	@Override
	public final void onConnectFailed(String errorCode) {
		activity.handler.sendEmptyMessage(2001);
		// Only an error code exactly equal to "1005" gives 1; null, empty or any other code gives
		// 2. The two-argument obtainMessage boxes the number into msg.obj as an Integer, not arg1.
		if (!TextUtils.isEmpty(errorCode) && errorCode.equals("1005")) {
			activity.handler.obtainMessage(2005, 1).sendToTarget();
		} else {
			activity.handler.obtainMessage(2005, 2).sendToTarget();
		}

	}

	@Override
	public final void onSameAccountLogin() {
		activity.handler.sendEmptyMessage(2001);
		activity.handler.sendEmptyMessage(2003);
	}

	@Override
	public final void onAccountChanged() {
		activity.handler.sendEmptyMessage(2001);
		activity.handler.sendEmptyMessage(2006);
	}

	@Override
	public final void onBindRequired() {
		activity.handler.sendEmptyMessage(2001);

	}

}
