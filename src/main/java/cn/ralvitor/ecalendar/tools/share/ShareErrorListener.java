/*
 * Reports only share failures to ShareDialog's handler as what 14 with the text under "msg"; start
 * and success are ignored.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.os.Message;

import cn.ralvitor.ecalendar.tools.share.processor.ShareListener;

final class ShareErrorListener extends ShareListener {
	final ShareDialog dialog;

	ShareErrorListener(ShareDialog d) {
		dialog = d;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onSuccess() {

	}

	@Override
	public final void onError(int status, String errorMessage) {
		Message msg = dialog.handler.obtainMessage(14);
		msg.getData().putString("msg", errorMessage);
		dialog.handler.sendMessage(msg);
	}
}
