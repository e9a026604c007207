/*
 * Mirrors a share processor's lifecycle on ShareDialog's handler: start shows the progress dialog,
 * and success or error closes it before the result toast.
 */
package cn.ralvitor.ecalendar.tools.share;

import cn.ralvitor.ecalendar.tools.share.processor.ShareListener;

final class ShareStatusListener extends ShareListener {
	final ShareDialog dialog;

	ShareStatusListener(ShareDialog d) {
		dialog = d;
	}

	@Override
	public final void onStart() {
		dialog.handler.sendEmptyMessage(3);
	}

	@Override
	public final void onSuccess() {
		dialog.handler.sendEmptyMessage(4);
		dialog.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onError(int status, String errorMessage) {
		dialog.handler.sendEmptyMessage(4);
		// Status 0 sends what 0, which ShareMessageHandler ignores, so no failure toast appears;
		// other statuses show share_failed.
		if (status == 0) {
			dialog.handler.sendEmptyMessage(0);
		} else {
			dialog.handler.sendEmptyMessage(2);
		}
	}
}
