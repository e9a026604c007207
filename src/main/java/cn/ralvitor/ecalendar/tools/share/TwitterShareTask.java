/*
 * Runnable run on a new thread that passes the dialog's title, image path and link to
 * ShareUtils.shareToTwitter.
 */
package cn.ralvitor.ecalendar.tools.share;

final class TwitterShareTask implements Runnable {
	final ShareDialog dialog;

	TwitterShareTask(ShareDialog d) {
		dialog = d;
	}

	@Override
	public final void run() {
		ShareUtils.shareToTwitter(dialog.context, dialog.title, dialog.imagePath, dialog.url, new TwitterShareCallback(this));
	}
}
