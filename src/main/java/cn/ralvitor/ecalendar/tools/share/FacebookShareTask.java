/*
 * Runnable run on a new thread that passes the dialog's title, image path and link to
 * ShareUtils.shareToFacebook.
 */
package cn.ralvitor.ecalendar.tools.share;

final class FacebookShareTask implements Runnable {
	final ShareDialog dialog;

	FacebookShareTask(ShareDialog d) {
		dialog = d;
	}

	@Override
	public final void run() {
		ShareUtils.shareToFacebook(dialog.context, dialog.title, dialog.imagePath, dialog.url, new FacebookShareCallback(this));
	}
}
