/*
 * Turns the numbered messages posted by share tasks, callbacks and listeners into toasts and a
 * reusable progress dialog on the dialog's thread. Codes 1, 2 and 14 toast through the activity;
 * the rest use the application context; codes without a case, including 0, do nothing.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

final class ShareMessageHandler extends Handler {
	final ShareDialog dialog;

	ShareMessageHandler(ShareDialog d) {
		dialog = d;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			default:
				break;
			case 1:
				CalendarUtils.showToast((Context) dialog.activity, dialog.context.getResources().getString(R.string.share_success));
				break;
			case 2:
				CalendarUtils.showToast((Context) dialog.activity, dialog.context.getResources().getString(R.string.share_failed));
				break;
			case 3:
				// The progress dialog is built once and then reused, so repeated what 3 messages
				// do not stack dialogs.
				if (dialog.progressDialog == null) {
					dialog.progressDialog = new ProgressDialog(dialog.activity);
				}
				dialog.progressDialog.setCanceledOnTouchOutside(true);
				// Showing a dialog on a finishing activity's window can fail, so it is shown only
				// while the activity is still alive.
				if (!dialog.activity.isFinishing()) {
					ProgressDialog progress = dialog.progressDialog;
					if (progress instanceof ProgressDialog) {
						VdsAgent.showDialog(progress);
					} else {
						progress.show();
					}
				}
				break;
			case 4:
				// Cancels only when the dialog exists and is showing, so a what 4 without a
				// preceding what 3 does nothing.
				if ((dialog.progressDialog != null) && (dialog.progressDialog.isShowing())) {
					dialog.progressDialog.cancel();
				}

				break;
			case 5:
				CalendarUtils.showToast(dialog.context, dialog.context.getString(R.string.sending));
				break;
			case 6:
				CalendarUtils.showToast(dialog.context, dialog.context.getString(R.string.sending_success));
				break;
			case 7:
				CalendarUtils.showToast(dialog.context, dialog.context.getString(R.string.sending_err));
				break;
			case 8:
				CalendarUtils.showToast(dialog.context, dialog.context.getString(R.string.more_share_10));
				break;
			case 9:
				CalendarUtils.showToast(dialog.context, dialog.context.getString(R.string.oauth_facebook_success));
				break;
			case 10:
				CalendarUtils.showToast(dialog.context, R.string.oauth_facebook_failed);
				break;
			case 11:
				CalendarUtils.showToast(dialog.context, dialog.context.getString(R.string.sending_success));
				break;
			case 12:
				CalendarUtils.showToast(dialog.context, dialog.context.getString(R.string.sending_err_retweet));
				break;
			case 13:
				CalendarUtils.showToast(dialog.context, dialog.context.getString(R.string.sending_err));
				break;
			case 14:
				// Reads the error text placed under key "msg" by the callbacks and
				// ShareErrorListener; empty or missing text shows nothing.
				String rs = msg.getData().getString("msg");
				if (!TextUtils.isEmpty(rs))
					CalendarUtils.showToast((Context) dialog.activity, rs);
				break;
		}
	}
}
